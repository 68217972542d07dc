/*
 * Binds the multiple-image preview dialog layout. inflate builds the tree under a ConstraintLayout
 * root, and bind resolves a text view, a close image and a FrameLayout by ID before wrapping them
 * with the root. The root is kept twice, as rootView for getRoot() and as the public main field,
 * so both name one view.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class FragmentDialogMultipleImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final FrameLayout fragment;

  /**
   * Not looked up: bind assigns the root itself, so main is the same object getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout main;

  private FragmentDialogMultipleImagePreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeView, @NonNull ImageView closeImage, @NonNull FrameLayout fragment,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.changeView = changeView;
    this.closeImage = closeImage;
    this.fragment = fragment;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogMultipleImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot turn the root's layout attributes into layout params,
    // so a view from this overload carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogMultipleImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dialog_multiple_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogMultipleImagePreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Leaving by break skips the return with id set to the failed lookup; reaching the return
    // means all three children were found.
    missingId: {
      id = R.id.changeView;
      TextView changeView = ViewBindings.findChildViewById(rootView, id);
      if (changeView == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      // Cast only after every lookup succeeds, so a missing child is reported before a root of the
      // wrong type can fail.
      ConstraintLayout main = (ConstraintLayout) rootView;

      return new FragmentDialogMultipleImagePreviewBinding((ConstraintLayout) rootView, changeView,
          closeImage, fragment, main);
    }
    // The name has the form package:type/entry, e.g. "com.talverio.zti.biz:id/closeImage".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
