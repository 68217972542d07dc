/*
 * Wraps the item_book_navigation layout, whose root is itself a TextView. The root and titleView
 * are therefore the same object, and bind does no child lookup; it only checks and casts the root.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talverio.zti.biz.R;

public final class ItemBookNavigationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleView;

  private ItemBookNavigationBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_book_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookNavigationBinding bind(@NonNull View rootView) {
    // A null root is rejected by an explicit check because no child lookup exists here that would
    // fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the layout root is not a TextView. The same object
    // then fills both constructor arguments.
    TextView titleView = (TextView) rootView;

    return new ItemBookNavigationBinding((TextView) rootView, titleView);
  }
}
