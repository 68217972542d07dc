/*
 * Binds the item_car_job_operate_history layout: a nested ConstraintLayout (contentLayout), two
 * plain View children (line1, line2), an ImageView (ovalImage) and a TextView (titleView), all
 * under a ConstraintLayout root. Both inflate overloads pass the new view to bind, which finds all
 * five children in order and throws with the resource name of the first one absent.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemCarJobOperateHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a ConstraintLayout found under the root and is separate from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed only as View, so just the general View methods are available without a cast.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ImageView ovalImage;

  @NonNull
  public final TextView titleView;

  /**
   * The constructor is private, so instances are built only by bind once all five children have
   * been found.
   */
  private ItemCarJobOperateHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull View line1, @NonNull View line2,
      @NonNull ImageView ovalImage, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.line1 = line1;
    this.line2 = line2;
    this.ovalImage = ovalImage;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarJobOperateHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarJobOperateHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_car_job_operate_history, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarJobOperateHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.line1;
      // Because line1 is typed as View, any view carrying this id is accepted, so only its absence
      // can fail here.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ovalImage;
      ImageView ovalImage = ViewBindings.findChildViewById(rootView, id);
      if (ovalImage == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Any root other than a ConstraintLayout throws ClassCastException here, after all the
      // children were found.
      return new ItemCarJobOperateHistoryBinding((ConstraintLayout) rootView, contentLayout, line1,
          line2, ovalImage, titleView);
    }
    // Builds the message from the resource name of the first id not found, so in a layout missing
    // both line2 and titleView the message names line2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
