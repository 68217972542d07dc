/*
 * Binds the item_display_send_car row, whose layout contains four TextViews and a plain View named
 * line, to a holder of final references. inflate creates the row from the layout and hands its
 * root to bind. bind alone checks that all five children exist and builds the holder, and callers
 * that already have an inflated row can call it directly.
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

public final class ItemDisplaySendCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carNumView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView staffNameView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView timeView;

  private ItemDisplaySendCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carNumView, @NonNull View line, @NonNull TextView staffNameView,
      @NonNull TextView statusView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.carNumView = carNumView;
    this.line = line;
    this.staffNameView = staffNameView;
    this.statusView = statusView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisplaySendCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisplaySendCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation rather than by the inflater, so the
    // returned binding is built the same way whether or not the row was added.
    View root = inflater.inflate(R.layout.item_display_send_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisplaySendCarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching, so a break leaves id pointing at the missing
    // child. For example, a row lacking statusView reports that name even though carNumView, line
    // and staffNameView were found.
    missingId: {
      id = R.id.carNumView;
      TextView carNumView = ViewBindings.findChildViewById(rootView, id);
      if (carNumView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.staffNameView;
      TextView staffNameView = ViewBindings.findChildViewById(rootView, id);
      if (staffNameView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout. Any other root type
      // throws ClassCastException here.
      return new ItemDisplaySendCarBinding((ConstraintLayout) rootView, carNumView, line,
          staffNameView, statusView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
