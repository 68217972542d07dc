/*
 * Wraps one inflated item_board_file_notify layout and holds its tag, time and title text views.
 * inflate inflates the layout and forwards the root to bind, and bind can also be applied to a
 * view that already holds this layout. bind resolves the three ids in order and returns a binding
 * only when all are found. Otherwise it throws a NullPointerException naming the first absent one.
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

public final class ItemBoardFileNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleView;

  private ItemBoardFileNotifyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tagView,
      @NonNull TextView timeView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.tagView = tagView;
    this.timeView = timeView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBoardFileNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBoardFileNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root, not the parent. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_board_file_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBoardFileNotifyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it.
    int id;
    // Order is tagView, timeView, titleView. When both tagView and timeView are absent, the
    // exception names tagView, since the break happens at the first failure.
    missingId: {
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

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // All three views are non-null here. The cast requires the root to be a ConstraintLayout, or
      // it throws ClassCastException.
      return new ItemBoardFileNotifyBinding((ConstraintLayout) rootView, tagView, timeView,
          titleView);
    }
    // Turns the failed id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
