/*
 * Binds the activity_main_zti layout: a ConstraintLayout root with a BottomNavigationView and a
 * FrameLayout. inflate creates the tree from the resource and passes it to bind. bind finds the
 * two children by id and returns them, together with the root, in one holder. A missing child
 * makes bind throw instead.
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

public final class ActivityMainZtiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final FrameLayout fragment;

  /**
   * This is the same object as rootView: bind fills it from the root itself, not from an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  private ActivityMainZtiBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static ActivityMainZtiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainZtiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. addView then attaches
    // it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_zti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks bottomNavigationView first, then fragment. If the navigation view is missing, fragment
   * is not searched and the error names bottomNavigationView. The root is cast to ConstraintLayout
   * twice, for root and for the constructor, so any other root type throws ClassCastException.
   */
  @NonNull
  public static ActivityMainZtiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // One labelled block lets both failed lookups reach the same throw.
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

      return new ActivityMainZtiBinding((ConstraintLayout) rootView, bottomNavigationView, fragment,
          root);
    }
    // Reached only through a break, with id set to the missing view. getResourceName gives that id
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
