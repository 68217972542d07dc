/*
 * Inflates or binds activity_approval_of_car_manager and keeps typed references to its
 * ConstraintLayout root, a button, a TabLayout, a TextView and a ViewPager2. bind finds nextBtn,
 * tablayout, timeView and viewpager in that order and returns a holder only when all four are
 * present. The first missing id stops binding with a NullPointerException that names it. The
 * fields are final, so each holder refers to one inflated tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.talverio.zti.biz.R;

/**
 * Binding for activity_approval_of_car_manager: the approver's day filter, tabs, pages and direct dispatch button.
 */
public final class ActivityApprovalOfCarManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button nextBtn;

  /**
   * Typed as the Material TabLayout; another view class under this id makes the assignment in bind
   * throw a ClassCastException.
   */
  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final TextView timeView;

  /**
   * Typed as ViewPager2, so callers reach it without a cast.
   */
  @NonNull
  public final ViewPager2 viewpager;

  private ActivityApprovalOfCarManagerBinding(@NonNull ConstraintLayout rootView, @NonNull Button nextBtn, @NonNull TabLayout tablayout, @NonNull TextView timeView, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.nextBtn = nextBtn;
    this.tablayout = tablayout;
    this.timeView = timeView;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApprovalOfCarManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalOfCarManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout's own root rather than the parent; attaching
    // is then done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_approval_of_car_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalOfCarManagerBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it still holds the id that was not
    // found; for example, a layout lacking timeView passes two checks and reports R.id.timeView.
    int id;
    missingId: {
      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other root type fails here.
      return new ActivityApprovalOfCarManagerBinding((ConstraintLayout) rootView, nextBtn, tablayout, timeView, viewpager);
    }
    // getResourceName converts the int id to its readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
