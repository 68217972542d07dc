/*
 * Gives typed access to the fourteen views of the activity_schedule_add layout: two Buttons, an
 * EditText, several TextViews, two plain View instances, a nested ConstraintLayout and an
 * ImageView. inflate builds the layout and passes its root to bind. bind finds each child by id in
 * a fixed order and constructs the binding only after all of them are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id. The root has no public
 * field here and is reached only through getRoot.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityScheduleAddBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to ConstraintLayout in bind; getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView contentTitleView;

  @NonNull
  public final TextView endTimeView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * A ConstraintLayout found as a child by id, separate from the root.
   */
  @NonNull
  public final ConstraintLayout main1Layout;

  @NonNull
  public final TextView remindTitleView;

  @NonNull
  public final TextView remindView;

  @NonNull
  public final TextView shareTitleView;

  @NonNull
  public final TextView shareView;

  @NonNull
  public final TextView startTimeView;

  @NonNull
  public final ImageView tagImage;

  /**
   * Private so that instances exist only once bind has found all fourteen views.
   */
  private ActivityScheduleAddBinding(@NonNull ConstraintLayout rootView, @NonNull Button addBtn,
      @NonNull Button cancelBtn, @NonNull EditText contentEdit,
      @NonNull TextView contentTitleView, @NonNull TextView endTimeView, @NonNull View line1,
      @NonNull View line2, @NonNull ConstraintLayout main1Layout,
      @NonNull TextView remindTitleView, @NonNull TextView remindView,
      @NonNull TextView shareTitleView, @NonNull TextView shareView, @NonNull TextView startTimeView,
      @NonNull ImageView tagImage) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.cancelBtn = cancelBtn;
    this.contentEdit = contentEdit;
    this.contentTitleView = contentTitleView;
    this.endTimeView = endTimeView;
    this.line1 = line1;
    this.line2 = line2;
    this.main1Layout = main1Layout;
    this.remindTitleView = remindTitleView;
    this.remindView = remindView;
    this.shareTitleView = shareTitleView;
    this.shareView = shareView;
    this.startTimeView = startTimeView;
    this.tagImage = tagImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes LayoutInflater return the layout root itself,
    // which bind needs; attaching is done manually below.
    View root = inflater.inflate(R.layout.activity_schedule_add, parent, false);
    // Precondition: a true attachToParent requires a non-null parent, since addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleAddBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves it on the first missing view. For example,
    // a layout lacking both contentEdit and tagImage reports contentEdit, because contentEdit is
    // searched first.
    missingId: {
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.contentEdit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.contentTitleView;
      TextView contentTitleView = ViewBindings.findChildViewById(rootView, id);
      if (contentTitleView == null) {
        break missingId;
      }

      id = R.id.endTimeView;
      TextView endTimeView = ViewBindings.findChildViewById(rootView, id);
      if (endTimeView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.main1Layout;
      ConstraintLayout main1Layout = ViewBindings.findChildViewById(rootView, id);
      if (main1Layout == null) {
        break missingId;
      }

      id = R.id.remindTitleView;
      TextView remindTitleView = ViewBindings.findChildViewById(rootView, id);
      if (remindTitleView == null) {
        break missingId;
      }

      id = R.id.remindView;
      TextView remindView = ViewBindings.findChildViewById(rootView, id);
      if (remindView == null) {
        break missingId;
      }

      id = R.id.shareTitleView;
      TextView shareTitleView = ViewBindings.findChildViewById(rootView, id);
      if (shareTitleView == null) {
        break missingId;
      }

      id = R.id.shareView;
      TextView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      id = R.id.startTimeView;
      TextView startTimeView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.tagImage;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      // The cast of the root happens only after every lookup succeeds; a non-ConstraintLayout root
      // throws ClassCastException here rather than the missing-id error.
      return new ActivityScheduleAddBinding((ConstraintLayout) rootView, addBtn, cancelBtn,
          contentEdit, contentTitleView, endTimeView, line1, line2, main1Layout, remindTitleView,
          remindView, shareTitleView, shareView, startTimeView, tagImage);
    }
    // Converts the numeric id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
