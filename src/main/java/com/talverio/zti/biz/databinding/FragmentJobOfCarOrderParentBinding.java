/*
 * Binds the fragment_job_of_car_order_parent layout, whose root is a PullRefreshView, to typed
 * fields for an AppBarLayout, a FrameLayout, a header LinearLayout, a RecyclerView and two
 * TextViews. inflate builds the view tree and hands it to bind, and bind looks up each child by ID
 * and throws on the first one that is absent. The root view is exposed both through getRoot and
 * through the pullView field, so both return the same object.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.smart.android.widget.refresh.PullRefreshView;
import com.talverio.zti.biz.R;

public final class FragmentJobOfCarOrderParentBinding implements ViewBinding {
  @NonNull
  private final PullRefreshView rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout llHead;

  /**
   * This is the same object as rootView, because bind takes it from the root instead of searching
   * among the children.
   */
  @NonNull
  public final PullRefreshView pullView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView selectView;

  @NonNull
  public final TextView sizeView;

  private FragmentJobOfCarOrderParentBinding(@NonNull PullRefreshView rootView,
      @NonNull AppBarLayout appBar, @NonNull FrameLayout fragment, @NonNull LinearLayout llHead,
      @NonNull PullRefreshView pullView, @NonNull RecyclerView rv, @NonNull TextView selectView,
      @NonNull TextView sizeView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.fragment = fragment;
    this.llHead = llHead;
    this.pullView = pullView;
    this.rv = rv;
    this.selectView = selectView;
    this.sizeView = sizeView;
  }

  @Override
  @NonNull
  public PullRefreshView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJobOfCarOrderParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJobOfCarOrderParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, and parent, if given, is used only
    // for layout parameters.
    View root = inflater.inflate(R.layout.fragment_job_of_car_order_parent, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJobOfCarOrderParentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    // The order of lookups decides which ID is reported. If both ll_head and rv are absent, the
    // break happens at ll_head, so only that name appears in the message.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = ViewBindings.findChildViewById(rootView, id);
      if (llHead == null) {
        break missingId;
      }

      // The root is taken as pullView without a lookup and without changing id. A root of another
      // type therefore fails here with a ClassCastException, not with the missing-view message.
      PullRefreshView pullView = (PullRefreshView) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.selectView;
      TextView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      id = R.id.sizeView;
      TextView sizeView = ViewBindings.findChildViewById(rootView, id);
      if (sizeView == null) {
        break missingId;
      }

      return new FragmentJobOfCarOrderParentBinding((PullRefreshView) rootView, appBar, fragment,
          llHead, pullView, rv, selectView, sizeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
