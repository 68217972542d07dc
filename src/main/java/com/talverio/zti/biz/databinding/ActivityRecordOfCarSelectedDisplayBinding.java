/*
 * Binds the activity_record_of_car_selected_display layout, whose root is also exposed as main, to
 * a holder with a single looked-up child, the RecyclerView rv. inflate creates the tree and
 * delegates to bind, which throws a NullPointerException naming the id if rv is absent.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityRecordOfCarSelectedDisplayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView rv;

  private ActivityRecordOfCarSelectedDisplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.main = main;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordOfCarSelectedDisplayBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordOfCarSelectedDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent stays false so inflate returns the layout root; attaching happens afterwards
    // through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_record_of_car_selected_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordOfCarSelectedDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves directly as main, so rv is the only id that can ever be reported missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The root is cast again for the private field, so rootView and main hold the same object.
      return new ActivityRecordOfCarSelectedDisplayBinding((ConstraintLayout) rootView, main, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
