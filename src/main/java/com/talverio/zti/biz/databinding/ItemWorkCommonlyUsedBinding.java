/*
 * Binds item_work_commonly_used, whose FrameLayout root holds a single RecyclerView. inflate
 * creates the layout and forwards it to bind; bind also accepts a tree the caller inflated
 * elsewhere. A binding is only returned when rv is found, so the field is never null.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

/**
 * Views of item_work_commonly_used.
 */
public final class ItemWorkCommonlyUsedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rv;

  private ItemWorkCommonlyUsedBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkCommonlyUsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The new tree joins parent only when attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static ItemWorkCommonlyUsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_commonly_used, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * One lookup: when rv is absent, id still holds R.id.rv and the NullPointerException reports its
   * resource name. The root must be a FrameLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static ItemWorkCommonlyUsedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new ItemWorkCommonlyUsedBinding((FrameLayout) rootView, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

