/*
 * Holds typed references to the views of the activity_record_of_car_report layout so callers can
 * use them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind resolves each required child id in a fixed order inside one labeled block,
 * and constructs the instance only when every lookup succeeds. The first id that finds nothing is
 * turned into its resource name and reported in a NullPointerException, so bind never returns a
 * partly filled binding.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityRecordOfCarReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView distanceKeyView;

  @NonNull
  public final TextView distanceView;

  @NonNull
  public final TextView jobView;

  @NonNull
  public final View line1;

  /**
   * Not looked up by id: bind assigns the root view itself here, so main and getRoot() refer to
   * one object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView recordView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView selectJobKeyView;

  @NonNull
  public final TextView selectJobView;

  @NonNull
  public final TextView selectRecordKeyView;

  @NonNull
  public final TextView selectRecordView;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityRecordOfCarReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnLayout, @NonNull Button cancelBtn, @NonNull Button confirmBtn,
      @NonNull TextView distanceKeyView, @NonNull TextView distanceView, @NonNull TextView jobView,
      @NonNull View line1, @NonNull ConstraintLayout main, @NonNull TextView recordView,
      @NonNull RecyclerView rv, @NonNull TextView selectJobKeyView, @NonNull TextView selectJobView,
      @NonNull TextView selectRecordKeyView, @NonNull TextView selectRecordView) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.distanceKeyView = distanceKeyView;
    this.distanceView = distanceView;
    this.jobView = jobView;
    this.line1 = line1;
    this.main = main;
    this.recordView = recordView;
    this.rv = rv;
    this.selectJobKeyView = selectJobKeyView;
    this.selectJobView = selectJobView;
    this.selectRecordKeyView = selectRecordKeyView;
    this.selectRecordView = selectRecordView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordOfCarReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordOfCarReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when attaching, because LayoutInflater would then
    // return the parent instead of the layout root, and bind needs the root; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_record_of_car_report, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordOfCarReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first view not found, in the order listed. For example, if both cancelBtn and rv are
    // absent, cancelBtn is reported.
    missingId: {
      id = R.id.btnLayout;
      ConstraintLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.distanceKeyView;
      TextView distanceKeyView = ViewBindings.findChildViewById(rootView, id);
      if (distanceKeyView == null) {
        break missingId;
      }

      id = R.id.distanceView;
      TextView distanceView = ViewBindings.findChildViewById(rootView, id);
      if (distanceView == null) {
        break missingId;
      }

      id = R.id.jobView;
      TextView jobView = ViewBindings.findChildViewById(rootView, id);
      if (jobView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // The root is cast here rather than looked up; a root that is not a ConstraintLayout fails
      // with ClassCastException, not with the missing-id error below.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.recordView;
      TextView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.selectJobKeyView;
      TextView selectJobKeyView = ViewBindings.findChildViewById(rootView, id);
      if (selectJobKeyView == null) {
        break missingId;
      }

      id = R.id.selectJobView;
      TextView selectJobView = ViewBindings.findChildViewById(rootView, id);
      if (selectJobView == null) {
        break missingId;
      }

      id = R.id.selectRecordKeyView;
      TextView selectRecordKeyView = ViewBindings.findChildViewById(rootView, id);
      if (selectRecordKeyView == null) {
        break missingId;
      }

      id = R.id.selectRecordView;
      TextView selectRecordView = ViewBindings.findChildViewById(rootView, id);
      if (selectRecordView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, so every @NonNull field gets a
      // real view.
      return new ActivityRecordOfCarReportBinding((ConstraintLayout) rootView, btnLayout, cancelBtn,
          confirmBtn, distanceKeyView, distanceView, jobView, line1, main, recordView, rv,
          selectJobKeyView, selectJobView, selectRecordKeyView, selectRecordView);
    }
    // getResourceName yields the full package:type/entry name of the failing id, so the message
    // names the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
