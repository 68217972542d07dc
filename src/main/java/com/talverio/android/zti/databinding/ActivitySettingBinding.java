/*
 * Holds the views of the settings screen: two nested layout groups, several TextViews, a divider
 * and two Switch toggles. inflate produces the tree from the layout and calls bind. bind also
 * works on a tree the caller already inflated. bind looks up twelve children by id, one after
 * another, and aborts with a NullPointerException naming the first id not found. Once constructed,
 * the binding keeps these references fixed, and getRoot returns the outer ConstraintLayout.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.android.zti.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * cacheLayout and notifyLayout are ConstraintLayouts found as children. They are separate from
   * the private rootView that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout cacheLayout;

  @NonNull
  public final TextView keepLiveView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView logoutContentView;

  @NonNull
  public final TextView logoutView;

  @NonNull
  public final TextView memoryView;

  @NonNull
  public final ConstraintLayout notifyLayout;

  @NonNull
  public final TextView pushKeyView;

  /**
   * pushSwitch and smsSwitch are typed as android.widget.Switch. A view of another class at those
   * ids makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final Switch pushSwitch;

  @NonNull
  public final TextView quitView;

  @NonNull
  public final TextView smsKeyView;

  @NonNull
  public final Switch smsSwitch;

  /**
   * The constructor is private, so in this file only bind creates instances. It receives views
   * that have each passed a null check.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cacheLayout, @NonNull TextView keepLiveView, @NonNull View line,
      @NonNull TextView logoutContentView, @NonNull TextView logoutView, @NonNull TextView memoryView,
      @NonNull ConstraintLayout notifyLayout, @NonNull TextView pushKeyView,
      @NonNull Switch pushSwitch, @NonNull TextView quitView, @NonNull TextView smsKeyView,
      @NonNull Switch smsSwitch) {
    this.rootView = rootView;
    this.cacheLayout = cacheLayout;
    this.keepLiveView = keepLiveView;
    this.line = line;
    this.logoutContentView = logoutContentView;
    this.logoutView = logoutView;
    this.memoryView = memoryView;
    this.notifyLayout = notifyLayout;
    this.pushKeyView = pushKeyView;
    this.pushSwitch = pushSwitch;
    this.quitView = quitView;
    this.smsKeyView = smsKeyView;
    this.smsSwitch = smsSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params during inflation. The root is added to it only
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view still in "id".
    int id;
    missingId: {
      // Twelve lookups run in this order. A layout lacking both cacheLayout and smsSwitch reports
      // cacheLayout, the first id checked.
      id = R.id.cacheLayout;
      ConstraintLayout cacheLayout = ViewBindings.findChildViewById(rootView, id);
      if (cacheLayout == null) {
        break missingId;
      }

      id = R.id.keepLiveView;
      TextView keepLiveView = ViewBindings.findChildViewById(rootView, id);
      if (keepLiveView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.logoutContentView;
      TextView logoutContentView = ViewBindings.findChildViewById(rootView, id);
      if (logoutContentView == null) {
        break missingId;
      }

      id = R.id.logoutView;
      TextView logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.memoryView;
      TextView memoryView = ViewBindings.findChildViewById(rootView, id);
      if (memoryView == null) {
        break missingId;
      }

      id = R.id.notifyLayout;
      ConstraintLayout notifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (notifyLayout == null) {
        break missingId;
      }

      id = R.id.pushKeyView;
      TextView pushKeyView = ViewBindings.findChildViewById(rootView, id);
      if (pushKeyView == null) {
        break missingId;
      }

      id = R.id.pushSwitch;
      Switch pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.quitView;
      TextView quitView = ViewBindings.findChildViewById(rootView, id);
      if (quitView == null) {
        break missingId;
      }

      id = R.id.smsKeyView;
      TextView smsKeyView = ViewBindings.findChildViewById(rootView, id);
      if (smsKeyView == null) {
        break missingId;
      }

      id = R.id.smsSwitch;
      Switch smsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsSwitch == null) {
        break missingId;
      }

      // The cast on rootView runs only after every child is found. A root of another type fails
      // with ClassCastException.
      return new ActivitySettingBinding((ConstraintLayout) rootView, cacheLayout, keepLiveView,
          line, logoutContentView, logoutView, memoryView, notifyLayout, pushKeyView, pushSwitch,
          quitView, smsKeyView, smsSwitch);
    }
    // getResourceName converts the id that was last set into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
