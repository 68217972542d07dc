/*
 * Gives typed access to the five named views of the fragment_flow_approval layout plus its
 * ConstraintLayout root. Both inflate overloads end in bind, which resolves each view by ID in a
 * fixed order. It constructs the binding only when all of them are present, so the public fields
 * are never null on a returned instance.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class FragmentFlowApprovalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View barView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView tvProject;

  /**
   * Reachable only from bind, after every lookup has produced a non-null view.
   */
  private FragmentFlowApprovalBinding(@NonNull ConstraintLayout rootView, @NonNull View barView,
      @NonNull ImageView closeImage, @NonNull FrameLayout fragment,
      @NonNull ConstraintLayout topLayout, @NonNull TextView tvProject) {
    this.rootView = rootView;
    this.barView = barView;
    this.closeImage = closeImage;
    this.fragment = fragment;
    this.topLayout = topLayout;
    this.tvProject = tvProject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFlowApprovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlowApprovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the root by hand keeps the return value as
    // the layout root. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_flow_approval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFlowApprovalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and stop at the first miss, leaving id holding that miss.
    // For example, if barView and closeImage are found but fragment is not, the message names
    // R.id.fragment.
    missingId: {
      id = R.id.barView;
      View barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.topLayout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The Java field tvProject maps to the layout ID tv_project, so search the layout for the
      // underscored name.
      id = R.id.tv_project;
      TextView tvProject = ViewBindings.findChildViewById(rootView, id);
      if (tvProject == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top view is a ConstraintLayout; a different type
      // throws ClassCastException.
      return new FragmentFlowApprovalBinding((ConstraintLayout) rootView, barView, closeImage,
          fragment, topLayout, tvProject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
