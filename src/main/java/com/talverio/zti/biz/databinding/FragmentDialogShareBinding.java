/*
 * Binds the share dialog layout, which has sixteen required child views. inflate builds the tree
 * and hands its root to bind, which resolves each child by ID in alphabetical order of field name,
 * from bgImage to wxView, and passes them all to the private constructor. The children are ten
 * TextViews, an ImageView, a TextImageView, a RecyclerView, two ConstraintLayouts and a plain
 * View. The binding keeps no state beyond these final references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.talverio.zti.biz.widget.TextImageView;

import com.talverio.zti.biz.R;

public final class FragmentDialogShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final TextView copyView;

  @NonNull
  public final TextView dingView;

  @NonNull
  public final TextView emailView;

  /**
   * Looked up like any child, not taken from the root. If the view with this ID is not a
   * ConstraintLayout, the assignment in bind throws ClassCastException, because findChildViewById
   * returns its result cast to the requested type.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView landlineView;

  /**
   * Plain View, so bind checks only that the ID exists, not its widget type.
   */
  @NonNull
  public final View line1;

  /**
   * Typed as the app's TextImageView; a view with this ID of another class makes bind throw
   * ClassCastException rather than the missing-ID error.
   */
  @NonNull
  public final TextImageView logoImage;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final RecyclerView postRv;

  @NonNull
  public final TextView postView;

  @NonNull
  public final TextView saveView;

  @NonNull
  public final ConstraintLayout shareLayout;

  @NonNull
  public final TextView wxView;

  /**
   * Parameters follow the same alphabetical order bind uses. When adding a view, keep the field,
   * parameter, assignment and the call in bind in step, since ten arguments share the TextView
   * type and a swap among them still compiles.
   */
  private FragmentDialogShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgImage, @NonNull TextView cancelView, @NonNull TextView copyView,
      @NonNull TextView dingView, @NonNull TextView emailView,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView landlineView, @NonNull View line1,
      @NonNull TextImageView logoImage, @NonNull TextView nameView, @NonNull TextView phoneView,
      @NonNull RecyclerView postRv, @NonNull TextView postView, @NonNull TextView saveView,
      @NonNull ConstraintLayout shareLayout, @NonNull TextView wxView) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.cancelView = cancelView;
    this.copyView = copyView;
    this.dingView = dingView;
    this.emailView = emailView;
    this.infoLayout = infoLayout;
    this.landlineView = landlineView;
    this.line1 = line1;
    this.logoImage = logoImage;
    this.nameView = nameView;
    this.phoneView = phoneView;
    this.postRv = postRv;
    this.postView = postView;
    this.saveView = saveView;
    this.shareLayout = shareLayout;
    this.wxView = wxView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers get the root's layout
    // type without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes give it no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the root is added below only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogShareBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Only the first absent ID in this order is reported. If emailView and wxView are both
    // missing, the message names emailView, and wxView surfaces only once emailView exists in the
    // layout.
    missingId: {
      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.cancelView;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.copyView;
      TextView copyView = ViewBindings.findChildViewById(rootView, id);
      if (copyView == null) {
        break missingId;
      }

      id = R.id.dingView;
      TextView dingView = ViewBindings.findChildViewById(rootView, id);
      if (dingView == null) {
        break missingId;
      }

      id = R.id.emailView;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.landlineView;
      TextView landlineView = ViewBindings.findChildViewById(rootView, id);
      if (landlineView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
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

      id = R.id.phoneView;
      TextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.postRv;
      RecyclerView postRv = ViewBindings.findChildViewById(rootView, id);
      if (postRv == null) {
        break missingId;
      }

      id = R.id.postView;
      TextView postView = ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      id = R.id.saveView;
      TextView saveView = ViewBindings.findChildViewById(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      ConstraintLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.wxView;
      TextView wxView = ViewBindings.findChildViewById(rootView, id);
      if (wxView == null) {
        break missingId;
      }

      // All sixteen lookups succeeded. The root cast is the last check, so a root that is not a
      // ConstraintLayout passes every lookup and fails only here with ClassCastException.
      return new FragmentDialogShareBinding((ConstraintLayout) rootView, bgImage, cancelView,
          copyView, dingView, emailView, infoLayout, landlineView, line1, logoImage, nameView,
          phoneView, postRv, postView, saveView, shareLayout, wxView);
    }
    // e.g. a missing wxView gives "Missing required view with ID: com.talverio.zti.biz:id/wxView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
