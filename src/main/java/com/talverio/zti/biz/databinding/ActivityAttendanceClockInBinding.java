/*
 * Binds the activity_attendance_clock_in layout's seven required views to typed fields, among them
 * a RadioGroup with two RadioButtons and a NavigationToolbarView. Both inflate overloads end in
 * bind. bind resolves the children in declaration order and stops at the first one missing,
 * turning its id into a resource name for a NullPointerException. Instances come only from bind,
 * so a caller holding one can use any field without null checks.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.talverio.zti.biz.R;

public final class ActivityAttendanceClockInBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(), which returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final View line;

  @NonNull
  public final NavigationToolbarView navigationToolbarView;

  @NonNull
  public final RadioGroup rGroup;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final TextView selectDateView;

  private ActivityAttendanceClockInBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragment, @NonNull View line,
      @NonNull NavigationToolbarView navigationToolbarView, @NonNull RadioGroup rGroup,
      @NonNull RadioButton rb1, @NonNull RadioButton rb2, @NonNull TextView selectDateView) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.line = line;
    this.navigationToolbarView = navigationToolbarView;
    this.rGroup = rGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.selectDateView = selectDateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceClockInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater derive the root's layout params, but the root is not attached here.
    // If attachToParent is true, parent must not be null, or the addView call throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_attendance_clock_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceClockInBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // id is set before each lookup, so breaking out of this block leaves it on the missing view.
    // If rGroup is absent, the three earlier lookups succeed and the message names rGroup.
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.navigationToolbarView;
      NavigationToolbarView navigationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbarView == null) {
        break missingId;
      }

      id = R.id.rGroup;
      RadioGroup rGroup = ViewBindings.findChildViewById(rootView, id);
      if (rGroup == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.selectDateView;
      TextView selectDateView = ViewBindings.findChildViewById(rootView, id);
      if (selectDateView == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a ConstraintLayout throws a
      // ClassCastException here even when all seven children exist.
      return new ActivityAttendanceClockInBinding((ConstraintLayout) rootView, fragment, line,
          navigationToolbarView, rGroup, rb1, rb2, selectDateView);
    }
    // Resources.getResourceName gives the "package:type/entry" form of the id, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
