/*
 * Binds the activity_mine_to_do_list layout: two TextViews (btnSearch and btnType), a filter
 * ConstraintLayout, a TabLayout and a ViewPager2, each kept as a final, non-null field. inflate
 * builds the layout and hands its root to bind. bind looks up the five children by id in a fixed
 * order and throws with the resource name of the first one it cannot find. Otherwise it casts the
 * root to ConstraintLayout and constructs the binding.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talverio.zti.biz.R;

public final class ActivityMineToDoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSearch;

  @NonNull
  public final TextView btnType;

  @NonNull
  public final ConstraintLayout filterLayout;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMineToDoListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSearch, @NonNull TextView btnType,
      @NonNull ConstraintLayout filterLayout, @NonNull TabLayout tablayout,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.btnType = btnType;
    this.filterLayout = filterLayout;
    this.tablayout = tablayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineToDoListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is nothing to attach to, so the root is returned detached and without
    // container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineToDoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent is used only for LayoutParams, and the
    // addView call below needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mine_to_do_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineToDoListBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which names it in the exception.
    int id;
    // Example: with btnSearch and btnType found but filterLayout missing, the block breaks with id
    // equal to R.id.filterLayout; tablayout and viewpager are then not searched, and the message
    // names filterLayout.
    missingId: {
      id = R.id.btnSearch;
      TextView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnType;
      TextView btnType = ViewBindings.findChildViewById(rootView, id);
      if (btnType == null) {
        break missingId;
      }

      id = R.id.filterLayout;
      ConstraintLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.tablayout;
      TabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only after all five lookups return views; the root cast here throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityMineToDoListBinding((ConstraintLayout) rootView, btnSearch, btnType,
          filterLayout, tablayout, viewpager);
    }
    // getResourceName turns the int id into its package:id/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
