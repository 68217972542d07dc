/*
 * Wraps one inflated item_approval_select_car layout and holds its delete image, two divider views
 * and four text views. Instances come from inflate, which inflates the layout and hands the root
 * to bind, or from bind directly on an existing view. bind checks each id in declaration order and
 * returns a binding only when all seven are found. Otherwise it reports the first absent id in a
 * NullPointerException.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemApprovalSelectCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delImage;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final TextView selectCarKeyView;

  @NonNull
  public final TextView selectCarView;

  @NonNull
  public final TextView selectDiverKeyView;

  @NonNull
  public final TextView selectDiverView;

  /**
   * Private, so the public fields can only be filled from bind after every view is confirmed
   * non-null.
   */
  private ItemApprovalSelectCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delImage, @NonNull View line1, @NonNull View line2,
      @NonNull TextView selectCarKeyView, @NonNull TextView selectCarView,
      @NonNull TextView selectDiverKeyView, @NonNull TextView selectDiverView) {
    this.rootView = rootView;
    this.delImage = delImage;
    this.line1 = line1;
    this.line2 = line2;
    this.selectCarKeyView = selectCarKeyView;
    this.selectCarView = selectCarView;
    this.selectDiverKeyView = selectDiverKeyView;
    this.selectDiverView = selectDiverView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApprovalSelectCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApprovalSelectCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the layout root, not the parent. The manual
    // addView below attaches it only on request.
    View root = inflater.inflate(R.layout.item_approval_select_car, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApprovalSelectCarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // A break leaves id holding the failed lookup. For example, a layout missing only line2 exits
    // with id equal to R.id.line2.
    missingId: {
      id = R.id.delImage;
      ImageView delImage = ViewBindings.findChildViewById(rootView, id);
      if (delImage == null) {
        break missingId;
      }

      id = R.id.line1;
      // line1 and line2 are typed as plain View, so any widget carrying these ids satisfies the
      // lookup.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.selectCarKeyView;
      TextView selectCarKeyView = ViewBindings.findChildViewById(rootView, id);
      if (selectCarKeyView == null) {
        break missingId;
      }

      id = R.id.selectCarView;
      TextView selectCarView = ViewBindings.findChildViewById(rootView, id);
      if (selectCarView == null) {
        break missingId;
      }

      id = R.id.selectDiverKeyView;
      TextView selectDiverKeyView = ViewBindings.findChildViewById(rootView, id);
      if (selectDiverKeyView == null) {
        break missingId;
      }

      id = R.id.selectDiverView;
      TextView selectDiverView = ViewBindings.findChildViewById(rootView, id);
      if (selectDiverView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException even after all
      // seven lookups succeed.
      return new ItemApprovalSelectCarBinding((ConstraintLayout) rootView, delImage, line1, line2,
          selectCarKeyView, selectCarView, selectDiverKeyView, selectDiverView);
    }
    // Names the missing view in the message, so a broken layout shows which id it lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
