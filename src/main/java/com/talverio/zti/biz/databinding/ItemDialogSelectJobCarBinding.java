/*
 * Wraps the item_dialog_select_job_car row, which holds four TextViews and two ImageViews, in a
 * holder with one final field per child. Both inflate overloads funnel into bind, which resolves
 * every child by id and either returns a complete holder or throws, so no field is left null. The
 * holder keeps no state beyond these view references.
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

public final class ItemDialogSelectJobCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endView;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final TextView startTimeView;

  @NonNull
  public final TextView startView;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView useCarView;

  private ItemDialogSelectJobCarBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endView, @NonNull ImageView selectImage, @NonNull TextView startTimeView,
      @NonNull TextView startView, @NonNull ImageView tagImage, @NonNull TextView useCarView) {
    this.rootView = rootView;
    this.endView = endView;
    this.selectImage = selectImage;
    this.startTimeView = startTimeView;
    this.startView = startView;
    this.tagImage = tagImage;
    this.useCarView = useCarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogSelectJobCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogSelectJobCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row itself. Attachment happens only through addView below,
    // so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_dialog_select_job_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogSelectJobCarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first child that is missing. If both endView and
    // tagImage were absent, only endView would be named in the exception, because id still holds
    // its identifier at the break.
    missingId: {
      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.selectImage;
      ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.startTimeView;
      TextView startTimeView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.startView;
      TextView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.tagImage;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.useCarView;
      TextView useCarView = ViewBindings.findChildViewById(rootView, id);
      if (useCarView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout and otherwise throws ClassCastException.
      return new ItemDialogSelectJobCarBinding((ConstraintLayout) rootView, endView, selectImage,
          startTimeView, startView, tagImage, useCarView);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
