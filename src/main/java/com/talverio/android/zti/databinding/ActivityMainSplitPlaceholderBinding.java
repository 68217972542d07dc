/*
 * Wraps the activity_main_split_placeholder layout, whose FrameLayout root has no children the
 * holder needs. bind therefore does no child lookups; it only checks the root view and casts it.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talverio.android.zti.R;

/**
 * Holds the views of activity_main_split_placeholder.
 */
public final class ActivityMainSplitPlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityMainSplitPlaceholderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainSplitPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainSplitPlaceholderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the root still gets layout params from parent; addView then
    // attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main_split_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainSplitPlaceholderBinding bind(@NonNull View rootView) {
    // The NonNull annotation does not stop a Java caller from passing null, so this check fails
    // early with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityMainSplitPlaceholderBinding((FrameLayout) rootView);
  }
}
