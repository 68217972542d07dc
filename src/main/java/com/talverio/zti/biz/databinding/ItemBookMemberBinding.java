/*
 * Binds the six children of the item_book_member layout to typed fields: two ImageViews
 * (callImage, shareImage), a TextImageView (logoImage) and three TextViews (nameView, companyView,
 * postView). Both inflate overloads end in bind, and a caller holding an already inflated root can
 * call bind directly. bind resolves all six children under the root before it builds the object,
 * so once construction succeeds no public field is null.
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

public final class ItemBookMemberBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is typed as ConstraintLayout because bind
   * casts the layout root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView callImage;

  @NonNull
  public final TextView companyView;

  @NonNull
  public final TextImageView logoImage;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView postView;

  @NonNull
  public final ImageView shareImage;

  private ItemBookMemberBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView callImage,
      @NonNull TextView companyView, @NonNull TextImageView logoImage, @NonNull TextView nameView,
      @NonNull TextView postView, @NonNull ImageView shareImage) {
    this.rootView = rootView;
    this.callImage = callImage;
    this.companyView = companyView;
    this.logoImage = logoImage;
    this.nameView = nameView;
    this.postView = postView;
    this.shareImage = shareImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot
    // stays false and any attaching happens by hand below, so bind always receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.item_book_member, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Children are looked up in field order. If both nameView and postView were absent, the
    // exception would name nameView, the first one reached.
    missingId: {
      id = R.id.callImage;
      ImageView callImage = ViewBindings.findChildViewById(rootView, id);
      if (callImage == null) {
        break missingId;
      }

      id = R.id.companyView;
      TextView companyView = ViewBindings.findChildViewById(rootView, id);
      if (companyView == null) {
        break missingId;
      }

      id = R.id.logoImage;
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

      id = R.id.shareImage;
      ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      // This cast throws ClassCastException for any root that is not a ConstraintLayout, even
      // after all six lookups have succeeded.
      return new ItemBookMemberBinding((ConstraintLayout) rootView, callImage, companyView,
          logoImage, nameView, postView, shareImage);
    }
    // Turns the int id into its full resource name, so the message names the absent view instead
    // of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
