/*
 * Inflates or binds activity_address_of_book and holds its ConstraintLayout root, a FrameLayout
 * and a nested ConstraintLayout. bind finds fragment first and searchLayout second, and builds the
 * holder only when both are present. If one is missing, it throws a NullPointerException that
 * names it.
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

/**
 * Holds the views of activity_address_of_book: the search entry and the list's container.
 */
public final class ActivityAddressOfBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout found by the id fragment. Its content is not set by this class.
   */
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ConstraintLayout searchLayout;

  private ActivityAddressOfBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragment, @NonNull ConstraintLayout searchLayout) {
    this.rootView = rootView;
    this.fragment = fragment;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressOfBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressOfBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind gets the layout's own root; with attachToParent true,
    // addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_address_of_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressOfBookBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the missing id; for
    // example, a layout without searchLayout reports R.id.searchLayout.
    int id;
    missingId: {
      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }
      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // The cast expects the root to be a ConstraintLayout; any other root type fails here.
      return new ActivityAddressOfBookBinding((ConstraintLayout) rootView, fragment, searchLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
