/*
 * Ties the item_job_of_car_history layout to typed final fields: a ConstraintLayout root with six
 * TextViews (endView, oneBtn, startView, statusView, timeView, userKeyView) and one ImageView
 * (tagImage). Both inflate overloads inflate the layout and pass its root to bind. bind checks the
 * seven ids in alphabetical field order, and only when every lookup succeeds does it call the
 * private constructor. Once built, the fields do not change.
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

public final class ItemJobOfCarHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endView;

  @NonNull
  public final TextView oneBtn;

  @NonNull
  public final TextView startView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView userKeyView;

  private ItemJobOfCarHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView endView,
      @NonNull TextView oneBtn, @NonNull TextView startView, @NonNull TextView statusView,
      @NonNull ImageView tagImage, @NonNull TextView timeView, @NonNull TextView userKeyView) {
    this.rootView = rootView;
    this.endView = endView;
    this.oneBtn = oneBtn;
    this.startView = startView;
    this.statusView = statusView;
    this.tagImage = tagImage;
    this.timeView = timeView;
    this.userKeyView = userKeyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJobOfCarHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJobOfCarHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params while root
    // stays the inflated layout; the separate addView is the attach step, and attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_job_of_car_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJobOfCarHistoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      // oneBtn is looked up as a TextView, so the id in the layout must belong to a TextView or a
      // subclass; any other widget class fails with a ClassCastException when it is assigned.
      id = R.id.oneBtn;
      TextView oneBtn = ViewBindings.findChildViewById(rootView, id);
      if (oneBtn == null) {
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

      // Lookups run strictly in sequence: if startView and timeView are both absent, the error
      // names startView, because its check comes third and timeView's comes sixth.
      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.userKeyView;
      TextView userKeyView = ViewBindings.findChildViewById(rootView, id);
      if (userKeyView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException.
      return new ItemJobOfCarHistoryBinding((ConstraintLayout) rootView, endView, oneBtn, startView,
          statusView, tagImage, timeView, userKeyView);
    }
    // The id kept from the failed lookup becomes a package:type/entry name, so the thrown message
    // points at the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
