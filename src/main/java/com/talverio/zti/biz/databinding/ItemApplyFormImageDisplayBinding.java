/*
 * Binds a layout whose ConstraintLayout root has no tracked children, so the binding holds only
 * the root, and bind does no lookups.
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

public final class ItemApplyFormImageDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemApplyFormImageDisplayBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApplyFormImageDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApplyFormImageDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; a true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_apply_form_image_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApplyFormImageDisplayBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only case checked before the cast. The cast
    // throws ClassCastException if the root is not a ConstraintLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemApplyFormImageDisplayBinding((ConstraintLayout) rootView);
  }
}
