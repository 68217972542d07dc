/*
 * Gives typed access to fifteen views of the send-car details layout, mostly TextViews plus a
 * RecyclerView and an ImageView. inflate creates the root and hands it to bind. bind looks up
 * fourteen of these views by id in field order and takes the fifteenth, main, from the root
 * itself. Any missing id aborts the bind with a NullPointerException that names it, so an instance
 * always has every field set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivitySendCarDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView endView;

  /**
   * main refers to the root object also returned by getRoot, not to a child view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView phoneCallView;

  @NonNull
  public final TextView remarkKeyView;

  @NonNull
  public final TextView remarkView;

  /**
   * The view is bound as found; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView sendKeyView;

  @NonNull
  public final TextView startView;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final ImageView tagImage;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView titleKeyView;

  @NonNull
  public final TextView userKeyView;

  @NonNull
  public final TextView userView;

  private ActivitySendCarDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyView, @NonNull TextView endView, @NonNull ConstraintLayout main,
      @NonNull TextView phoneCallView, @NonNull TextView remarkKeyView,
      @NonNull TextView remarkView, @NonNull RecyclerView rv, @NonNull TextView sendKeyView,
      @NonNull TextView startView, @NonNull TextView statusView, @NonNull ImageView tagImage,
      @NonNull TextView timeView, @NonNull TextView titleKeyView, @NonNull TextView userKeyView,
      @NonNull TextView userView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.endView = endView;
    this.main = main;
    this.phoneCallView = phoneCallView;
    this.remarkKeyView = remarkKeyView;
    this.remarkView = remarkView;
    this.rv = rv;
    this.sendKeyView = sendKeyView;
    this.startView = startView;
    this.statusView = statusView;
    this.tagImage = tagImage;
    this.timeView = timeView;
    this.titleKeyView = titleKeyView;
    this.userKeyView = userKeyView;
    this.userView = userView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendCarDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned unattached and its layout_ attributes are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendCarDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than parent. Attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_send_car_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySendCarDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow field order and stop at the first gap. For example, with remarkKeyView
    // missing, emptyView, endView and phoneCallView are found, id ends as R.id.remarkKeyView, and
    // the ten later lookups never run.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.endView;
      TextView endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      // main is taken from the root between the endView and phoneCallView lookups. It needs no
      // null check because rootView is non-null, but a root of another type throws
      // ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.phoneCallView;
      TextView phoneCallView = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallView == null) {
        break missingId;
      }

      id = R.id.remarkKeyView;
      TextView remarkKeyView = ViewBindings.findChildViewById(rootView, id);
      if (remarkKeyView == null) {
        break missingId;
      }

      id = R.id.remarkView;
      TextView remarkView = ViewBindings.findChildViewById(rootView, id);
      if (remarkView == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sendKeyView;
      TextView sendKeyView = ViewBindings.findChildViewById(rootView, id);
      if (sendKeyView == null) {
        break missingId;
      }

      id = R.id.startView;
      TextView startView = ViewBindings.findChildViewById(rootView, id);
      if (startView == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.tagImage;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.titleKeyView;
      TextView titleKeyView = ViewBindings.findChildViewById(rootView, id);
      if (titleKeyView == null) {
        break missingId;
      }

      id = R.id.userKeyView;
      TextView userKeyView = ViewBindings.findChildViewById(rootView, id);
      if (userKeyView == null) {
        break missingId;
      }

      id = R.id.userView;
      TextView userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as main, so both fields hold the same
      // object.
      return new ActivitySendCarDetailsBinding((ConstraintLayout) rootView, emptyView, endView, main,
          phoneCallView, remarkKeyView, remarkView, rv, sendKeyView, startView, statusView, tagImage,
          timeView, titleKeyView, userKeyView, userView);
    }
    // Only the first missing view of the fourteen is named, even if later ones are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
