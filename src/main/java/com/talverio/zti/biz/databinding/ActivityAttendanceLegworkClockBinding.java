/*
 * Binds the eleven required views of the activity_attendance_legwork_clock layout to typed fields.
 * These include a remark EditText, a photo area with image, delete and take-photo controls, and
 * several TextViews. inflate creates the tree from the layout and passes its root to bind. bind
 * looks up each view in a fixed order, then hands all of them with the root to the private
 * constructor. The first lookup that returns null ends the search and raises a
 * NullPointerException carrying that id's resource name.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ActivityAttendanceLegworkClockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  /**
   * Typed as a ConstraintLayout, not a Button. The layout must declare this id with that class, or
   * the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout btnTakePhoto;

  @NonNull
  public final TextView currentLocationView;

  @NonNull
  public final EditText etRemark;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imagePhoto;

  @NonNull
  public final ConstraintLayout layoutPhoto;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView titleRemark;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvCountView;

  /**
   * bind is the only caller. Its arguments follow this parameter order, so reordering fields means
   * changing both places.
   */
  private ActivityAttendanceLegworkClockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull ConstraintLayout btnTakePhoto,
      @NonNull TextView currentLocationView, @NonNull EditText etRemark,
      @NonNull ImageView imageIcon, @NonNull ImageView imagePhoto,
      @NonNull ConstraintLayout layoutPhoto, @NonNull Button nextBtn,
      @NonNull TextView titleRemark, @NonNull TextView titleView, @NonNull TextView tvCountView) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnTakePhoto = btnTakePhoto;
    this.currentLocationView = currentLocationView;
    this.etRemark = etRemark;
    this.imageIcon = imageIcon;
    this.imagePhoto = imagePhoto;
    this.layoutPhoto = layoutPhoto;
    this.nextBtn = nextBtn;
    this.titleRemark = titleRemark;
    this.titleView = titleView;
    this.tvCountView = tvCountView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttendanceLegworkClockBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent, which the caller attaches itself, for example through
    // setContentView(getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttendanceLegworkClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_attendance_legwork_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttendanceLegworkClockBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each id is stored before its lookup, so a break reports the exact view that failed. If
    // btnDelete through layoutPhoto are all found but nextBtn is absent, id is R.id.nextBtn when
    // control reaches the throw.
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnTakePhoto;
      // Each lookup's result is assigned to the declared type, so the view class in the layout
      // must match or extend that type.
      ConstraintLayout btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      id = R.id.currentLocationView;
      TextView currentLocationView = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationView == null) {
        break missingId;
      }

      id = R.id.etRemark;
      EditText etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.imagePhoto;
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.layoutPhoto;
      ConstraintLayout layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.titleRemark;
      TextView titleRemark = ViewBindings.findChildViewById(rootView, id);
      if (titleRemark == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvCountView;
      TextView tvCountView = ViewBindings.findChildViewById(rootView, id);
      if (tvCountView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout. Any other root class
      // throws a ClassCastException after all eleven lookups have succeeded.
      return new ActivityAttendanceLegworkClockBinding((ConstraintLayout) rootView, btnDelete,
          btnTakePhoto, currentLocationView, etRemark, imageIcon, imagePhoto, layoutPhoto, nextBtn,
          titleRemark, titleView, tvCountView);
    }
    // The numeric id becomes a "package:type/entry" name, so the message shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
