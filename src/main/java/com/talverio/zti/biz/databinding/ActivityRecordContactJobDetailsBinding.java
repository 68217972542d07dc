/*
 * Binds the activity_record_contact_job_details layout. It exposes the root both through getRoot
 * and as the field main, plus two RecyclerViews found by id. bind checks rv1 and then rv2. If
 * either is absent, it throws a NullPointerException with that id's resource name; otherwise it
 * builds the binding.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityRecordContactJobDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rv1;

  @NonNull
  public final RecyclerView rv2;

  private ActivityRecordContactJobDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull RecyclerView rv1, @NonNull RecyclerView rv2) {
    this.rootView = rootView;
    this.main = main;
    this.rv1 = rv1;
    this.rv2 = rv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordContactJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordContactJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root bind expects.
    // attachToParent adds it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_contact_job_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordContactJobDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is the root view itself, not a lookup, so it cannot be missing and needs no id check.
      // main and getRoot() return the same object.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rv1;
      RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
      if (rv1 == null) {
        break missingId;
      }

      id = R.id.rv2;
      RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      return new ActivityRecordContactJobDetailsBinding((ConstraintLayout) rootView, main, rv1,
          rv2);
    }
    // id holds the last id tried, rv1 or rv2, so the message names whichever one was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
