/*
 * Binds the activity_record_of_car_manager layout and collects sixteen views: fifteen found by id
 * under the root, plus main, which is the root itself. inflate produces the tree and passes it to
 * bind. bind checks ids in field order and stops at the first missing one with a
 * NullPointerException naming it. line and line2 are typed as plain View and accept any widget
 * with their id. A view of another class under any of the other ids fails with ClassCastException
 * when it is assigned.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talverio.zti.biz.R;

public final class ActivityRecordOfCarManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox allCbView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView coverView;

  /**
   * Typed as plain View, so bind only checks that a view with this id exists, not its widget
   * class.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView numKey1View;

  @NonNull
  public final TextView numView;

  @NonNull
  public final ConstraintLayout selectLayout;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final Button upBtn;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityRecordOfCarManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox allCbView, @NonNull ConstraintLayout bottomLayout,
      @NonNull Button cancelBtn, @NonNull TextView coverView, @NonNull View line,
      @NonNull View line2, @NonNull LinearLayout ll, @NonNull ConstraintLayout main,
      @NonNull Button nextBtn, @NonNull TextView numKey1View, @NonNull TextView numView,
      @NonNull ConstraintLayout selectLayout, @NonNull TabLayout tablayout,
      @NonNull TextView timeView, @NonNull Button upBtn, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.allCbView = allCbView;
    this.bottomLayout = bottomLayout;
    this.cancelBtn = cancelBtn;
    this.coverView = coverView;
    this.line = line;
    this.line2 = line2;
    this.ll = ll;
    this.main = main;
    this.nextBtn = nextBtn;
    this.numKey1View = numKey1View;
    this.numView = numView;
    this.selectLayout = selectLayout;
    this.tablayout = tablayout;
    this.timeView = timeView;
    this.upBtn = upBtn;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordOfCarManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordOfCarManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from returning the parent instead of the inflated root. parent is
    // still passed so the inflater can build matching layout params.
    View root = inflater.inflate(R.layout.activity_record_of_car_manager, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordOfCarManagerBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that, after a break, the error path reports the view
    // that failed.
    int id;
    // Each null lookup breaks out of this block, so the return at its end runs only when all
    // fifteen lookups succeed.
    missingId: {
      id = R.id.allCbView;
      CheckBox allCbView = ViewBindings.findChildViewById(rootView, id);
      if (allCbView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.coverView;
      TextView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // main needs no lookup because it is the root cast to ConstraintLayout. It does not touch
      // id, so a failure at nextBtn still reports nextBtn.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.numKey1View;
      TextView numKey1View = ViewBindings.findChildViewById(rootView, id);
      if (numKey1View == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.selectLayout;
      ConstraintLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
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

      id = R.id.upBtn;
      Button upBtn = ViewBindings.findChildViewById(rootView, id);
      if (upBtn == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView and main are passed as the same object, so getRoot() and main refer to one view.
      return new ActivityRecordOfCarManagerBinding((ConstraintLayout) rootView, allCbView,
          bottomLayout, cancelBtn, coverView, line, line2, ll, main, nextBtn, numKey1View, numView,
          selectLayout, tablayout, timeView, upBtn, viewpager);
    }
    // getResourceName gives the full package:type/entry name of the last id tried, which the
    // exception message appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
