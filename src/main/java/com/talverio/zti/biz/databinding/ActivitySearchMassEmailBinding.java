/*
 * Binds five required views of the mass-email search layout to final fields. inflate creates the
 * root without attaching it and delegates to bind. bind resolves the children one by one and
 * either returns a complete instance or throws a NullPointerException with the missing id's name.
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

public final class ActivitySearchMassEmailBinding implements ViewBinding {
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

  /**
   * searchLayout is looked up by id like the other child views, unlike rootView, which is the
   * inflated root itself.
   */
  @NonNull
  public final ConstraintLayout searchLayout;

  private ActivitySearchMassEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelView, @NonNull FrameLayout fragment, @NonNull ImageView ivClear,
      @NonNull EditText searchEdit, @NonNull ConstraintLayout searchLayout) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.fragment = fragment;
    this.ivClear = ivClear;
    this.searchEdit = searchEdit;
    this.searchLayout = searchLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchMassEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the returned root belongs to no view hierarchy until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMassEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater compute layout params without attaching. It also
    // makes the call return the layout's own root rather than parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_search_mass_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchMassEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // searchLayout is checked last, so if both it and searchEdit are missing the message names
    // searchEdit.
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

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      return new ActivitySearchMassEmailBinding((ConstraintLayout) rootView, cancelView, fragment,
          ivClear, searchEdit, searchLayout);
    }
    // Resources.getResourceName yields the package-qualified id name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
