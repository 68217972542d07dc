/*
 * Binds one item_work_schedile_remind row, whose LinearLayout root holds start and end times, a
 * tag text and image, a content layout, an intro text and a creator text. inflate creates the row
 * and passes it to bind, or a caller binds a row it already has. bind checks all seven children
 * before building the binding, so no field of a returned binding is null.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

/**
 * Views of item_work_schedile_remind.
 */
public final class ItemWorkSchedileRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView startTimeView;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final TextView endTimeView;

  @NonNull
  public final ImageView tagImage;

  /**
   * Nested LinearLayout inside the root, exposed so callers can work with that group of views as a
   * whole.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView introView;

  @NonNull
  public final TextView creatorView;

  /**
   * Only bind calls this, after every lookup has succeeded, which is what keeps the NonNull fields
   * true.
   */
  private ItemWorkSchedileRemindBinding(@NonNull LinearLayout rootView, @NonNull TextView startTimeView, @NonNull TextView tagView, @NonNull TextView endTimeView, @NonNull ImageView tagImage, @NonNull LinearLayout contentLayout, @NonNull TextView introView, @NonNull TextView creatorView) {
    this.rootView = rootView;
    this.startTimeView = startTimeView;
    this.tagView = tagView;
    this.endTimeView = endTimeView;
    this.tagImage = tagImage;
    this.contentLayout = contentLayout;
    this.introView = introView;
    this.creatorView = creatorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkSchedileRemindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkSchedileRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_work_schedile_remind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the seven ids in declaration order and stops at the first missing one. id then names
   * that view, and the NullPointerException carries its resource name; a row with the times and
   * tag but no tagImage, for example, reports a name ending in id/tagImage.
   */
  @NonNull
  public static ItemWorkSchedileRemindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.startTimeView;
      TextView startTimeView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.tagView;
      TextView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.endTimeView;
      TextView endTimeView = ViewBindings.findChildViewById(rootView, id);
      if (endTimeView == null) {
        break missingId;
      }

      id = R.id.tagImage;
      ImageView tagImage = ViewBindings.findChildViewById(rootView, id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.introView;
      TextView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.creatorView;
      TextView creatorView = ViewBindings.findChildViewById(rootView, id);
      if (creatorView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException before any
      // binding exists.
      return new ItemWorkSchedileRemindBinding((LinearLayout) rootView, startTimeView, tagView, endTimeView, tagImage, contentLayout, introView, creatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

