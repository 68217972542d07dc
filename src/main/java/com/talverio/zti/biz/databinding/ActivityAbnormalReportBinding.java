/*
 * Inflates or binds activity_abnormal_report and keeps typed references to its ConstraintLayout
 * root, two buttons, the text field, the count label and the image list. Both inflate overloads
 * call bind. bind resolves cancelBtn, contentEdit, countView, imageRv and nextBtn in that order
 * and returns a holder only if all five exist. A missing view ends binding with a
 * NullPointerException that carries the id's resource name.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talverio.zti.biz.R;

/**
 * Binding for activity_abnormal_report: the abnormal report text, its length, pictures and buttons.
 */
public final class ActivityAbnormalReportBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView countView;

  @NonNull
  public final RecyclerView imageRv;

  @NonNull
  public final Button nextBtn;

  /**
   * Private, so instances come only from bind, after every child was found non-null.
   */
  private ActivityAbnormalReportBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn, @NonNull EditText contentEdit, @NonNull TextView countView, @NonNull RecyclerView imageRv, @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.contentEdit = contentEdit;
    this.countView = countView;
    this.imageRv = imageRv;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbnormalReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbnormalReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to compute the root's layout params and never attaches it
    // itself. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_abnormal_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbnormalReportBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it names the view that was not found;
    // for example, a layout without imageRv gets past the first three checks and reports
    // R.id.imageRv.
    int id;
    missingId: {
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

      id = R.id.countView;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.imageRv;
      RecyclerView imageRv = ViewBindings.findChildViewById(rootView, id);
      if (imageRv == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityAbnormalReportBinding((ConstraintLayout) rootView, cancelBtn, contentEdit, countView, imageRv, nextBtn);
    }
    // getResourceName gives the readable package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
