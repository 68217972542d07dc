/*
 * Binds the activity_transfer_web layout to typed fields. Both inflate overloads inflate the
 * layout and pass the root to bind, which is the only caller of the private constructor. bind
 * finds five child views by id, among them a NavigationToolbarView, and stops at the first one
 * that is missing. Unlike layouts that expose a main field, this binding reaches the root only
 * through getRoot.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.talverio.zti.biz.R;

public final class ActivityTransferWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout h5btnLayout;

  @NonNull
  public final NavigationToolbarView navigationToolbarView;

  @NonNull
  public final TextView titleView;

  private ActivityTransferWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull FrameLayout fragment,
      @NonNull LinearLayout h5btnLayout, @NonNull NavigationToolbarView navigationToolbarView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.fragment = fragment;
    this.h5btnLayout = h5btnLayout;
    this.navigationToolbarView = navigationToolbarView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent only to build layout params; addView does any attaching, so parent
   * must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityTransferWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transfer_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferWebBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // id is updated before each lookup, so after a break it names the missing view. For example,
    // if closeImage and fragment are found but h5btnLayout is not, id stays R.id.h5btnLayout and
    // the message names that view.
    missingId: {
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.h5btnLayout;
      LinearLayout h5btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (h5btnLayout == null) {
        break missingId;
      }

      id = R.id.navigationToolbarView;
      // The result type is inferred from the variable, so a view of another class under this id
      // throws ClassCastException here instead of a missing-view error.
      NavigationToolbarView navigationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbarView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type.
      return new ActivityTransferWebBinding((ConstraintLayout) rootView, closeImage, fragment,
          h5btnLayout, navigationToolbarView, titleView);
    }
    // getResourceName converts the stored int id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
