/*
 * Wraps one inflated item_attendance_summary layout and keeps its divider view and its number and
 * title text views. Both inflate overloads inflate the layout and pass the root to bind, which
 * resolves the three ids in order. It returns a binding only when all are present, and otherwise
 * throws a NullPointerException naming the first that is missing.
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

public final class ItemAttendanceSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView numView;

  @NonNull
  public final TextView titleView;

  private ItemAttendanceSummaryBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView numView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.line = line;
    this.numView = numView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendanceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the return value the layout root, which is what bind
    // expects. If attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_attendance_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceSummaryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Checked in the order line, numView, titleView. If numView is absent, the break exits with id
    // equal to R.id.numView whatever titleView's state.
    missingId: {
      id = R.id.line;
      // line only needs to be some View, so its widget type in the layout is not constrained.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemAttendanceSummaryBinding((ConstraintLayout) rootView, line, numView,
          titleView);
    }
    // Reports the stored id by resource name, so the message points to the view the layout is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
