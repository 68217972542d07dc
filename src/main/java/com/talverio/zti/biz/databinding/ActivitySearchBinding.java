/*
 * Binds the activity_search layout using the same four fields, types and lookup order as
 * ActivitySearchAddressOfBookBinding. inflate creates the tree and passes its root to bind. bind
 * finds cancelView, fragment, ivClear and searchEdit in that order, then either builds the binding
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final EditText searchEdit;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancelView,
      @NonNull FrameLayout fragment, @NonNull ImageView ivClear, @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.fragment = fragment;
    this.ivClear = ivClear;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns the layout root only when not attaching, so attaching is deferred to
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first missing view. For example, if cancelView is absent, it is
    // reported even when the later ids are also missing.
    missingId: {
      id = R.id.cancelView;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast of the root can still fail with
      // ClassCastException.
      return new ActivitySearchBinding((ConstraintLayout) rootView, cancelView, fragment, ivClear,
          searchEdit);
    }
    // The resource name replaces the bare integer id so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
