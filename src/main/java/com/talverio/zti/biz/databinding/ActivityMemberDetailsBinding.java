/*
 * Binds the activity_member_details layout. It finds thirteen child views by id, including a
 * TextImageView and a NavigationToolbarView, and keeps them in final public fields beside the
 * ConstraintLayout root. Callers either use inflate, which creates the layout and then calls bind,
 * or call bind on a root they already hold. bind checks the ids one at a time in a fixed order and
 * returns a binding only if none is missing; otherwise it throws with the resource name of the
 * first id it could not find.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.talverio.zti.biz.widget.TextImageView;

import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.talverio.zti.biz.R;

public final class ActivityMemberDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView landlineView;

  @NonNull
  public final TextImageView logoImage;

  @NonNull
  public final TextView mailCallView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final NavigationToolbarView navigationToolbarView;

  @NonNull
  public final TextView phoneCallView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final RecyclerView postRv;

  @NonNull
  public final TextView postView;

  @NonNull
  public final TextView saveView;

  @NonNull
  public final TextView shareView;

  /**
   * Only bind calls this private constructor, and only after every argument has been checked for
   * null.
   */
  private ActivityMemberDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emailView, @NonNull ConstraintLayout infoLayout,
      @NonNull TextView landlineView, @NonNull TextImageView logoImage,
      @NonNull TextView mailCallView, @NonNull TextView nameView,
      @NonNull NavigationToolbarView navigationToolbarView, @NonNull TextView phoneCallView,
      @NonNull TextView phoneView, @NonNull RecyclerView postRv, @NonNull TextView postView,
      @NonNull TextView saveView, @NonNull TextView shareView) {
    this.rootView = rootView;
    this.emailView = emailView;
    this.infoLayout = infoLayout;
    this.landlineView = landlineView;
    this.logoImage = logoImage;
    this.mailCallView = mailCallView;
    this.nameView = nameView;
    this.navigationToolbarView = navigationToolbarView;
    this.phoneCallView = phoneCallView;
    this.phoneView = phoneView;
    this.postRv = postRv;
    this.postView = postView;
    this.saveView = saveView;
    this.shareView = shareView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that was passed to bind, which is the freshly inflated view when inflate
    // was used.
    return rootView;
  }

  /**
   * Uses a null parent, so nothing is attached and the root gets no LayoutParams generated from a
   * container.
   */
  @NonNull
  public static ActivityMemberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for LayoutParams; the false argument stops the inflater
    // from adding the view, and the check below calls addView on parent, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_member_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw after the root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMemberDetailsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which names it in the exception.
    int id;
    // Example: with emailView and infoLayout present but landlineView absent, the block breaks
    // after the third lookup with id set to R.id.landlineView, and every lookup from logoImage on
    // is skipped.
    missingId: {
      id = R.id.emailView;
      TextView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.landlineView;
      TextView landlineView = ViewBindings.findChildViewById(rootView, id);
      if (landlineView == null) {
        break missingId;
      }

      id = R.id.logoImage;
      // findChildViewById takes its generic return type from this variable, so a view with this id
      // but of another class fails with ClassCastException rather than with the missing-view
      // message.
      TextImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.mailCallView;
      TextView mailCallView = ViewBindings.findChildViewById(rootView, id);
      if (mailCallView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.navigationToolbarView;
      NavigationToolbarView navigationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbarView == null) {
        break missingId;
      }

      id = R.id.phoneCallView;
      TextView phoneCallView = ViewBindings.findChildViewById(rootView, id);
      if (phoneCallView == null) {
        break missingId;
      }

      id = R.id.phoneView;
      TextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.postRv;
      RecyclerView postRv = ViewBindings.findChildViewById(rootView, id);
      if (postRv == null) {
        break missingId;
      }

      id = R.id.postView;
      TextView postView = ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      id = R.id.saveView;
      TextView saveView = ViewBindings.findChildViewById(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = R.id.shareView;
      TextView shareView = ViewBindings.findChildViewById(rootView, id);
      if (shareView == null) {
        break missingId;
      }

      // The root is cast only here, once all thirteen children are found; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivityMemberDetailsBinding((ConstraintLayout) rootView, emailView, infoLayout,
          landlineView, logoImage, mailCallView, nameView, navigationToolbarView, phoneCallView,
          phoneView, postRv, postView, saveView, shareView);
    }
    // id still holds the value set just before the failed lookup; getResourceName gives its
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
