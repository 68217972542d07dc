/*
 * Binds the fragment_select_mail_member_wuth_org layout to public final fields: a ConstraintLayout
 * root with three RecyclerViews, a TextView named emptyView and a NestedScrollView. Either inflate
 * overload builds the tree and calls bind. bind finds each child by ID in declaration order and
 * throws a NullPointerException naming the first one it cannot find. The binding only holds
 * references, and what the views display is set by its users.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class FragmentSelectMailMemberWuthOrgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView departmentRv;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView memberRv;

  /**
   * Unlike in the mail details binding, scrollView here is a child found by ID, not the root.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView tagRv;

  private FragmentSelectMailMemberWuthOrgBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView departmentRv, @NonNull TextView emptyView,
      @NonNull RecyclerView memberRv, @NonNull NestedScrollView scrollView,
      @NonNull RecyclerView tagRv) {
    this.rootView = rootView;
    this.departmentRv = departmentRv;
    this.emptyView = emptyView;
    this.memberRv = memberRv;
    this.scrollView = scrollView;
    this.tagRv = tagRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectMailMemberWuthOrgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectMailMemberWuthOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as attachToRoot keeps the result as the layout root, and parent, if any, only
    // sets layout parameters.
    View root = inflater.inflate(R.layout.fragment_select_mail_member_wuth_org, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectMailMemberWuthOrgBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one is reported below.
    int id;
    // For example, if departmentRv and emptyView are found but memberRv is not, the break leaves
    // id at R.id.memberRv, and the lookups for scrollView and tagRv never run.
    missingId: {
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

      id = R.id.tagRv;
      RecyclerView tagRv = ViewBindings.findChildViewById(rootView, id);
      if (tagRv == null) {
        break missingId;
      }

      // departmentRv, memberRv and tagRv share a type, so their positions here must match the
      // constructor parameters. A swap would still compile but would bind the wrong list.
      return new FragmentSelectMailMemberWuthOrgBinding((ConstraintLayout) rootView, departmentRv,
          emptyView, memberRv, scrollView, tagRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
