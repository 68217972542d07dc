/*
 * Builds the activity_feed_back view tree, or wraps one that already exists, and keeps typed
 * references to its LinearLayout root and four children. Both inflate overloads pass the new root
 * to bind. bind looks up imageRv, contentEdit, countView and nextBtn in that order, and creates
 * the holder only if all four are found. Otherwise it throws a NullPointerException that names the
 * first id it could not find.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.android.zti.R;

/**
 * Holds the views of activity_feed_back.
 */
public final class ActivityFeedBackBinding implements ViewBinding {
  /**
   * Private, and read through getRoot, which returns it typed as the layout's LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView imageRv;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView countView;

  @NonNull
  public final Button nextBtn;

  private ActivityFeedBackBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView imageRv, @NonNull EditText contentEdit, @NonNull TextView countView, @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.imageRv = imageRv;
    this.contentEdit = contentEdit;
    this.countView = countView;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done separately by addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so after a break this variable still holds
    // the missing id. For example, with no contentEdit view the exception message ends in
    // id/contentEdit.
    int id;
    missingId: {
      id = R.id.imageRv;
      RecyclerView imageRv = ViewBindings.findChildViewById(rootView, id);
      if (imageRv == null) {
        break missingId;
      }

      id = R.id.contentEdit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.countView;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityFeedBackBinding((LinearLayout) rootView, imageRv, contentEdit, countView, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
