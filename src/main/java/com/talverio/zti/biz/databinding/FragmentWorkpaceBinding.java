/*
 * Binds the workpace layout, rooted at a ConstraintLayout, to ten typed child fields, including a
 * SmartRefreshLayout, four ImageViews and two TextViews. Callers get an instance only through
 * inflate or bind, since the constructor is private. bind checks every child in a fixed order and
 * throws at the first one absent, naming its resource. As a result, a built binding never holds a
 * null field.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talverio.zti.biz.R;

public final class FragmentWorkpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View barView;

  @NonNull
  public final LinearLayout boardLayout;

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
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvProject;

  private FragmentWorkpaceBinding(@NonNull ConstraintLayout rootView, @NonNull View barView,
      @NonNull LinearLayout boardLayout, @NonNull ImageView morningImage,
      @NonNull ImageView msgImage, @NonNull ImageView msgOvalImage,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ImageView saoImage,
      @NonNull ConstraintLayout topLayout, @NonNull TextView tvEmpty, @NonNull TextView tvProject) {
    this.rootView = rootView;
    this.barView = barView;
    this.boardLayout = boardLayout;
    this.morningImage = morningImage;
    this.msgImage = msgImage;
    this.msgOvalImage = msgOvalImage;
    this.refreshLayout = refreshLayout;
    this.saoImage = saoImage;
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
  public static FragmentWorkpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root's layout parameters are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWorkpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached, so bind gets the layout root rather than a parent. A true
    // attachToParent then adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_workpace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkpaceBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the exception can name the missing view.
    int id;
    // Lookups stop at the first failure. If refreshLayout is missing, the five earlier lookups
    // succeed, id is left at R.id.refreshLayout, and saoImage, topLayout, tvEmpty and tvProject
    // are never searched.
    missingId: {
      id = R.id.barView;
      View barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }

      id = R.id.boardLayout;
      LinearLayout boardLayout = ViewBindings.findChildViewById(rootView, id);
      if (boardLayout == null) {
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

      id = R.id.tv_project;
      TextView tvProject = ViewBindings.findChildViewById(rootView, id);
      if (tvProject == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast throws ClassCastException
      // when the root is not a ConstraintLayout.
      return new FragmentWorkpaceBinding((ConstraintLayout) rootView, barView, boardLayout,
          morningImage, msgImage, msgOvalImage, refreshLayout, saoImage, topLayout, tvEmpty,
          tvProject);
    }
    // Resolves the id kept from the failed lookup to its full resource name, so the message names
    // the one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
