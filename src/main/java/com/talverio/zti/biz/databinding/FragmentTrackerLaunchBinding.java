/*
 * Binds the tracker launch layout, rooted at a ConstraintLayout, to typed fields for two
 * TextViews, an ImageView and two Buttons. The inflate overloads funnel into bind. bind finds each
 * child by id in declaration order and throws with the resource name of the first one missing.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class FragmentTrackerLaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final Button recordBtn;

  @NonNull
  public final Button startBtn;

  @NonNull
  public final TextView timeView;

  private FragmentTrackerLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressView, @NonNull ImageView bgImage, @NonNull Button recordBtn,
      @NonNull Button startBtn, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.bgImage = bgImage;
    this.recordBtn = recordBtn;
    this.startBtn = startBtn;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackerLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackerLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching separately lets both paths reach bind with the
    // inflated root itself. A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_tracker_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackerLaunchBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the exception can name the missing view.
    int id;
    // Five lookups run in order. A missing startBtn, for instance, leaves id at R.id.startBtn
    // after addressView, bgImage and recordBtn succeeded, and timeView is never looked up.
    missingId: {
      id = R.id.addressView;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      Button recordBtn = ViewBindings.findChildViewById(rootView, id);
      if (recordBtn == null) {
        break missingId;
      }

      id = R.id.startBtn;
      Button startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new FragmentTrackerLaunchBinding((ConstraintLayout) rootView, addressView, bgImage,
          recordBtn, startBtn, timeView);
    }
    // The message carries the full resource name of the one id that failed, not a list of all
    // missing views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
