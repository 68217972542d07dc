/*
 * Binds the views of the activity_approval_send_car layout to typed fields. inflate builds the
 * view tree and hands its root to bind. bind looks up each required child by id and either returns
 * a filled instance or throws, naming the first id it could not find. The constructor is private
 * and only bind calls it, so every field of an instance is non-null.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityApprovalSendCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout btnLayout;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final RecyclerView infoRV;

  @NonNull
  public final ConstraintLayout main;

  private ActivityApprovalSendCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnLayout, @NonNull Button cancelBtn, @NonNull Button confirmBtn,
      @NonNull FrameLayout fragment, @NonNull RecyclerView infoRV,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.btnLayout = btnLayout;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.fragment = fragment;
    this.infoRV = infoRV;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApprovalSendCarBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, so the caller must add getRoot() to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApprovalSendCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the inflater can build the root's layout params from it, while
    // attaching is left to the next step. With attachToParent true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_approval_send_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApprovalSendCarBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each step stores its id before the lookup, so a break leaves id on the first view that was
    // not found. For example, if btnLayout is found but cancelBtn is absent, id is R.id.cancelBtn
    // when the throw below runs.
    missingId: {
      id = R.id.btnLayout;
      ConstraintLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.infoRV;
      RecyclerView infoRV = ViewBindings.findChildViewById(rootView, id);
      if (infoRV == null) {
        break missingId;
      }

      // main is the root view itself, so main and getRoot() return the same object. A root that is
      // not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new ActivityApprovalSendCarBinding((ConstraintLayout) rootView, btnLayout, cancelBtn,
          confirmBtn, fragment, infoRV, main);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
