/*
 * Binds the member-selection layout, whose only looked-up child is the FrameLayout with id
 * fragment. The root itself is exposed twice, through getRoot and as main.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivitySelectMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragment;

  /**
   * main is the same object as rootView, cast from the root rather than looked up, so it can never
   * be missing.
   */
  @NonNull
  public final ConstraintLayout main;

  private ActivitySelectMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragment, @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the call returns the layout root for bind; a true
    // attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If fragment is absent, the block exits with id equal to R.id.fragment, the only id that can
    // fail here.
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException, not with the
      // NullPointerException below.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivitySelectMemberBinding((ConstraintLayout) rootView, fragment, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
