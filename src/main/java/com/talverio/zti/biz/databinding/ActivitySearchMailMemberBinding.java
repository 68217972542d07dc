/*
 * Holds the nine required views of the search-mail-member layout as final public fields, including
 * bottomLayout, nextBtn, the count views and removeView. inflate produces a detached root or adds
 * it to a parent, and always ends in bind, the only code that calls the private constructor. bind
 * checks every id in field order and fails on the first absent one.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivitySearchMailMemberBinding implements ViewBinding {
  /**
   * Root of the inflated layout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView numKeyView;

  @NonNull
  public final TextView numView;

  @NonNull
  public final TextView removeView;

  @NonNull
  public final EditText searchEdit;

  private ActivitySearchMailMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView cancelView,
      @NonNull FrameLayout fragment, @NonNull ImageView ivClear, @NonNull Button nextBtn,
      @NonNull TextView numKeyView, @NonNull TextView numView, @NonNull TextView removeView,
      @NonNull EditText searchEdit) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cancelView = cancelView;
    this.fragment = fragment;
    this.ivClear = ivClear;
    this.nextBtn = nextBtn;
    this.numKeyView = numKeyView;
    this.numView = numView;
    this.removeView = removeView;
    this.searchEdit = searchEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchMailMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, so the root's
    // own layout_ width and height attributes are not applied; pass a parent when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMailMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does. Both cases therefore take the same
    // path, and parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search_mail_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchMailMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups are all-or-nothing. If bottomLayout, cancelView, fragment and ivClear resolve but
    // nextBtn does not, the block exits with id equal to R.id.nextBtn, the remaining four lookups
    // are skipped and no partial binding is returned.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelView;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.numKeyView;
      TextView numKeyView = ViewBindings.findChildViewById(rootView, id);
      if (numKeyView == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.removeView;
      TextView removeView = ViewBindings.findChildViewById(rootView, id);
      if (removeView == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // Every reference passed here was checked non-null above, which keeps the @NonNull fields
      // true.
      return new ActivitySearchMailMemberBinding((ConstraintLayout) rootView, bottomLayout,
          cancelView, fragment, ivClear, nextBtn, numKeyView, numView, removeView, searchEdit);
    }
    // When several views are missing, only the first in lookup order appears in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
