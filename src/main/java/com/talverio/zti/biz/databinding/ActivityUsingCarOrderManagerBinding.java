/*
 * Binds the activity_using_car_order_manager layout. It exposes a plain view, a button, a
 * TabLayout, a text view and a ViewPager2, all found by id, along with the root. Both inflate
 * overloads inflate the layout and then call bind. bind checks the children in declaration order
 * and reports the first one missing. The root is also exposed as main.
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

public final class ActivityUsingCarOrderManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View line;

  /**
   * Holds the root itself, cast in bind rather than looked up by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityUsingCarOrderManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View line, @NonNull ConstraintLayout main, @NonNull Button nextBtn,
      @NonNull TabLayout tablayout, @NonNull TextView timeView, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.line = line;
    this.main = main;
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
  public static ActivityUsingCarOrderManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater. When attachToParent is true, parent must
   * be non-null, because addView attaches the root.
   */
  @NonNull
  public static ActivityUsingCarOrderManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_using_car_order_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsingCarOrderManagerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the missing view. For
    // example, if tablayout is absent, line and nextBtn were found, id is R.id.tablayout, and
    // timeView and viewpager go unchecked.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after line is found.
      ConstraintLayout main = (ConstraintLayout) rootView;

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
      // The generic lookup takes its type from the variable, so a view under this id that is not a
      // ViewPager2 fails with ClassCastException rather than a missing-view error.
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityUsingCarOrderManagerBinding((ConstraintLayout) rootView, line, main,
          nextBtn, tablayout, timeView, viewpager);
    }
    // Only reached by a break; getResourceName gives the id's resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
