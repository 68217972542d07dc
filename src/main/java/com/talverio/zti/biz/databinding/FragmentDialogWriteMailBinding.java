/*
 * Wraps the fragment_dialog_write_mail layout so callers reach its fourteen named views through
 * typed final fields instead of repeated lookups. Instances come only from the static inflate
 * overloads or bind. Both inflate paths funnel into bind, which looks up every view and then
 * constructs the object, so a returned instance has every field filled. The root is exposed
 * through getRoot as a ConstraintLayout. Any view whose ID is absent makes bind throw rather than
 * return a partial object.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class FragmentDialogWriteMailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final ConstraintLayout ccLayout;

  @NonNull
  public final RecyclerView ccRv;

  @NonNull
  public final TextView ccTitleView;

  @NonNull
  public final TextView ccView;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView receivingRv;

  @NonNull
  public final TextView receivingView;

  @NonNull
  public final TextView titleKeyView;

  @NonNull
  public final EditText titleView;

  /**
   * Private so that bind is the only path that builds an instance, which means each argument has
   * already passed a null check.
   */
  private FragmentDialogWriteMailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelView, @NonNull ConstraintLayout ccLayout, @NonNull RecyclerView ccRv,
      @NonNull TextView ccTitleView, @NonNull TextView ccView, @NonNull EditText contentEdit,
      @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull ConstraintLayout mainLayout, @NonNull RecyclerView receivingRv,
      @NonNull TextView receivingView, @NonNull TextView titleKeyView, @NonNull EditText titleView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.ccLayout = ccLayout;
    this.ccRv = ccRv;
    this.ccTitleView = ccTitleView;
    this.ccView = ccView;
    this.contentEdit = contentEdit;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.mainLayout = mainLayout;
    this.receivingRv = receivingRv;
    this.receivingView = receivingView;
    this.titleKeyView = titleKeyView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogWriteMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no container to build layout
    // params from. Use the three-argument form when the parent's params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogWriteMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. Attaching
    // is always deferred (false) and done explicitly below, so the returned View is the inflated
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_dialog_write_mail, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, otherwise this call
      // fails with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogWriteMailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id before searching, so when a break leaves this block, id still names
    // the view that was not found. For example, if ccRv is absent, the lookups for cancelView and
    // ccLayout succeed, id is left at R.id.ccRv, and the error names that ID.
    missingId: {
      id = R.id.cancelView;
      // findChildViewById searches the views beneath rootView; the root itself is bound separately
      // through the cast at the end.
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.ccLayout;
      ConstraintLayout ccLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccLayout == null) {
        break missingId;
      }

      id = R.id.ccRv;
      RecyclerView ccRv = ViewBindings.findChildViewById(rootView, id);
      if (ccRv == null) {
        break missingId;
      }

      id = R.id.ccTitleView;
      TextView ccTitleView = ViewBindings.findChildViewById(rootView, id);
      if (ccTitleView == null) {
        break missingId;
      }

      id = R.id.ccView;
      TextView ccView = ViewBindings.findChildViewById(rootView, id);
      if (ccView == null) {
        break missingId;
      }

      id = R.id.contentEdit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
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

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.receivingRv;
      RecyclerView receivingRv = ViewBindings.findChildViewById(rootView, id);
      if (receivingRv == null) {
        break missingId;
      }

      id = R.id.receivingView;
      TextView receivingView = ViewBindings.findChildViewById(rootView, id);
      if (receivingView == null) {
        break missingId;
      }

      id = R.id.titleKeyView;
      TextView titleKeyView = ViewBindings.findChildViewById(rootView, id);
      if (titleKeyView == null) {
        break missingId;
      }

      id = R.id.titleView;
      EditText titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Binding any other view type
      // throws ClassCastException here, after all lookups have passed.
      return new FragmentDialogWriteMailBinding((ConstraintLayout) rootView, cancelView, ccLayout,
          ccRv, ccTitleView, ccView, contentEdit, line1, line2, line3, mainLayout, receivingRv,
          receivingView, titleKeyView, titleView);
    }
    // Reached only after a break. getResourceName turns the numeric ID into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
