/*
 * Inflates or binds fragment_me and holds its LinearLayout root together with one TextImageView
 * and seven TextViews, each found by id. Both inflate overloads hand the inflated root to bind.
 * bind looks up the children in the same order as the fields are declared and constructs the
 * holder only when every one is present. The first absent id ends the lookup with a
 * NullPointerException that names it. The fields are final, so each holder stays tied to one
 * inflated tree.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import cn.talverio.zti.biz.widget.TextImageView;

import com.talverio.android.zti.R;

/**
 * Holds the views of fragment_me.
 */
public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextImageView; if the view with this id is of another class, the assignment in bind
   * throws a ClassCastException.
   */
  @NonNull
  public final TextImageView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView postView;

  @NonNull
  public final TextView companyView;

  @NonNull
  public final TextView phoneView;

  @NonNull
  public final TextView editPwdView;

  @NonNull
  public final TextView feedBackView;

  @NonNull
  public final TextView logoutView;

  /**
   * Private, so instances come only from bind, after every child was found non-null.
   */
  private FragmentMeBinding(@NonNull LinearLayout rootView, @NonNull TextImageView avatarView, @NonNull TextView nameView, @NonNull TextView postView, @NonNull TextView companyView, @NonNull TextView phoneView,
      @NonNull TextView editPwdView, @NonNull TextView feedBackView, @NonNull TextView logoutView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.postView = postView;
    this.companyView = companyView;
    this.phoneView = phoneView;
    this.editPwdView = editPwdView;
    this.feedBackView = feedBackView;
    this.logoutView = logoutView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so bind receives the layout's own root rather than the parent;
    // attaching is then done by addView.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break out of the block it identifies the missing view.
    // For example, if only phoneView is absent, the four earlier lookups succeed and the message
    // is built from R.id.phoneView.
    int id;
    missingId: {
      id = R.id.avatarView;
      TextImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.postView;
      TextView postView = ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      id = R.id.companyView;
      TextView companyView = ViewBindings.findChildViewById(rootView, id);
      if (companyView == null) {
        break missingId;
      }

      id = R.id.phoneView;
      TextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.editPwdView;
      TextView editPwdView = ViewBindings.findChildViewById(rootView, id);
      if (editPwdView == null) {
        break missingId;
      }

      id = R.id.feedBackView;
      TextView feedBackView = ViewBindings.findChildViewById(rootView, id);
      if (feedBackView == null) {
        break missingId;
      }

      id = R.id.logoutView;
      TextView logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type fails here.
      return new FragmentMeBinding((LinearLayout) rootView, avatarView, nameView, postView, companyView, phoneView,
          editPwdView, feedBackView, logoutView);
    }
    // getResourceName turns the int id into its readable package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
