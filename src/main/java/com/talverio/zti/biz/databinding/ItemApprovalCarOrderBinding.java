/*
 * Wraps one inflated item_approval_car_order layout and keeps direct references to its eight named
 * child views, so callers reach them without repeated lookups. Callers get an instance from either
 * inflate overload, which inflates the layout and passes the root to bind, or by calling bind on a
 * view that already holds this layout. bind looks up each child by id in a fixed order and builds
 * the binding only when every lookup succeeds. Otherwise it throws a NullPointerException naming
 * the first id it could not find.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemApprovalCarOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button approvalBtn;

  @NonNull
  public final TextView carNumberKeyView;

  @NonNull
  public final TextView carNumberView;

  @NonNull
  public final TextView endView;

  @NonNull
  public final TextView startTimeView;

  @NonNull
  public final TextView startView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final ImageView tagImage;

  /**
   * Private, so every instance has passed all the null checks in bind.
   */
  private ItemApprovalCarOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button approvalBtn, @NonNull TextView carNumberKeyView,
      @NonNull TextView carNumberView, @NonNull TextView endView, @NonNull TextView startTimeView,
      @NonNull TextView startView, @NonNull TextView statusView, @NonNull ImageView tagImage) {
    this.rootView = rootView;
    this.approvalBtn = approvalBtn;
    this.carNumberKeyView = carNumberKeyView;
    this.carNumberView = carNumberView;
    this.endView = endView;
    this.startTimeView = startTimeView;
    this.startView = startView;
    this.statusView = statusView;
    this.tagImage = tagImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApprovalCarOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApprovalCarOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the parent only supplies layout params. With true, the
    // inflater would return the parent rather than the layout root, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.item_approval_car_order, parent, false);
    // The parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApprovalCarOrderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Each failed check breaks out of this block with id still set to that lookup's id. That skips
    // the return and falls through to the throw below.
    missingId: {
      id = R.id.approvalBtn;
      Button approvalBtn = ViewBindings.findChildViewById(rootView, id);
      if (approvalBtn == null) {
        break missingId;
      }

      id = R.id.carNumberKeyView;
      TextView carNumberKeyView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberKeyView == null) {
        break missingId;
      }

      id = R.id.carNumberView;
      TextView carNumberView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberView == null) {
        break missingId;
      }

      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.startTimeView;
      TextView startTimeView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.startView;
      TextView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tagImage;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view. rootView itself must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new ItemApprovalCarOrderBinding((ConstraintLayout) rootView, approvalBtn,
          carNumberKeyView, carNumberView, endView, startTimeView, startView, statusView, tagImage);
    }
    // Converts the numeric id to its resource name for the message. For example, if statusView and
    // tagImage are both absent, only statusView is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
