/*
 * Binds layout core_setting_layout_bar_center_next_image, whose inflated root is the
 * NavigationToolbarView itself. Both inflate overloads end in bind, which checks the root for null
 * and casts it. With no child lookups, there is no missing-id failure path.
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

public final class CoreSettingLayoutBarCenterNextImageBinding implements ViewBinding {
  @NonNull
  private final NavigationToolbarView rootView;

  @NonNull
  public final NavigationToolbarView navigationToolbarView;

  private CoreSettingLayoutBarCenterNextImageBinding(@NonNull NavigationToolbarView rootView,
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
  public static CoreSettingLayoutBarCenterNextImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreSettingLayoutBarCenterNextImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches through addView only on request, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.core_setting_layout_bar_center_next_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreSettingLayoutBarCenterNextImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casting null would succeed silently, which is why the null check comes first. The field and
    // getRoot share one object.
    NavigationToolbarView navigationToolbarView = (NavigationToolbarView) rootView;

    return new CoreSettingLayoutBarCenterNextImageBinding((NavigationToolbarView) rootView,
        navigationToolbarView);
  }
}
