/*
 * Binds the activity_mainof_temporary layout: a ConstraintLayout root holding a
 * BottomNavigationView and a FrameLayout. Callers either go through inflate, which creates the
 * tree and calls bind, or call bind directly on a tree that is already inflated. bind resolves
 * both children by id and returns a holder, or throws if either is absent, so a holder never has a
 * null field.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talverio.android.zti.R;

public final class ActivityMainofTemporaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout fragment;

  /**
   * Refers to the root view itself, so this field and getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so bind builds instances only after both lookups have succeeded.
   */
  private ActivityMainofTemporaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView, @NonNull FrameLayout fragment,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.fragment = fragment;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout parameters from the layout file are not applied until
   * the view is added to a container.
   */
  @NonNull
  public static ActivityMainofTemporaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainofTemporaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. addView below does it when attachToParent is true, and it
    // needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.activity_mainof_temporary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up bottomNavigationView, then fragment, keeping the current id in id so the first
   * missing one is reported. rootView must be a ConstraintLayout, because both the root field and
   * the constructor argument come from casting it.
   */
  @NonNull
  public static ActivityMainofTemporaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ActivityMainofTemporaryBinding((ConstraintLayout) rootView, bottomNavigationView,
          fragment, root);
    }
    // For example, a layout lacking the fragment id leaves id at R.id.fragment, and the message
    // ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
