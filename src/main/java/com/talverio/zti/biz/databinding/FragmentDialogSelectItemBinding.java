/*
 * Binds the select-item dialog layout. inflate builds the tree, and bind pulls out a cancel text
 * view, a RecyclerView and a plain View by ID, stopping at the first one absent. The fields are
 * final and set only by the private constructor, so a binding can only come from inflate or bind
 * with all views present.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class FragmentDialogSelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final RecyclerView rv;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup and callers get only View
   * methods.
   */
  @NonNull
  public final View spaceView;

  private FragmentDialogSelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelView, @NonNull RecyclerView rv, @NonNull View spaceView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.rv = rv;
    this.spaceView = spaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call; when attachToParent is true the root is added here
    // instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dialog_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSelectItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.cancelView;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.spaceView;
      // Checked last, so it is named in the message only when cancelView and rv were both found.
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      // The root is cast with no check of its own; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentDialogSelectItemBinding((ConstraintLayout) rootView, cancelView, rv,
          spaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
