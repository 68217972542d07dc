/*
 * Binds the record car date filter layout: a LinearLayout root with seventeen required child
 * views. They are six WheelViews named year, month, day, hour, min and second, two RadioGroups,
 * six RadioButtons, two TextViews and a nested LinearLayout named timepicker. inflate produces the
 * view tree and hands it to bind. bind checks every id under the root in a fixed order before
 * building the binding in one constructor call. Any absent view aborts the whole bind with a
 * NullPointerException naming it, so a partly bound instance never exists.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.talverio.zti.biz.R;

public final class LayoutDialogRecordCarDateFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * WheelView comes from com.contrarywind.view; this class only stores the reference and
   * configures nothing on it.
   */
  @NonNull
  public final WheelView day;

  @NonNull
  public final RadioButton endRb;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final TextView introView;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  /**
   * rGroup and the rb1 to rb4 buttons are kept as separate fields; which group each RadioButton
   * sits in comes from the layout, not from this class.
   */
  @NonNull
  public final RadioGroup rGroup;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rb4;

  @NonNull
  public final WheelView second;

  @NonNull
  public final RadioButton startRb;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final RadioGroup timeGroup;

  /**
   * timepicker is a LinearLayout nested under the root and is always a different object from
   * rootView, since the lookup searches only the root's children and their subtrees.
   */
  @NonNull
  public final LinearLayout timepicker;

  @NonNull
  public final WheelView year;

  /**
   * Takes every view already resolved; being private, it is reached only from bind, so each
   * instance has all seventeen fields non-null.
   */
  private LayoutDialogRecordCarDateFilterBinding(@NonNull LinearLayout rootView,
      @NonNull WheelView day, @NonNull RadioButton endRb, @NonNull WheelView hour,
      @NonNull TextView introView, @NonNull WheelView min, @NonNull WheelView month,
      @NonNull RadioGroup rGroup, @NonNull RadioButton rb1, @NonNull RadioButton rb2,
      @NonNull RadioButton rb3, @NonNull RadioButton rb4, @NonNull WheelView second,
      @NonNull RadioButton startRb, @NonNull TextView tagView, @NonNull RadioGroup timeGroup,
      @NonNull LinearLayout timepicker, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.endRb = endRb;
    this.hour = hour;
    this.introView = introView;
    this.min = min;
    this.month = month;
    this.rGroup = rGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rb4 = rb4;
    this.second = second;
    this.startRb = startRb;
    this.tagView = tagView;
    this.timeGroup = timeGroup;
    this.timepicker = timepicker;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogRecordCarDateFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogRecordCarDateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached with parent lets the root pick up parent's layout parameters. addView
    // then attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_record_car_date_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogRecordCarDateFilterBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that is missing.
    int id;
    // Seventeen lookups run in the order below, each setting id before its search so a break
    // leaves the failing one. With a layout lacking both rb3 and year, the message names rb3,
    // since rb3 is checked first.
    missingId: {
      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.endRb;
      RadioButton endRb = ViewBindings.findChildViewById(rootView, id);
      if (endRb == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.introView;
      TextView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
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

      id = R.id.rb3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rb4;
      RadioButton rb4 = ViewBindings.findChildViewById(rootView, id);
      if (rb4 == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.startRb;
      RadioButton startRb = ViewBindings.findChildViewById(rootView, id);
      if (startRb == null) {
        break missingId;
      }

      id = R.id.tagView;
      TextView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.timeGroup;
      RadioGroup timeGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeGroup == null) {
        break missingId;
      }

      id = R.id.timepicker;
      LinearLayout timepicker = ViewBindings.findChildViewById(rootView, id);
      if (timepicker == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast requires the root to be a
      // LinearLayout.
      return new LayoutDialogRecordCarDateFilterBinding((LinearLayout) rootView, day, endRb, hour,
          introView, min, month, rGroup, rb1, rb2, rb3, rb4, second, startRb, tagView, timeGroup,
          timepicker, year);
    }
    // For a missing timepicker, the thrown message reads Missing required view with ID: followed
    // by its name in package:id/timepicker form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
