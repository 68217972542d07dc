/*
 * Binds the activity_pre_oa layout. inflate creates the view tree, and bind looks up the fragment
 * FrameLayout, the NavigationToolbarView and the title TextView by id before building the binding.
 * The lookups run in that order. The first one that returns null stops binding with a
 * NullPointerException that carries that view's resource name.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.talverio.zti.biz.R;

public final class ActivityPreOaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final NavigationToolbarView navigationToolbarView;

  @NonNull
  public final TextView titleView;

  private ActivityPreOaBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragment, @NonNull NavigationToolbarView navigationToolbarView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.navigationToolbarView = navigationToolbarView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreOaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreOaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself. When attaching
    // is requested, addView does it afterwards, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pre_oa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreOaBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path below can report which id failed.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.navigationToolbarView;
      NavigationToolbarView navigationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbarView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout without a check, so bind expects a tree whose root is
      // one, such as a tree inflated from activity_pre_oa.
      return new ActivityPreOaBinding((ConstraintLayout) rootView, fragment, navigationToolbarView,
          titleView);
    }
    // Reached only through a break, and id then names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
