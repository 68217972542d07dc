/*
 * Binds one item_message row: a title, content text, time and a red marker view, all found under a
 * ConstraintLayout root. The tree comes either from inflate, which creates it and forwards it to
 * bind, or directly from a caller's existing view. Construction only happens after every lookup
 * has succeeded, so none of the four fields is ever null.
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
 * Views of item_message.
 */
public final class ItemMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView timeView;

  /**
   * Typed as plain View, so the layout may use any view class for this marker without changing the
   * binding.
   */
  @NonNull
  public final View redView;

  private ItemMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull TextView contentView, @NonNull TextView timeView, @NonNull View redView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.contentView = contentView;
    this.timeView = timeView;
    this.redView = redView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent only shapes the root's layout params. With true, parent must
   * be non-null, because addView is called on it.
   */
  @NonNull
  public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks titleView, contentView, timeView and redView in that order. On the first null it leaves
   * the labelled block and throws NullPointerException with that id's resource name; if
   * contentView is missing, for example, the message ends in id/contentView.
   */
  @NonNull
  public static ItemMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.contentView;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.redView;
      View redView = ViewBindings.findChildViewById(rootView, id);
      if (redView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the row's root is not a ConstraintLayout.
      return new ItemMessageBinding((ConstraintLayout) rootView, titleView, contentView, timeView, redView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

