/*
 * Wraps one inflated item_attendance_clock_in layout and holds its status, title and update text
 * views. inflate inflates the layout and forwards the root to bind, and bind can also be called on
 * a view that already holds the layout. bind returns a binding only if all three ids resolve.
 * Otherwise it throws naming the first that did not.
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

public final class ItemAttendanceClockInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView updateView;

  private ItemAttendanceClockInBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView statusView, @NonNull TextView titleView, @NonNull TextView updateView) {
    this.rootView = rootView;
    this.statusView = statusView;
    this.titleView = titleView;
    this.updateView = updateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendanceClockInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the layout root rather than the
    // parent. It is added below only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_attendance_clock_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceClockInBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Lookups run statusView, titleView, updateView. If titleView and updateView are both absent,
    // the break leaves id at R.id.titleView, so only that one is reported.
    missingId: {
      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.updateView;
      TextView updateView = ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      // Reached only after all three checks pass. rootView must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new ItemAttendanceClockInBinding((ConstraintLayout) rootView, statusView, titleView,
          updateView);
    }
    // Resolves the failed id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
