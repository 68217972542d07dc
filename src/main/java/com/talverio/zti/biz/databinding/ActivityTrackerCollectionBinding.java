/*
 * Binds the activity_tracker_collection layout to typed fields. Both inflate overloads inflate the
 * layout and then hand the root to bind. bind looks up four text views by id and builds the
 * binding through the private constructor, so a returned binding has every field set. The root is
 * stored twice, as rootView and as main.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityTrackerCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView endView;

  /**
   * Same object as rootView: bind casts the root itself instead of looking it up by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView startView;

  @NonNull
  public final TextView traceView;

  @NonNull
  public final TextView uploadView;

  private ActivityTrackerCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView endView, @NonNull ConstraintLayout main, @NonNull TextView startView,
      @NonNull TextView traceView, @NonNull TextView uploadView) {
    this.rootView = rootView;
    this.endView = endView;
    this.main = main;
    this.startView = startView;
    this.traceView = traceView;
    this.uploadView = uploadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackerCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only so the root gets layout params built for it;
   * attaching is done separately by addView. When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ActivityTrackerCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_tracker_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackerCollectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // Each id is assigned before its lookup, so on a break id still holds the missing view. For
    // example, if startView is absent, id stays R.id.startView and only that view is reported,
    // even when views checked later are missing too.
    missingId: {
      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // children are checked.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.startView;
      TextView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.traceView;
      TextView traceView = ViewBindings.findChildViewById(rootView, id);
      if (traceView == null) {
        break missingId;
      }

      id = R.id.uploadView;
      TextView uploadView = ViewBindings.findChildViewById(rootView, id);
      if (uploadView == null) {
        break missingId;
      }

      return new ActivityTrackerCollectionBinding((ConstraintLayout) rootView, endView, main,
          startView, traceView, uploadView);
    }
    // Reached only through a break; getResourceName turns the int id into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
