/*
 * Binds the ten children of the item_car_job layout, nine TextViews and one ImageView (tagImage),
 * to public fields under a ConstraintLayout root. Both inflate overloads end in bind, which finds
 * each child by id in a fixed order and builds the binding only when all ten are present. If a
 * child is absent, bind stops at the first one and throws with its resource name, so a partly
 * bound object is never returned.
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

public final class ItemCarJobBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endView;

  /**
   * oneBtn and secondBtn are plain TextViews, so any click handling is attached to a TextView.
   */
  @NonNull
  public final TextView oneBtn;

  @NonNull
  public final TextView phoneCallView;

  @NonNull
  public final TextView secondBtn;

  @NonNull
  public final TextView startView;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView unusualView;

  @NonNull
  public final TextView userKeyView;

  @NonNull
  public final TextView userView;

  /**
   * The constructor is private, so instances come only from bind, which passes views it has
   * already found.
   */
  private ItemCarJobBinding(@NonNull ConstraintLayout rootView, @NonNull TextView endView,
      @NonNull TextView oneBtn, @NonNull TextView phoneCallView, @NonNull TextView secondBtn,
      @NonNull TextView startView, @NonNull ImageView tagImage, @NonNull TextView titleView,
      @NonNull TextView unusualView, @NonNull TextView userKeyView, @NonNull TextView userView) {
    this.rootView = rootView;
    this.endView = endView;
    this.oneBtn = oneBtn;
    this.phoneCallView = phoneCallView;
    this.secondBtn = secondBtn;
    this.startView = startView;
    this.tagImage = tagImage;
    this.titleView = titleView;
    this.unusualView = unusualView;
    this.userKeyView = userKeyView;
    this.userView = userView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and so without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and bound. The parent, when given,
    // only supplies layout params until the addView call below.
    View root = inflater.inflate(R.layout.item_car_job, parent, false);
    // Calling with attachToParent true and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarJobBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Children are checked in alphabetical field order, from endView to userView. A layout lacking
    // both startView and userView therefore reports startView.
    missingId: {
      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.oneBtn;
      TextView oneBtn = ViewBindings.findChildViewById(rootView, id);
      if (oneBtn == null) {
        break missingId;
      }

      id = R.id.phoneCallView;
      TextView phoneCallView = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallView == null) {
        break missingId;
      }

      id = R.id.secondBtn;
      TextView secondBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondBtn == null) {
        break missingId;
      }

      id = R.id.startView;
      TextView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.tagImage;
      // If the view found under this id is not an ImageView, this assignment throws
      // ClassCastException instead of the missing-view exception.
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.unusualView;
      TextView unusualView = ViewBindings.findChildViewById(rootView, id);
      if (unusualView == null) {
        break missingId;
      }

      id = R.id.userKeyView;
      TextView userKeyView = ViewBindings.findChildViewById(rootView, id);
      if (userKeyView == null) {
        break missingId;
      }

      id = R.id.userView;
      TextView userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      // Casting the root happens only after all ten lookups and throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemCarJobBinding((ConstraintLayout) rootView, endView, oneBtn, phoneCallView,
          secondBtn, startView, tagImage, titleView, unusualView, userKeyView, userView);
    }
    // Converts the failed int id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
