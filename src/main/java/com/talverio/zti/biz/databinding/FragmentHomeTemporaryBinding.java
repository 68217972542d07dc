/*
 * Exposes the sixteen named views of the fragment_home_temporary layout as typed, final fields
 * under a ConstraintLayout root. Instances come only from inflate or bind. Inflate builds the view
 * tree and hands its root to bind, which finds each view by ID in declaration order and calls the
 * private constructor once all are present. A missing ID stops the process with a
 * NullPointerException naming that ID, so a returned binding never holds null fields. The refresh
 * field here is swipeRefreshLayout, typed as SmartRefreshLayout.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public final class FragmentHomeTemporaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView moreView;

  @NonNull
  public final ImageView msgImage;

  @NonNull
  public final ImageView msgOvalImage;

  @NonNull
  public final RadioGroup rGroup;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final ImageView saoImage;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Space space;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvProject;

  /**
   * Parameter order must match the bind call exactly. Several parameters share a type (four
   * ImageViews, three TextViews, two RadioButtons), so a swapped pair would compile and bind the
   * wrong view.
   */
  private FragmentHomeTemporaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImage, @NonNull Banner banner, @NonNull TextView moreView,
      @NonNull ImageView msgImage, @NonNull ImageView msgOvalImage, @NonNull RadioGroup rGroup,
      @NonNull RadioButton rb1, @NonNull RadioButton rb2, @NonNull RecyclerView rvList,
      @NonNull ImageView saoImage, @NonNull NestedScrollView scrollView, @NonNull Space space,
      @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull ConstraintLayout topLayout,
      @NonNull TextView tvEmpty, @NonNull TextView tvProject) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.banner = banner;
    this.moreView = moreView;
    this.msgImage = msgImage;
    this.msgOvalImage = msgOvalImage;
    this.rGroup = rGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rvList = rvList;
    this.saoImage = saoImage;
    this.scrollView = scrollView;
    this.space = space;
    this.swipeRefreshLayout = swipeRefreshLayout;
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
  public static FragmentHomeTemporaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeTemporaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached so the returned View is the layout root that bind expects; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_home_temporary, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeTemporaryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so after a break it identifies the first missing
    // view. For example, if rGroup is found but rb1 is not, the thrown message names R.id.rb1, and
    // rb2 and the later views are never searched.
    missingId: {
      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.moreView;
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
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

      id = R.id.rGroup;
      RadioGroup rGroup = ViewBindings.findChildViewById(rootView, id);
      if (rGroup == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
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

      id = R.id.swipeRefreshLayout;
      // The view under swipeRefreshLayout must be a SmartRefreshLayout. A view of another class
      // here throws ClassCastException instead of the missing-ID error.
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      // Reached only when all sixteen lookups returned views. The root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new FragmentHomeTemporaryBinding((ConstraintLayout) rootView, arrowImage, banner,
          moreView, msgImage, msgOvalImage, rGroup, rb1, rb2, rvList, saoImage, scrollView, space,
          swipeRefreshLayout, topLayout, tvEmpty, tvProject);
    }
    // getResourceName converts the int ID to a readable name, so the message identifies the view
    // rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
