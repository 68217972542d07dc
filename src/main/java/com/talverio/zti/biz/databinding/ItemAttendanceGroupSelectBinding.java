/*
 * Wraps one inflated item_attendance_group_select layout and holds a divider view plus select and
 * title text views. inflate inflates the layout and hands its root to bind, which looks up the
 * three ids in order. It returns a binding only when all three resolve, and otherwise throws a
 * NullPointerException naming the first missing id.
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

public final class ItemAttendanceGroupSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView selectView;

  @NonNull
  public final TextView titleView;

  private ItemAttendanceGroupSelectBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView selectView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.line = line;
    this.selectView = selectView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendanceGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceGroupSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root. addView then attaches it only on
    // request, and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_attendance_group_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceGroupSelectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Order is line, selectView, titleView. A break here carries the failing id out to the throw
    // below, so a layout lacking only titleView reports titleView.
    missingId: {
      id = R.id.line;
      // line is typed as plain View, so any widget with that id passes the check.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.selectView;
      TextView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemAttendanceGroupSelectBinding((ConstraintLayout) rootView, line, selectView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
