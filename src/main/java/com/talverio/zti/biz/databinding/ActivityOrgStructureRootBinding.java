/*
 * Holds typed references to the views of the activity_org_structure_root layout. Either inflate
 * overload builds the view tree and hands it to bind. bind looks up eight required child views by
 * id, in field order, and only then calls the private constructor. The first id that cannot be
 * found stops binding with a NullPointerException naming that resource. getRoot returns the view
 * bind received, cast to ConstraintLayout without a check, so a root of another type fails with
 * ClassCastException.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talverio.zti.biz.R;

public final class ActivityOrgStructureRootBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, while every child view is a public final field
   * fixed at construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RecyclerView departmentRv;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView memberRv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tagRv;

  private ActivityOrgStructureRootBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull RecyclerView departmentRv,
      @NonNull TextView emptyView, @NonNull RecyclerView memberRv,
      @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout searchLayout,
      @NonNull SmartRefreshLayout swipeRefreshLayout, @NonNull RecyclerView tagRv) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.departmentRv = departmentRv;
    this.emptyView = emptyView;
    this.memberRv = memberRv;
    this.scrollView = scrollView;
    this.searchLayout = searchLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tagRv = tagRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOrgStructureRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrgStructureRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater returns the parent instead of
    // the inflated view when told to attach, and bind needs the layout's own root. Passing parent
    // still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_org_structure_root, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrgStructureRootBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path; reaching the
    // return at its end means all eight views were found.
    missingId: {
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.departmentRv;
      RecyclerView departmentRv = ViewBindings.findChildViewById(rootView, id);
      if (departmentRv == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.memberRv;
      RecyclerView memberRv = ViewBindings.findChildViewById(rootView, id);
      if (memberRv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tagRv;
      RecyclerView tagRv = ViewBindings.findChildViewById(rootView, id);
      if (tagRv == null) {
        break missingId;
      }

      return new ActivityOrgStructureRootBinding((ConstraintLayout) rootView, closeImage,
          departmentRv, emptyView, memberRv, scrollView, searchLayout, swipeRefreshLayout, tagRv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the resource instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
