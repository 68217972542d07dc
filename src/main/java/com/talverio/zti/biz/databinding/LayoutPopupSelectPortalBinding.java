/*
 * Binds the select-portal popup layout: a LinearLayout root containing a bottom view, a
 * LinearLayout content area and a MaxHeightRecyclerView. Both inflate overloads end in bind. bind
 * resolves the three ids under the root in order and throws a NullPointerException naming the
 * first one it cannot find, so every field of a returned binding is non-null.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.talverio.zti.biz.widget.MaxHeightRecyclerView;

import com.talverio.zti.biz.R;

public final class LayoutPopupSelectPortalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final MaxHeightRecyclerView rvType;

  private LayoutPopupSelectPortalBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomView, @NonNull LinearLayout llContent,
      @NonNull MaxHeightRecyclerView rvType) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.llContent = llContent;
    this.rvType = rvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupSelectPortalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupSelectPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; parent, if given, supplies layout parameters, and attaching
    // through addView needs it non-null.
    View root = inflater.inflate(R.layout.layout_popup_select_portal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupSelectPortalBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that is missing.
    int id;
    missingId: {
      // The resource id is bottom_View with a capital V, while the field is bottomView; renaming
      // the id in the layout must be matched here.
      id = R.id.bottom_View;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_type;
      MaxHeightRecyclerView rvType = ViewBindings.findChildViewById(rootView, id);
      if (rvType == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutPopupSelectPortalBinding((LinearLayout) rootView, bottomView, llContent,
          rvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
