/*
 * Exposes the title, tag and time texts of one item_work_approval row as typed fields. Callers get
 * a binding either by having inflate create the row, which then calls bind, or by calling bind on
 * an existing row. The three lookups must all succeed before the private constructor runs, so
 * every field of a returned binding refers to a live child view.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

/**
 * Views of item_work_approval.
 */
public final class ItemWorkApprovalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final TextView timeView;

  private ItemWorkApprovalBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull TextView tagView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.tagView = tagView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater size the row's root correctly even when attachToParent is
   * false; when it is true, parent must be non-null for addView.
   */
  @NonNull
  public static ItemWorkApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves titleView, tagView and timeView in turn. The first miss breaks out with id still
   * holding that view's id, which is turned into its resource name for the NullPointerException,
   * so a row without tagView reports a name ending in id/tagView.
   */
  @NonNull
  public static ItemWorkApprovalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tagView;
      TextView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      return new ItemWorkApprovalBinding((ConstraintLayout) rootView, titleView, tagView, timeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

