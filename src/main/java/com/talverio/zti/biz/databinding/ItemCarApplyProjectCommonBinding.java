/*
 * Binds the eleven TextView children of the item_car_apply_project_common layout to public fields
 * under a ConstraintLayout root. Callers inflate through either overload or pass an existing root
 * to bind. bind looks up every child in a fixed order, stops at the first one absent and throws
 * with its resource name, and builds the object only when all eleven are present. Once built, the
 * fields are final and each holds a view found under this root.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemCarApplyProjectCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView monetTagView;

  @NonNull
  public final TextView moneyView;

  /**
   * nextBtn is declared as a TextView, so click listeners and text updates go through the TextView
   * API.
   */
  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView numKeyView;

  @NonNull
  public final TextView numView;

  @NonNull
  public final TextView otherKeyView;

  @NonNull
  public final TextView otherView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView timeKeyView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found.
   */
  private ItemCarApplyProjectCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView monetTagView, @NonNull TextView moneyView, @NonNull TextView nextBtn,
      @NonNull TextView numKeyView, @NonNull TextView numView, @NonNull TextView otherKeyView,
      @NonNull TextView otherView, @NonNull TextView statusView, @NonNull TextView timeKeyView,
      @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.monetTagView = monetTagView;
    this.moneyView = moneyView;
    this.nextBtn = nextBtn;
    this.numKeyView = numKeyView;
    this.numView = numView;
    this.otherKeyView = otherKeyView;
    this.otherView = otherView;
    this.statusView = statusView;
    this.timeKeyView = timeKeyView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarApplyProjectCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarApplyProjectCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attachToRoot is false. The inflater
    // therefore returns the layout root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.item_car_apply_project_common, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarApplyProjectCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in alphabetical field order, so monetTagView is tried before moneyView. A layout
    // missing both moneyView and timeView reports moneyView, because the search stops at the first
    // absence.
    missingId: {
      id = R.id.monetTagView;
      TextView monetTagView = ViewBindings.findChildViewById(rootView, id);
      if (monetTagView == null) {
        break missingId;
      }

      id = R.id.moneyView;
      TextView moneyView = ViewBindings.findChildViewById(rootView, id);
      if (moneyView == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.numKeyView;
      TextView numKeyView = ViewBindings.findChildViewById(rootView, id);
      if (numKeyView == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.otherKeyView;
      TextView otherKeyView = ViewBindings.findChildViewById(rootView, id);
      if (otherKeyView == null) {
        break missingId;
      }

      id = R.id.otherView;
      TextView otherView = ViewBindings.findChildViewById(rootView, id);
      if (otherView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.timeKeyView;
      TextView timeKeyView = ViewBindings.findChildViewById(rootView, id);
      if (timeKeyView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast comes only after all eleven lookups, so a non-ConstraintLayout root with
      // every child present still throws ClassCastException here.
      return new ItemCarApplyProjectCommonBinding((ConstraintLayout) rootView, monetTagView,
          moneyView, nextBtn, numKeyView, numView, otherKeyView, otherView, statusView,
          timeKeyView, timeView, titleView);
    }
    // getResourceName gives the full package:type/entry name of the failed id, which identifies
    // the absent child in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
