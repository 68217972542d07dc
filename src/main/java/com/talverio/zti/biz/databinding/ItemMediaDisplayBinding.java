/*
 * Gives typed access to the three child views of one item_media_display row, either inflated here
 * or found in a tree the caller already has. inflate builds the tree and passes it to bind. bind
 * finds delImage, fileImage and fileNameView in that order and fails fast on the first one
 * missing, so a binding that exists always has all three.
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

/**
 * Holds the views of item_media_display, one attachment of a mail: its icon, name and remove button.
 */
public final class ItemMediaDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delImage;

  @NonNull
  public final ImageView fileImage;

  @NonNull
  public final TextView fileNameView;

  private ItemMediaDisplayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView delImage,
      @NonNull ImageView fileImage, @NonNull TextView fileNameView) {
    this.rootView = rootView;
    this.delImage = delImage;
    this.fileImage = fileImage;
    this.fileNameView = fileNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params even when nothing is attached. When attachToParent is true,
   * parent must not be null, since the new row is handed to its addView.
   */
  @NonNull
  public static ItemMediaDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_media_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null lookup jumps past the constructor call, leaving id set to the missing view. The error
   * then names that view by its resource name, such as a message ending in id/fileImage when only
   * the icon is absent.
   */
  @NonNull
  public static ItemMediaDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delImage;
      ImageView delImage = ViewBindings.findChildViewById(rootView, id);
      if (delImage == null) {
        break missingId;
      }
      id = R.id.fileImage;
      ImageView fileImage = ViewBindings.findChildViewById(rootView, id);
      if (fileImage == null) {
        break missingId;
      }
      id = R.id.fileNameView;
      TextView fileNameView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameView == null) {
        break missingId;
      }
      // Throws ClassCastException if the row's root is not a ConstraintLayout.
      return new ItemMediaDisplayBinding((ConstraintLayout) rootView, delImage, fileImage, fileNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
