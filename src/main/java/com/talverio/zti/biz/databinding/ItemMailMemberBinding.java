/*
 * Ties the item_mail_member layout to typed final fields: a ConstraintLayout root with two
 * ImageViews, a TextImageView and three TextViews. Both inflate overloads inflate the layout and
 * pass its root to bind. bind checks the six ids in field order, from checkImage through postView,
 * and throws at the first one not found, so a returned binding has every field set.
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

import cn.talverio.zti.biz.widget.TextImageView;

import com.talverio.zti.biz.R;

public final class ItemMailMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView companyView;

  @NonNull
  public final ImageView delImage;

  @NonNull
  public final TextImageView logoImage;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView postView;

  private ItemMailMemberBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkImage,
      @NonNull TextView companyView, @NonNull ImageView delImage, @NonNull TextImageView logoImage,
      @NonNull TextView nameView, @NonNull TextView postView) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.companyView = companyView;
    this.delImage = delImage;
    this.logoImage = logoImage;
    this.nameView = nameView;
    this.postView = postView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root its layout params without attaching
    // it; the following addView attaches it, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mail_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailMemberBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.checkImage;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.companyView;
      TextView companyView = ViewBindings.findChildViewById(rootView, id);
      if (companyView == null) {
        break missingId;
      }

      id = R.id.delImage;
      ImageView delImage = ViewBindings.findChildViewById(rootView, id);
      if (delImage == null) {
        break missingId;
      }

      id = R.id.logoImage;
      // The result is typed as TextImageView; a view of any other class under this id fails with a
      // ClassCastException on assignment instead of the missing-view error.
      TextImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.postView;
      TextView postView = ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws a ClassCastException.
      return new ItemMailMemberBinding((ConstraintLayout) rootView, checkImage, companyView,
          delImage, logoImage, nameView, postView);
    }
    // The id kept from the failed check becomes a package:type/entry name; with delImage and
    // postView both absent, delImage is named because it is checked third.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
