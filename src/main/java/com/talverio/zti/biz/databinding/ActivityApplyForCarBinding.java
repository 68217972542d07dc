/*
 * Inflates or binds activity_apply_for_car and keeps typed references to its ConstraintLayout
 * root, two buttons and one RecyclerView. Both inflate overloads send the new root through bind.
 * bind checks cancelBtn, nextBtn and rv in that order and constructs the holder only if every one
 * is found. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talverio.zti.biz.R;

/**
 * Binding for activity_apply_for_car: the car application form and its two buttons.
 */
public final class ActivityApplyForCarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button nextBtn;

  /**
   * The only list in this layout. A view with the id rv that is not a RecyclerView makes the
   * assignment in bind fail.
   */
  @NonNull
  public final RecyclerView rv;

  private ActivityApplyForCarBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn, @NonNull Button nextBtn, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.nextBtn = nextBtn;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityApplyForCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityApplyForCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create the root's layout params; attaching happens below, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_apply_for_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityApplyForCarBinding bind(@NonNull View rootView) {
    // Set before each lookup so it still names the missing view after a break; with only rv
    // absent, the message is built from R.id.rv.
    int id;
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type fails
      // here.
      return new ActivityApplyForCarBinding((ConstraintLayout) rootView, cancelBtn, nextBtn, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
