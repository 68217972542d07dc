/*
 * Ties the item_mail_manager layout to typed final fields: a ConstraintLayout root holding a
 * divider View and two TextViews named redView and titleView. Both inflate overloads inflate the
 * layout and pass its root to bind. bind resolves line, redView and titleView in that order and
 * constructs the binding only when all three are found.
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

public final class ItemMailManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView redView;

  @NonNull
  public final TextView titleView;

  private ItemMailManagerBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView redView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.line = line;
    this.redView = redView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params; the
    // separate addView does the attaching and keeps root as the inflated view, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mail_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailManagerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // redView is typed as TextView here, so the view with this id must be a TextView or a
      // subclass.
      id = R.id.redView;
      TextView redView = ViewBindings.findChildViewById(rootView, id);
      if (redView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws a ClassCastException
      // here.
      return new ItemMailManagerBinding((ConstraintLayout) rootView, line, redView, titleView);
    }
    // With several views absent, only the first in lookup order is reported; for example, line
    // missing hides any later absence.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
