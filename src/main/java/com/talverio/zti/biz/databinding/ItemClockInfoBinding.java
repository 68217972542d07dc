/*
 * Gives typed access to the seven children of the item_clock_info layout: TextViews, plain Views,
 * an ImageView and a Space. inflate creates the tree and bind looks up each child by id, in
 * declaration order. A missing child ends binding with a NullPointerException naming its resource.
 * On success the binding holds final references to that one tree, with getRoot returning its
 * ConstraintLayout.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemClockInfoBinding implements ViewBinding {
  /**
   * Private; callers get the root through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final ImageView ovalImage;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView updateView;

  /**
   * Private, so every instance comes from bind with all seven children present.
   */
  private ItemClockInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressView,
      @NonNull View line1, @NonNull View line2, @NonNull ImageView ovalImage, @NonNull Space space,
      @NonNull TextView titleView, @NonNull TextView updateView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.line1 = line1;
    this.line2 = line2;
    this.ovalImage = ovalImage;
    this.space = space;
    this.titleView = titleView;
    this.updateView = updateView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClockInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClockInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding below lets parent shape layout params while attaching stays
    // optional; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_clock_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClockInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out with id set to its resource; if space is absent, for
    // example, titleView and updateView are never looked up.
    missingId: {
      id = R.id.addressView;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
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

      id = R.id.ovalImage;
      ImageView ovalImage = ViewBindings.findChildViewById(rootView, id);
      if (ovalImage == null) {
        break missingId;
      }

      id = R.id.space;
      // Space is looked up and stored like the other children, so a layout without this id fails
      // to bind.
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.updateView;
      TextView updateView = ViewBindings.findChildViewById(rootView, id);
      if (updateView == null) {
        break missingId;
      }

      // The root cast happens after all children are found, so a root that is not a
      // ConstraintLayout fails with ClassCastException.
      return new ItemClockInfoBinding((ConstraintLayout) rootView, addressView, line1, line2,
          ovalImage, space, titleView, updateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
