/*
 * Gives typed, non-null references to the views of the activity_mass_email_details layout, so
 * calling code can reach them without doing its own lookups. inflate creates the layout and hands
 * its root to bind, or bind is called directly on a root that is already inflated. bind searches
 * for twenty-two child ids in a fixed order and casts the root to ConstraintLayout. It builds the
 * binding only when every lookup succeeds; the first missing id aborts with an exception naming
 * it. Every field is final and set once by the private constructor, so a binding never changes
 * after it is made.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityMassEmailDetailsBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value getRoot returns; it is the same object as the public
   * main field, since bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView copyNameKeyView;

  @NonNull
  public final TextView copyNameView;

  @NonNull
  public final ConstraintLayout expandLayout;

  @NonNull
  public final TextView expandView;

  @NonNull
  public final TextView fileNumKeyView;

  @NonNull
  public final TextView fileNumView;

  @NonNull
  public final RecyclerView fileRV;

  @NonNull
  public final TextView fileTitleView;

  @NonNull
  public final TextView inNameKeyView;

  @NonNull
  public final TextView inNameView;

  @NonNull
  public final ImageView infoArrowImage;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final Button leftBtn;

  /**
   * Not found by id: bind fills it with the root view itself, so main and getRoot() give the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Button rightBtn;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView sendNameKeyView;

  @NonNull
  public final TextView sendNameView;

  @NonNull
  public final TextView timeKeyView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  private ActivityMassEmailDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull TextView contentView,
      @NonNull TextView copyNameKeyView, @NonNull TextView copyNameView,
      @NonNull ConstraintLayout expandLayout, @NonNull TextView expandView,
      @NonNull TextView fileNumKeyView, @NonNull TextView fileNumView, @NonNull RecyclerView fileRV,
      @NonNull TextView fileTitleView, @NonNull TextView inNameKeyView,
      @NonNull TextView inNameView, @NonNull ImageView infoArrowImage,
      @NonNull ConstraintLayout infoLayout, @NonNull Button leftBtn, @NonNull ConstraintLayout main,
      @NonNull Button rightBtn, @NonNull NestedScrollView scrollView,
      @NonNull TextView sendNameKeyView, @NonNull TextView sendNameView,
      @NonNull TextView timeKeyView, @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.contentView = contentView;
    this.copyNameKeyView = copyNameKeyView;
    this.copyNameView = copyNameView;
    this.expandLayout = expandLayout;
    this.expandView = expandView;
    this.fileNumKeyView = fileNumKeyView;
    this.fileNumView = fileNumView;
    this.fileRV = fileRV;
    this.fileTitleView = fileTitleView;
    this.inNameKeyView = inNameKeyView;
    this.inNameView = inNameView;
    this.infoArrowImage = infoArrowImage;
    this.infoLayout = infoLayout;
    this.leftBtn = leftBtn;
    this.main = main;
    this.rightBtn = rightBtn;
    this.scrollView = scrollView;
    this.sendNameKeyView = sendNameKeyView;
    this.sendNameView = sendNameView;
    this.timeKeyView = timeKeyView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches, so the root's layout attributes have no container
   * from which to build LayoutParams.
   */
  @NonNull
  public static ActivityMassEmailDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMassEmailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToParent is always false here, so the inflater can build
    // LayoutParams that suit the parent without adding the view; the check below does any
    // attaching.
    View root = inflater.inflate(R.layout.activity_mass_email_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMassEmailDetailsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which names it in the exception.
    int id;
    // Leaving this labelled block by break skips the return and falls through to the reporting
    // code, so id always holds the lookup that just failed.
    missingId: {
      // Lookups run in this order and stop at the first failure: if both contentView and timeView
      // are absent, id still holds R.id.contentView when the block breaks, so only contentView is
      // reported.
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.contentView;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.copyNameKeyView;
      TextView copyNameKeyView = ViewBindings.findChildViewById(rootView, id);
      if (copyNameKeyView == null) {
        break missingId;
      }

      id = R.id.copyNameView;
      TextView copyNameView = ViewBindings.findChildViewById(rootView, id);
      if (copyNameView == null) {
        break missingId;
      }

      id = R.id.expandLayout;
      ConstraintLayout expandLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.expandView;
      TextView expandView = ViewBindings.findChildViewById(rootView, id);
      if (expandView == null) {
        break missingId;
      }

      id = R.id.fileNumKeyView;
      TextView fileNumKeyView = ViewBindings.findChildViewById(rootView, id);
      if (fileNumKeyView == null) {
        break missingId;
      }

      id = R.id.fileNumView;
      TextView fileNumView = ViewBindings.findChildViewById(rootView, id);
      if (fileNumView == null) {
        break missingId;
      }

      id = R.id.fileRV;
      RecyclerView fileRV = ViewBindings.findChildViewById(rootView, id);
      if (fileRV == null) {
        break missingId;
      }

      id = R.id.fileTitleView;
      TextView fileTitleView = ViewBindings.findChildViewById(rootView, id);
      if (fileTitleView == null) {
        break missingId;
      }

      id = R.id.inNameKeyView;
      TextView inNameKeyView = ViewBindings.findChildViewById(rootView, id);
      if (inNameKeyView == null) {
        break missingId;
      }

      id = R.id.inNameView;
      TextView inNameView = ViewBindings.findChildViewById(rootView, id);
      if (inNameView == null) {
        break missingId;
      }

      id = R.id.infoArrowImage;
      ImageView infoArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (infoArrowImage == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.leftBtn;
      Button leftBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      // main needs no lookup because it is the root itself; if rootView is not a ConstraintLayout,
      // this cast throws ClassCastException here, after the first fifteen lookups and before
      // rightBtn is checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rightBtn;
      Button rightBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sendNameKeyView;
      TextView sendNameKeyView = ViewBindings.findChildViewById(rootView, id);
      if (sendNameKeyView == null) {
        break missingId;
      }

      id = R.id.sendNameView;
      TextView sendNameView = ViewBindings.findChildViewById(rootView, id);
      if (sendNameView == null) {
        break missingId;
      }

      id = R.id.timeKeyView;
      TextView timeKeyView = ViewBindings.findChildViewById(rootView, id);
      if (timeKeyView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups are non-null; the root is cast again, so the
      // first and main arguments are the same object.
      return new ActivityMassEmailDetailsBinding((ConstraintLayout) rootView, bottomLayout,
          contentView, copyNameKeyView, copyNameView, expandLayout, expandView, fileNumKeyView,
          fileNumView, fileRV, fileTitleView, inNameKeyView, inNameView, infoArrowImage, infoLayout,
          leftBtn, main, rightBtn, scrollView, sendNameKeyView, sendNameView, timeKeyView, timeView,
          titleView);
    }
    // getResourceName turns the int id into its full name, of the form package:id/entry, so the
    // message names the missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no throws clause and the failure shows up
    // wherever inflate or bind was called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
