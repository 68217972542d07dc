/*
 * Binds the item_ding_calendar_day cell layout, exposing a TextView and an ImageView under a
 * ConstraintLayout root. Inflating and binding an existing view both run the same id lookups in
 * bind, so a holder exists only when both children were found.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemDingCalendarDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayView;

  @NonNull
  public final ImageView ovalImage;

  private ItemDingCalendarDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayView, @NonNull ImageView ovalImage) {
    this.rootView = rootView;
    this.dayView = dayView;
    this.ovalImage = ovalImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDingCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDingCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, so the parent only informs its layout params. The
    // optional attach follows and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_ding_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDingCalendarDayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // dayView is looked up before ovalImage, so when both are missing the error names dayView.
      id = R.id.dayView;
      TextView dayView = ViewBindings.findChildViewById(rootView, id);
      if (dayView == null) {
        break missingId;
      }

      id = R.id.ovalImage;
      ImageView ovalImage = ViewBindings.findChildViewById(rootView, id);
      if (ovalImage == null) {
        break missingId;
      }

      return new ItemDingCalendarDayBinding((ConstraintLayout) rootView, dayView, ovalImage);
    }
    // Runs only after a break from the block above, with id set to the child that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
