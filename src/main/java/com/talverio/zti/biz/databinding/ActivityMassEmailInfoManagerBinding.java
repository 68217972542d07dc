/*
 * Binds the activity_mass_email_info_manager layout and exposes a RadioGroup, its two RadioButtons
 * and a ViewPager2 as final, non-null fields. inflate creates the layout and passes its root to
 * bind. bind finds the four children by id in order, casts the root to ConstraintLayout and
 * constructs the binding. The first missing id ends in an exception that carries that id's
 * resource name.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.talverio.zti.biz.R;

public final class ActivityMassEmailInfoManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup rGroup;

  @NonNull
  public final RadioButton readRb;

  @NonNull
  public final RadioButton unReadRb;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivityMassEmailInfoManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup rGroup, @NonNull RadioButton readRb, @NonNull RadioButton unReadRb,
      @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.rGroup = rGroup;
    this.readRb = readRb;
    this.unReadRb = unReadRb;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMassEmailInfoManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMassEmailInfoManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent only supplies LayoutParams, and the
    // manual addView below does any attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mass_email_info_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMassEmailInfoManagerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which names it in the exception.
    int id;
    // If readRb is missing, the block breaks with id equal to R.id.readRb and the code after it
    // reports that name; viewpager is then never searched.
    missingId: {
      id = R.id.rGroup;
      RadioGroup rGroup = ViewBindings.findChildViewById(rootView, id);
      if (rGroup == null) {
        break missingId;
      }

      id = R.id.readRb;
      RadioButton readRb = ViewBindings.findChildViewById(rootView, id);
      if (readRb == null) {
        break missingId;
      }

      id = R.id.unReadRb;
      RadioButton unReadRb = ViewBindings.findChildViewById(rootView, id);
      if (unReadRb == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a missing child is reported
      // before a wrong root type could throw ClassCastException.
      return new ActivityMassEmailInfoManagerBinding((ConstraintLayout) rootView, rGroup, readRb,
          unReadRb, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
