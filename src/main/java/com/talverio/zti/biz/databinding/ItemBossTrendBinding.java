/*
 * Binds the item_boss_trend layout, a ConstraintLayout root holding a single TagEndTextView
 * exposed as titleView. Both inflate overloads pass the new view to bind, which must find
 * titleView under the root or else throw an exception that carries that id's resource name.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.talverio.zti.core.widget.TagEndTextView;

import com.talverio.zti.biz.R;

public final class ItemBossTrendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TagEndTextView titleView;

  private ItemBossTrendBinding(@NonNull ConstraintLayout rootView,
      @NonNull TagEndTextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBossTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBossTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching happens by hand below, and with a null
    // parent and attachToParent true that step throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_boss_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBossTrendBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.titleView;
      TagEndTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even when titleView
      // was found.
      return new ItemBossTrendBinding((ConstraintLayout) rootView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
