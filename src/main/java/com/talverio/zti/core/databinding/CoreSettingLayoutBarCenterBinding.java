/*
 * Binds layout core_setting_layout_bar_center, whose inflated root is itself the
 * NavigationToolbarView. bind performs no child lookups, so it has no missing-id failure path; it
 * only checks for null and casts.
 */
package com.talverio.zti.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.talverio.zti.core.R;

public final class CoreSettingLayoutBarCenterBinding implements ViewBinding {
  @NonNull
  private final NavigationToolbarView rootView;

  @NonNull
  public final NavigationToolbarView navigationToolbarView;

  private CoreSettingLayoutBarCenterBinding(@NonNull NavigationToolbarView rootView,
      @NonNull NavigationToolbarView navigationToolbarView) {
    this.rootView = rootView;
    this.navigationToolbarView = navigationToolbarView;
  }

  @Override
  @NonNull
  public NavigationToolbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreSettingLayoutBarCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreSettingLayoutBarCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_setting_layout_bar_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreSettingLayoutBarCenterBinding bind(@NonNull View rootView) {
    // With no lookups, nothing else dereferences rootView. A null would pass through the cast
    // unnoticed and be stored, so it is rejected explicitly here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up referencing the same object as rootView. A root of another type throws
    // ClassCastException.
    NavigationToolbarView navigationToolbarView = (NavigationToolbarView) rootView;

    return new CoreSettingLayoutBarCenterBinding((NavigationToolbarView) rootView,
        navigationToolbarView);
  }
}
