/*
 * Binds the activity_login_with_scan layout: a ConstraintLayout root holding a cancel text, a
 * login button and a name text. inflate creates the tree and passes it to bind. bind looks up the
 * three children by id and returns them in one holder, or throws if any of them is absent.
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

import com.talverio.android.zti.R;

public final class ActivityLoginWithScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final TextView nameView;

  /**
   * Only bind calls this, after all three lookups succeed, so no field is ever null.
   */
  private ActivityLoginWithScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelView, @NonNull Button loginBtn, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.loginBtn = loginBtn;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginWithScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginWithScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root is returned. Attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_with_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up cancelView, loginBtn and nameView in that order. If loginBtn is absent, for example,
   * nameView is never searched and the error names loginBtn. The root is cast to ConstraintLayout,
   * so a root of another type throws ClassCastException.
   */
  @NonNull
  public static ActivityLoginWithScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancelView;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.loginBtn;
      Button loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      return new ActivityLoginWithScanBinding((ConstraintLayout) rootView, cancelView, loginBtn,
          nameView);
    }
    // Reached only through a break. getResourceName turns the id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
