/*
 * Wraps the fragment_multiple_image_preview layout, whose only view is a ViewPager2 root, so rv
 * and getRoot refer to the same pager. inflate creates the view and bind casts it, and no child
 * lookup is needed.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talverio.zti.biz.R;

public final class FragmentMultipleImagePreviewBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  @NonNull
  public final ViewPager2 rv;

  private FragmentMultipleImagePreviewBinding(@NonNull ViewPager2 rootView,
      @NonNull ViewPager2 rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultipleImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultipleImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multiple_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultipleImagePreviewBinding bind(@NonNull View rootView) {
    // bind has no child lookups that would fail on null, so this check gives a null root its own
    // named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ViewPager2 fails this cast with a ClassCastException.
    ViewPager2 rv = (ViewPager2) rootView;

    return new FragmentMultipleImagePreviewBinding((ViewPager2) rootView, rv);
  }
}
