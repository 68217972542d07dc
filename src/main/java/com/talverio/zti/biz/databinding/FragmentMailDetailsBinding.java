/*
 * Maps the fragment_mail_details layout onto twenty public view fields under a NestedScrollView
 * root: mostly TextViews, whose names pair a ...KeyView with a ...View, plus two
 * ConstraintLayouts, an ImageView, a RecyclerView and the root again as scrollView. Both inflate
 * overloads create the tree and pass it to bind. bind resolves each field by resource ID in the
 * order the fields are declared and stops at the first one it cannot find. A binding holds only
 * the final references taken when bind ran.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class FragmentMailDetailsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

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

  /**
   * fileRV is only bound as a RecyclerView; this class sets no adapter or layout manager on it.
   */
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
  public final TextView readView;

  /**
   * scrollView is the root view itself, not a child, so it and getRoot return the same
   * NestedScrollView.
   */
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

  /**
   * Parameters follow the field declaration order, and bind passes the found views by position.
   * Many parameters share the type TextView, so a swap between this list and the call in bind
   * would still compile but bind the wrong views.
   */
  private FragmentMailDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView contentView, @NonNull TextView copyNameKeyView,
      @NonNull TextView copyNameView, @NonNull ConstraintLayout expandLayout,
      @NonNull TextView expandView, @NonNull TextView fileNumKeyView,
      @NonNull TextView fileNumView, @NonNull RecyclerView fileRV,
      @NonNull TextView fileTitleView, @NonNull TextView inNameKeyView,
      @NonNull TextView inNameView, @NonNull ImageView infoArrowImage,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView readView,
      @NonNull NestedScrollView scrollView, @NonNull TextView sendNameKeyView,
      @NonNull TextView sendNameView, @NonNull TextView timeKeyView, @NonNull TextView timeView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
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
    this.readView = readView;
    this.scrollView = scrollView;
    this.sendNameKeyView = sendNameKeyView;
    this.sendNameView = sendNameView;
    this.timeKeyView = timeKeyView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot makes inflate return the layout root itself, and parent, when
    // non-null, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_mail_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    // The block exits either by returning a complete binding or by a break, and at a break id
    // holds the ID of the failed lookup. For example, if contentView through fileRV are found but
    // fileTitleView is not, id is R.id.fileTitleView when control reaches the exception.
    missingId: {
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

      id = R.id.readView;
      TextView readView = ViewBindings.findChildViewById(rootView, id);
      if (readView == null) {
        break missingId;
      }

      // The root is used as scrollView without a search and without setting id. A root that is not
      // a NestedScrollView throws a ClassCastException here instead of the missing-view exception.
      NestedScrollView scrollView = (NestedScrollView) rootView;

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

      // rootView is cast again for the root field; it is the same object as scrollView, so this
      // cast succeeds whenever the one above did.
      return new FragmentMailDetailsBinding((NestedScrollView) rootView, contentView,
          copyNameKeyView, copyNameView, expandLayout, expandView, fileNumKeyView, fileNumView,
          fileRV, fileTitleView, inNameKeyView, inNameView, infoArrowImage, infoLayout, readView,
          scrollView, sendNameKeyView, sendNameView, timeKeyView, timeView, titleView);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // missing view instead of a bare number. If the ID is not known to the resources, this call
    // itself throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
