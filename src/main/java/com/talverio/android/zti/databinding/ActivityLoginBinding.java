/*
 * Binds the activity_login layout, whose root is a NestedScrollView. inflate creates the tree from
 * the resource and hands it to bind. bind finds each required child by id and returns one holder
 * with a typed public field per view. A child missing from the tree makes bind throw, so a
 * returned holder never has a null field. getRoot() and the root field return the same scroll
 * view.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.android.widget.EditTextWithClear;
import com.talverio.android.zti.R;

/**
 * With a private constructor and final fields, an instance is built only by bind and stays tied to
 * one view tree.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbView;

  @NonNull
  public final EditTextWithClear etAccount;

  @NonNull
  public final EditTextWithClear etPwd;

  @NonNull
  public final TextView forgetPwdView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ImageView logoImage;

  /**
   * bind sets this to the root view rather than looking up an id, so it equals getRoot().
   */
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View view;

  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull Button btnLogin,
      @NonNull CheckBox cbView, @NonNull EditTextWithClear etAccount,
      @NonNull EditTextWithClear etPwd, @NonNull TextView forgetPwdView, @NonNull View line1,
      @NonNull View line2, @NonNull ImageView logoImage, @NonNull NestedScrollView root,
      @NonNull TextView titleView, @NonNull View view) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbView = cbView;
    this.etAccount = etAccount;
    this.etPwd = etPwd;
    this.forgetPwdView = forgetPwdView;
    this.line1 = line1;
    this.line2 = line2;
    this.logoImage = logoImage;
    this.root = root;
    this.titleView = titleView;
    this.view = view;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout parameters from the layout file are dropped until
   * the view is added to a container.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root even when a parent is
    // given. addView below attaches it instead, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches in the order btn_login, cbView, et_account, et_pwd, forgetPwdView, line1, line2,
   * logoImage, titleView, view, and stops at the first id not found. The etAccount and etPwd
   * results are assigned to EditTextWithClear, so those views must be of that type. rootView must
   * be a NestedScrollView for the casts to succeed.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cbView;
      CheckBox cbView = ViewBindings.findChildViewById(rootView, id);
      if (cbView == null) {
        break missingId;
      }

      id = R.id.et_account;
      EditTextWithClear etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditTextWithClear etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.forgetPwdView;
      TextView forgetPwdView = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwdView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The root fills this field directly. A root that is not a NestedScrollView throws
      // ClassCastException here.
      NestedScrollView root = (NestedScrollView) rootView;

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivityLoginBinding((NestedScrollView) rootView, btnLogin, cbView, etAccount,
          etPwd, forgetPwdView, line1, line2, logoImage, root, titleView, view);
    }
    // For example, a layout lacking et_pwd leaves id at R.id.et_pwd, and the exception message
    // ends with that id's name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
