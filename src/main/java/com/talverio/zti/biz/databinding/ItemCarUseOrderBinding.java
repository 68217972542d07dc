/*
 * Gives typed access to the item_car_use_order layout: seven TextViews and one ImageView under a
 * ConstraintLayout root. inflate builds the tree and delegates to bind. bind resolves each child
 * by id, in declaration order, and either returns a binding with all fields set or throws on the
 * first child it cannot find. The fields are final, so the binding stays tied to the one tree it
 * was built from.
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

public final class ItemCarUseOrderBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carNumberKeyView;

  @NonNull
  public final TextView carNumberView;

  @NonNull
  public final TextView commentView;

  @NonNull
  public final TextView endView;

  @NonNull
  public final TextView startTimeView;

  @NonNull
  public final TextView startView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final ImageView tagImage;

  /**
   * Private, so bind is the only path to an instance and the null checks cannot be bypassed.
   */
  private ItemCarUseOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView carNumberKeyView, @NonNull TextView carNumberView,
      @NonNull TextView commentView, @NonNull TextView endView, @NonNull TextView startTimeView,
      @NonNull TextView startView, @NonNull TextView statusView, @NonNull ImageView tagImage) {
    this.rootView = rootView;
    this.carNumberKeyView = carNumberKeyView;
    this.carNumberView = carNumberView;
    this.commentView = commentView;
    this.endView = endView;
    this.startTimeView = startTimeView;
    this.startView = startView;
    this.statusView = statusView;
    this.tagImage = tagImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarUseOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the inflated root has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarUseOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps parent's layout params without letting the
    // inflater attach; if attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_car_use_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarUseOrderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing child jumps past the return to the throw; for example, if commentView is absent,
    // id is R.id.commentView and the later five lookups never run.
    missingId: {
      id = R.id.carNumberKeyView;
      TextView carNumberKeyView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberKeyView == null) {
        break missingId;
      }

      id = R.id.carNumberView;
      TextView carNumberView = ViewBindings.findChildViewById(rootView, id);
      if (carNumberView == null) {
        break missingId;
      }

      id = R.id.commentView;
      TextView commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.startTimeView;
      TextView startTimeView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.startView;
      TextView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tagImage;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException, not as a missing view.
      return new ItemCarUseOrderBinding((ConstraintLayout) rootView, carNumberKeyView,
          carNumberView, commentView, endView, startTimeView, startView, statusView, tagImage);
    }
    // The name is resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
