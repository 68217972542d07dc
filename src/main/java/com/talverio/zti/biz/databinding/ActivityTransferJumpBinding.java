/*
 * Binds the activity_transfer_jump layout, which has no child views with ids, so the binding holds
 * only the root cast to ConstraintLayout.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talverio.zti.biz.R;

public final class ActivityTransferJumpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityTransferJumpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferJumpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params only; when attachToParent is true it must be non-null, because
   * addView is called on it.
   */
  @NonNull
  public static ActivityTransferJumpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_transfer_jump, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferJumpBinding bind(@NonNull View rootView) {
    // Casting null never fails in Java, so without this check a null root would pass the cast
    // below and the binding would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityTransferJumpBinding((ConstraintLayout) rootView);
  }
}
