/*
 * Wraps one inflated item_approval_select_car_btn layout and keeps its single button. Both inflate
 * overloads end in bind, which fails fast with a NullPointerException naming addbtn if that id is
 * absent.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemApprovalSelectCarBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addbtn;

  private ItemApprovalSelectCarBtnBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addbtn) {
    this.rootView = rootView;
    this.addbtn = addbtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApprovalSelectCarBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApprovalSelectCarBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the result. Attaching happens below only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_approval_select_car_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApprovalSelectCarBtnBinding bind(@NonNull View rootView) {
    // With one lookup there is nothing to step through, so a single null check both detects the
    // absent view and names it.
    int id = R.id.addbtn;
    Button addbtn = ViewBindings.findChildViewById(rootView, id);
    if (addbtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
    return new ItemApprovalSelectCarBtnBinding((ConstraintLayout) rootView, addbtn);
  }
}
