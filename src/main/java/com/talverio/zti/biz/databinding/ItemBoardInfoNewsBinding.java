/*
 * Wraps one inflated item_board_info_news layout and holds an image, a time text view and a title
 * of the core widget type TagEndTextView. inflate inflates the layout and hands the root to bind,
 * which resolves the three ids in order. It builds the binding only if all three are found, and
 * otherwise throws a NullPointerException naming the first missing id.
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

import cn.talverio.zti.core.widget.TagEndTextView;

import com.talverio.zti.biz.R;

public final class ItemBoardInfoNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ovalImage;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TagEndTextView titleView;

  private ItemBoardInfoNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ovalImage, @NonNull TextView timeView, @NonNull TagEndTextView titleView) {
    this.rootView = rootView;
    this.ovalImage = ovalImage;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardInfoNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardInfoNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root itself. addView below attaches it only when requested,
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_board_info_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardInfoNewsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Lookups run ovalImage, timeView, titleView. The first null breaks out with id naming that
    // view.
    missingId: {
      id = R.id.ovalImage;
      ImageView ovalImage = ViewBindings.findChildViewById(rootView, id);
      if (ovalImage == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleView;
      // findChildViewById is generic, so the cast to TagEndTextView happens at this assignment. A
      // plain TextView with this id throws ClassCastException here rather than reaching the null
      // check.
      TagEndTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemBoardInfoNewsBinding((ConstraintLayout) rootView, ovalImage, timeView,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
