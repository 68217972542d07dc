/*
 * Wraps an inflated activity_mail_main view tree so callers reach its drawer root and five child
 * views through typed fields instead of repeated lookups. A caller either lets inflate build the
 * tree, which hands it straight to bind, or passes an existing tree to bind itself. bind resolves
 * every required view once and builds the binding only when all of them are found, so each public
 * field stays non-null for the binding's whole life.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.talverio.zti.biz.widget.TextImageView;

import com.talverio.zti.biz.R;

/**
 * Holds the views of activity_mail_main (the older mailbox): the drawer with the user and the folders,
 * and the button that writes a mail. drawerLayout is the root itself.
 */
public final class ActivityMailMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextImageView logoImage;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final CardView writeMailView;

  private ActivityMailMainBinding(@NonNull DrawerLayout rootView, @NonNull TextImageView logoImage,
      @NonNull TextView nameView, @NonNull ConstraintLayout rightLayout, @NonNull RecyclerView rv,
      @NonNull CardView writeMailView) {
    this.rootView = rootView;
    this.drawerLayout = rootView;
    this.logoImage = logoImage;
    this.nameView = nameView;
    this.rightLayout = rightLayout;
    this.rv = rv;
    this.writeMailView = writeMailView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a tree with no parent; with a null parent the inflater has no parent to build
   * layout params from, so the root's own layout_ attributes are not applied.
   */
  @NonNull
  public static ActivityMailMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with false so that parent only supplies the root's layout params; the tree is added
   * to parent afterwards, and only when asked. parent must be non-null whenever attachToParent is
   * true, because addView is called on it.
   */
  @NonNull
  public static ActivityMailMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.talverio.android.zti.R.layout.activity_mail_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child id in a fixed order. The first lookup that returns null breaks out of the
   * labelled block with id still naming that view, and the method throws NullPointerException with
   * its resource name; a tree without nameView, for example, gives a message ending in
   * id/nameView. rootView must be a DrawerLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static ActivityMailMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logoImage;
      TextImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }
      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }
      id = R.id.rightLayout;
      ConstraintLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }
      id = R.id.writeMailView;
      CardView writeMailView = ViewBindings.findChildViewById(rootView, id);
      if (writeMailView == null) {
        break missingId;
      }
      return new ActivityMailMainBinding((DrawerLayout) rootView, logoImage, nameView, rightLayout, rv,
          writeMailView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
