/*
 * Binds the activity_using_car_order_info layout to ten typed fields. These are two buttons, four
 * text views, two RecyclerViews, a nested ConstraintLayout and the root. Both inflate overloads
 * inflate the layout and pass the root to bind. bind looks up nine children by id and takes main
 * from the root. The private constructor is reached only after every lookup succeeds, so no field
 * of a returned binding is null.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityUsingCarOrderInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView emptyView;

  /**
   * A ConstraintLayout found by id inside the root, and so a different view from main.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * The root itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rv1;

  @NonNull
  public final RecyclerView rv2;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView title1View;

  @NonNull
  public final TextView title2View;

  private ActivityUsingCarOrderInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelBtn, @NonNull Button confirmBtn, @NonNull TextView emptyView,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout main,
      @NonNull RecyclerView rv1, @NonNull RecyclerView rv2, @NonNull TextView statusView,
      @NonNull TextView title1View, @NonNull TextView title2View) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
    this.emptyView = emptyView;
    this.infoLayout = infoLayout;
    this.main = main;
    this.rv1 = rv1;
    this.rv2 = rv2;
    this.statusView = statusView;
    this.title1View = title1View;
    this.title2View = title2View;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsingCarOrderInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater uses parent for layout params only. addView attaches the root when asked, so
   * parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ActivityUsingCarOrderInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_using_car_order_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsingCarOrderInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // The ids are checked in this order, each assigned before its lookup, so the first missing
    // view is the one reported. For example, if statusView is absent, the six earlier lookups have
    // already succeeded, id holds R.id.statusView, and the title views are never checked.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      // The target type is inferred from the variable. A view under this id that is not a
      // ConstraintLayout throws ClassCastException here instead of a missing-view error.
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // Placed after infoLayout and before rv1, so a root of the wrong type fails only once the
      // first four children are found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rv1;
      RecyclerView rv1 = ViewBindings.findChildViewById(rootView, id);
      if (rv1 == null) {
        break missingId;
      }

      id = R.id.rv2;
      RecyclerView rv2 = ViewBindings.findChildViewById(rootView, id);
      if (rv2 == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.title1View;
      TextView title1View = ViewBindings.findChildViewById(rootView, id);
      if (title1View == null) {
        break missingId;
      }

      id = R.id.title2View;
      TextView title2View = ViewBindings.findChildViewById(rootView, id);
      if (title2View == null) {
        break missingId;
      }

      return new ActivityUsingCarOrderInfoBinding((ConstraintLayout) rootView, cancelBtn, confirmBtn,
          emptyView, infoLayout, main, rv1, rv2, statusView, title1View, title2View);
    }
    // Reached only through a break; the stored id is converted into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
