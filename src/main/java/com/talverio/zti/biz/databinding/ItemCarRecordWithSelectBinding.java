/*
 * Gives typed access to the seven children of the item_car_record_with_select layout: five
 * TextViews and two ImageViews. inflate creates the tree and bind resolves each child by id. A
 * missing child ends binding with a NullPointerException naming it, so a returned binding always
 * has every field set. getRoot returns the top ConstraintLayout of the same tree.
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

public final class ItemCarRecordWithSelectBinding implements ViewBinding {
  /**
   * Private; callers reach the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endView;

  @NonNull
  public final TextView mileageKeyView;

  @NonNull
  public final TextView mileageView;

  @NonNull
  public final ImageView selectImage;

  @NonNull
  public final TextView startView;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView timeView;

  /**
   * Only bind calls this, and only once all seven lookups have returned non-null views.
   */
  private ItemCarRecordWithSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endView, @NonNull TextView mileageKeyView, @NonNull TextView mileageView,
      @NonNull ImageView selectImage, @NonNull TextView startView, @NonNull ImageView tagImage,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.endView = endView;
    this.mileageKeyView = mileageKeyView;
    this.mileageView = mileageView;
    this.selectImage = selectImage;
    this.startView = startView;
    this.tagImage = tagImage;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarRecordWithSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarRecordWithSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but the view is attached only via addView below;
    // attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.item_car_record_with_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarRecordWithSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run endView, mileageKeyView, mileageView, selectImage, startView, tagImage,
    // timeView; if mileageView and tagImage were both absent, the error would name mileageView,
    // since the first failure breaks out.
    missingId: {
      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.mileageKeyView;
      TextView mileageKeyView = ViewBindings.findChildViewById(rootView, id);
      if (mileageKeyView == null) {
        break missingId;
      }

      id = R.id.mileageView;
      TextView mileageView = ViewBindings.findChildViewById(rootView, id);
      if (mileageView == null) {
        break missingId;
      }

      id = R.id.selectImage;
      // findChildViewById returns a generic view type, so a view of another class under this id
      // fails with ClassCastException at this assignment rather than as a missing view.
      ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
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

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      return new ItemCarRecordWithSelectBinding((ConstraintLayout) rootView, endView, mileageKeyView,
          mileageView, selectImage, startView, tagImage, timeView);
    }
    // getResourceName turns the int id kept from the failed lookup into a readable
    // package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
