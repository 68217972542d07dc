/*
 * Binds the ten required views of the activity_attendance_qulick_clock_setting layout to typed
 * fields. There are two parallel groups, one for work and one for finishing work, each with a
 * Switch, an ImageView, a ConstraintLayout and TextViews. inflate turns the layout into a tree and
 * passes its root to bind. bind resolves the ids in a fixed order and builds an instance only when
 * all are present. Otherwise it throws a NullPointerException naming the first missing id, so no
 * instance ever holds a null view.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityAttendanceQulickClockSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An android.widget.Switch, so its state is read with isChecked(). The layout must declare this
   * id as a Switch or a subclass, or bind throws a ClassCastException.
   */
  @NonNull
  public final Switch cbFinishWork;

  @NonNull
  public final Switch cbWork;

  @NonNull
  public final TextView finishWorkTip;

  @NonNull
  public final ImageView imageViewFinishWork;

  @NonNull
  public final ImageView imageViewWork;

  @NonNull
  public final ConstraintLayout layoutFinishWork;

  @NonNull
  public final ConstraintLayout layoutWork;

  @NonNull
  public final TextView startWork;

  @NonNull
  public final TextView titleFinishWork;

  @NonNull
  public final TextView workTip;

  /**
   * Called only from bind, with arguments in this exact order. Adding a view means updating the
   * field, this signature and the call in bind together.
   */
  private ActivityAttendanceQulickClockSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch cbFinishWork, @NonNull Switch cbWork, @NonNull TextView finishWorkTip,
      @NonNull ImageView imageViewFinishWork, @NonNull ImageView imageViewWork,
      @NonNull ConstraintLayout layoutFinishWork, @NonNull ConstraintLayout layoutWork,
      @NonNull TextView startWork, @NonNull TextView titleFinishWork, @NonNull TextView workTip) {
    this.rootView = rootView;
    this.cbFinishWork = cbFinishWork;
    this.cbWork = cbWork;
    this.finishWorkTip = finishWorkTip;
    this.imageViewFinishWork = imageViewFinishWork;
    this.imageViewWork = imageViewWork;
    this.layoutFinishWork = layoutFinishWork;
    this.layoutWork = layoutWork;
    this.startWork = startWork;
    this.titleFinishWork = titleFinishWork;
    this.workTip = workTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceQulickClockSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceQulickClockSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params while attachToParent is forced false here. A true flag
    // with a null parent makes the addView call throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_attendance_qulick_clock_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceQulickClockSettingBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Because id is set before each lookup, a break carries the failing id out of the block. For
    // example, with cbFinishWork and cbWork found but finishWorkTip absent, the thrown message
    // names finishWorkTip.
    missingId: {
      id = R.id.cbFinishWork;
      Switch cbFinishWork = ViewBindings.findChildViewById(rootView, id);
      if (cbFinishWork == null) {
        break missingId;
      }

      id = R.id.cbWork;
      Switch cbWork = ViewBindings.findChildViewById(rootView, id);
      if (cbWork == null) {
        break missingId;
      }

      id = R.id.finishWorkTip;
      TextView finishWorkTip = ViewBindings.findChildViewById(rootView, id);
      if (finishWorkTip == null) {
        break missingId;
      }

      id = R.id.imageViewFinishWork;
      ImageView imageViewFinishWork = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFinishWork == null) {
        break missingId;
      }

      id = R.id.imageViewWork;
      ImageView imageViewWork = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWork == null) {
        break missingId;
      }

      id = R.id.layoutFinishWork;
      ConstraintLayout layoutFinishWork = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinishWork == null) {
        break missingId;
      }

      id = R.id.layoutWork;
      ConstraintLayout layoutWork = ViewBindings.findChildViewById(rootView, id);
      if (layoutWork == null) {
        break missingId;
      }

      id = R.id.startWork;
      TextView startWork = ViewBindings.findChildViewById(rootView, id);
      if (startWork == null) {
        break missingId;
      }

      id = R.id.titleFinishWork;
      TextView titleFinishWork = ViewBindings.findChildViewById(rootView, id);
      if (titleFinishWork == null) {
        break missingId;
      }

      id = R.id.workTip;
      TextView workTip = ViewBindings.findChildViewById(rootView, id);
      if (workTip == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, or a ClassCastException follows
      // even though all ten children were found.
      return new ActivityAttendanceQulickClockSettingBinding((ConstraintLayout) rootView,
          cbFinishWork, cbWork, finishWorkTip, imageViewFinishWork, imageViewWork, layoutFinishWork,
          layoutWork, startWork, titleFinishWork, workTip);
    }
    // getResourceName turns the id into its "package:type/entry" name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
