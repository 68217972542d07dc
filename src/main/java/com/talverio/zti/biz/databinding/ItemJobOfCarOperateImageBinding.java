/*
 * Ties the item_job_of_car_operate_image layout, a ConstraintLayout root holding a single
 * ImageView, to a typed final field. Both inflate overloads inflate the layout and pass its root
 * to bind, which resolves logoImage and builds the binding, or throws if it is not found.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemJobOfCarOperateImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImage;

  private ItemJobOfCarOperateImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJobOfCarOperateImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJobOfCarOperateImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the parent supply layout params, and root stays the
    // inflated view for bind; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_job_of_car_operate_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJobOfCarOperateImageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.logoImage;
      // The lookup does not match on the root view itself, so logoImage must sit below the
      // ConstraintLayout root.
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // If the layout's root is not a ConstraintLayout, this cast throws a ClassCastException.
      return new ItemJobOfCarOperateImageBinding((ConstraintLayout) rootView, logoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of logoImage, the only id this method can report.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
