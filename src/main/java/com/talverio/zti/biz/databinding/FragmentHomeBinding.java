/*
 * Binds the fragment_home layout to fourteen typed fields under a ConstraintLayout root, including
 * a Banner, a SmartRefreshLayout, a NestedScrollView and a RecyclerView. Construction goes through
 * inflate, which delegates to bind, and bind resolves every view by ID before calling the private
 * constructor. If any of those IDs has no matching view beneath the root, bind throws a
 * NullPointerException naming that ID instead of returning. Code holding an instance can therefore
 * use each field without null checks.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.talverio.zti.biz.widget.pager2banner.Banner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talverio.zti.biz.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final Banner banner;

  @NonNull
  public final LinearLayout boardLayout;

  @NonNull
  public final RecyclerView fixedRV;

  @NonNull
  public final ImageView morningImage;

  @NonNull
  public final ImageView msgImage;

  @NonNull
  public final ImageView msgOvalImage;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ImageView saoImage;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Space space;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvProject;

  /**
   * The argument order must match the call in bind. Several parameters share a type (five
   * ImageViews, two TextViews), so a swapped pair would still compile and bind the wrong view.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImage,
      @NonNull Banner banner, @NonNull LinearLayout boardLayout, @NonNull RecyclerView fixedRV,
      @NonNull ImageView morningImage, @NonNull ImageView msgImage,
      @NonNull ImageView msgOvalImage, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ImageView saoImage, @NonNull NestedScrollView scrollView, @NonNull Space space,
      @NonNull ConstraintLayout topLayout, @NonNull TextView tvEmpty,
      @NonNull TextView tvProject) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.banner = banner;
    this.boardLayout = boardLayout;
    this.fixedRV = fixedRV;
    this.morningImage = morningImage;
    this.msgImage = msgImage;
    this.msgOvalImage = msgOvalImage;
    this.refreshLayout = refreshLayout;
    this.saoImage = saoImage;
    this.scrollView = scrollView;
    this.space = space;
    this.topLayout = topLayout;
    this.tvEmpty = tvEmpty;
    this.tvProject = tvProject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root, not the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block gives fourteen null checks one shared exit. Any break jumps past the
    // return to the error path, carrying the last id assigned.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.banner;
      // The lookup's generic result is matched to Banner by the declared variable type. A view of
      // another class under this ID throws ClassCastException here rather than being caught by the
      // null check.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.boardLayout;
      LinearLayout boardLayout = ViewBindings.findChildViewById(rootView, id);
      if (boardLayout == null) {
        break missingId;
      }

      id = R.id.fixedRV;
      RecyclerView fixedRV = ViewBindings.findChildViewById(rootView, id);
      if (fixedRV == null) {
        break missingId;
      }

      id = R.id.morningImage;
      ImageView morningImage = ViewBindings.findChildViewById(rootView, id);
      if (morningImage == null) {
        break missingId;
      }

      id = R.id.msgImage;
      ImageView msgImage = ViewBindings.findChildViewById(rootView, id);
      if (msgImage == null) {
        break missingId;
      }

      id = R.id.msgOvalImage;
      ImageView msgOvalImage = ViewBindings.findChildViewById(rootView, id);
      if (msgOvalImage == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.saoImage;
      ImageView saoImage = ViewBindings.findChildViewById(rootView, id);
      if (saoImage == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // Layout ID tv_project feeds the field tvProject.
      id = R.id.tv_project;
      TextView tvProject = ViewBindings.findChildViewById(rootView, id);
      if (tvProject == null) {
        break missingId;
      }

      // Only reached when all fourteen lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, arrowImage, banner, boardLayout,
          fixedRV, morningImage, msgImage, msgOvalImage, refreshLayout, saoImage, scrollView, space,
          topLayout, tvEmpty, tvProject);
    }
    // For example, a missing scrollView leaves id at R.id.scrollView, and the thrown message ends
    // with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
