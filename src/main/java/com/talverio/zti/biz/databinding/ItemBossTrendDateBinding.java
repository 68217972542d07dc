/*
 * Wraps the item_boss_trend_date layout, whose only view is a TextView root. getRoot and dateView
 * return that same object, so text set through either one is what is shown.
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

public final class ItemBossTrendDateBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView dateView;

  private ItemBossTrendDateBinding(@NonNull TextView rootView, @NonNull TextView dateView) {
    this.rootView = rootView;
    this.dateView = dateView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBossTrendDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBossTrendDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated TextView itself goes on to bind even when a parent is
    // given.
    View root = inflater.inflate(R.layout.item_boss_trend_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBossTrendDateBinding bind(@NonNull View rootView) {
    // A null root is rejected explicitly, since nothing else here would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the root is not a TextView.
    TextView dateView = (TextView) rootView;

    return new ItemBossTrendDateBinding((TextView) rootView, dateView);
  }
}
