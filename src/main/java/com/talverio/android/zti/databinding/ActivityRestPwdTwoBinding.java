/*
 * Holds the views of the second password-reset screen: three EditTextWithClear inputs, several
 * TextViews, three plain divider views and a login button. inflate builds the tree from the layout
 * and delegates to bind. bind can also be called on an existing tree. bind resolves thirteen child
 * views by id in a fixed order and constructs the binding only after every lookup succeeds.
 * Otherwise it throws, naming the first id that failed. The result never changes, and getRoot
 * gives back the ConstraintLayout root.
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

public final class ActivityRestPwdTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextView codeView;

  @NonNull
  public final EditTextWithClear etCode;

  @NonNull
  public final EditTextWithClear etPwd;

  @NonNull
  public final EditTextWithClear etPwd2;

  @NonNull
  public final TextView introView;

  /**
   * line, line1 and line2 are typed as plain View, so callers get only View methods on them unless
   * they cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final TextView tip1View;

  @NonNull
  public final TextView tip2View;

  @NonNull
  public final TextView titleView;

  /**
   * The constructor is private, so within this file instances come only from bind, which checks
   * every argument for non-null before the call. The public final fields are then read directly by
   * callers.
   */
  private ActivityRestPwdTwoBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull TextView codeView, @NonNull EditTextWithClear etCode,
      @NonNull EditTextWithClear etPwd, @NonNull EditTextWithClear etPwd2,
      @NonNull TextView introView, @NonNull View line, @NonNull View line1, @NonNull View line2,
      @NonNull TextView phoneView, @NonNull TextView tip1View, @NonNull TextView tip2View,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.codeView = codeView;
    this.etCode = etCode;
    this.etPwd = etPwd;
    this.etPwd2 = etPwd2;
    this.introView = introView;
    this.line = line;
    this.line1 = line1;
    this.line2 = line2;
    this.phoneView = phoneView;
    this.tip1View = tip1View;
    this.tip2View = tip2View;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestPwdTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestPwdTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. Attachment happens in the next step
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rest_pwd_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestPwdTwoBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view still in "id".
    int id;
    missingId: {
      // Each lookup exits at once on failure. A layout missing both et_pwd2 and titleView reports
      // et_pwd2, which comes earlier in this order.
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.codeView;
      TextView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.et_code;
      // The local's type sets the cast on findChildViewById's generic result. If the view with
      // this id is not an EditTextWithClear, the assignment throws ClassCastException rather than
      // taking the missing-view path.
      EditTextWithClear etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      EditTextWithClear etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd2;
      EditTextWithClear etPwd2 = ViewBindings.findChildViewById(rootView, id);
      if (etPwd2 == null) {
        break missingId;
      }

      id = R.id.introView;
      TextView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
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

      id = R.id.phoneView;
      TextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.tip1View;
      TextView tip1View = ViewBindings.findChildViewById(rootView, id);
      if (tip1View == null) {
        break missingId;
      }

      id = R.id.tip2View;
      TextView tip2View = ViewBindings.findChildViewById(rootView, id);
      if (tip2View == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast last, after all children are found. A root that is not a ConstraintLayout
      // throws ClassCastException, not the missing-view exception.
      return new ActivityRestPwdTwoBinding((ConstraintLayout) rootView, btnLogin, codeView, etCode,
          etPwd, etPwd2, introView, line, line1, line2, phoneView, tip1View, tip2View, titleView);
    }
    // At this point id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
