/*
 * Exposes the nine required views of the member-selection layout as final fields, among them a
 * ViewPager2, a RadioGroup and two RadioButtons. Both inflate overloads end in bind, which
 * resolves each id in turn and builds the instance through the private constructor. If any id
 * cannot be found, bind throws a NullPointerException naming the first such id. No field changes
 * after construction.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talverio.zti.biz.R;

public final class ActivitySelectMailMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView numKeyView;

  @NonNull
  public final TextView numView;

  /**
   * rb0 and rb1 are resolved independently of rg; bind does not check where in the tree they sit.
   */
  @NonNull
  public final RadioButton rb0;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final TextView removeView;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivitySelectMailMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull Button nextBtn,
      @NonNull TextView numKeyView, @NonNull TextView numView, @NonNull RadioButton rb0,
      @NonNull RadioButton rb1, @NonNull TextView removeView, @NonNull RadioGroup rg,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.nextBtn = nextBtn;
    this.numKeyView = numKeyView;
    this.numView = numView;
    this.rb0 = rb0;
    this.rb1 = rb1;
    this.removeView = removeView;
    this.rg = rg;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMailMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against, and the
    // result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMailMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's root rather than
    // parent, which bind needs. addView then attaches it, so attachToParent true with a null
    // parent throws.
    View root = inflater.inflate(R.layout.activity_select_mail_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMailMemberBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor with id naming the
    // missing view. For example, a layout lacking rb1 yields R.id.rb1 after the five earlier views
    // were found, and removeView, rg and viewPager are never searched.
    missingId: {
      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.numKeyView;
      TextView numKeyView = ViewBindings.findChildViewById(rootView, id);
      if (numKeyView == null) {
        break missingId;
      }

      id = R.id.numView;
      TextView numView = ViewBindings.findChildViewById(rootView, id);
      if (numView == null) {
        break missingId;
      }

      id = R.id.rb0;
      RadioButton rb0 = ViewBindings.findChildViewById(rootView, id);
      if (rb0 == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.removeView;
      TextView removeView = ViewBindings.findChildViewById(rootView, id);
      if (removeView == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; otherwise a ClassCastException is
      // thrown instead of the missing-view error.
      return new ActivitySelectMailMemberBinding((ConstraintLayout) rootView, bottomLayout, nextBtn,
          numKeyView, numView, rb0, rb1, removeView, rg, viewPager);
    }
    // This point is only reached by a break, so id always holds the id of an unresolved view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
