/*
 * Binds the two TextView children of the item_book_member_post layout, departmentView and
 * nameView, under a ConstraintLayout root. Both inflate overloads finish in bind, which looks up
 * each child in turn and throws with the resource name of the first one it cannot find.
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

public final class ItemBookMemberPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView departmentView;

  @NonNull
  public final TextView nameView;

  private ItemBookMemberPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView departmentView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.departmentView = departmentView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookMemberPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookMemberPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself. A non-null parent
    // only supplies layout params until addView attaches it below.
    View root = inflater.inflate(R.layout.item_book_member_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookMemberPostBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // departmentView is checked before nameView, so a layout missing both reports departmentView.
    missingId: {
      id = R.id.departmentView;
      TextView departmentView = ViewBindings.findChildViewById(rootView, id);
      if (departmentView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // A root of any other class throws ClassCastException here.
      return new ItemBookMemberPostBinding((ConstraintLayout) rootView, departmentView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
