/*
 * Holds the views of the first password-reset screen: the account field, a forget-account text, a
 * divider line, the next button and the title. There are two entry paths. inflate builds a new
 * view tree from the layout and passes its root to bind, or a caller hands bind a tree it already
 * has. bind resolves each view by id and stops at the first one that is missing. After the private
 * constructor stores the views, the object never changes, and getRoot returns the ConstraintLayout
 * it was built on.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.smart.android.widget.EditTextWithClear;
import com.talverio.android.zti.R;

public final class ActivityRestPwdOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditTextWithClear etAccount;

  @NonNull
  public final TextView forgetAccountView;

  @NonNull
  public final View line1;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView titleView;

  private ActivityRestPwdOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditTextWithClear etAccount, @NonNull TextView forgetAccountView,
      @NonNull View line1, @NonNull Button nextBtn, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.forgetAccountView = forgetAccountView;
    this.line1 = line1;
    this.nextBtn = nextBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestPwdOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestPwdOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater use parent to build the root's layout params, and the
    // tree is attached only below. With attachToParent true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_rest_pwd_one, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestPwdOneBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view still in "id".
    int id;
    missingId: {
      id = R.id.et_account;
      EditTextWithClear etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.forgetAccountView;
      TextView forgetAccountView = ViewBindings.findChildViewById(rootView, id);
      if (forgetAccountView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here instead of the missing-view error below.
      return new ActivityRestPwdOneBinding((ConstraintLayout) rootView, etAccount,
          forgetAccountView, line1, nextBtn, titleView);
    }
    // Lookups stop at the first miss. If both et_account and nextBtn were absent, the message
    // names only et_account, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
