/*
 * Gives typed access to the views of one inflated layout whose root is a DrawerLayout. inflate
 * builds the tree from R.layout.activity_mail_manager and passes its root to bind; callers that
 * already hold the tree call bind directly. bind resolves twelve child views by id, takes the root
 * itself as drawerLayout, and hands everything to the private constructor. If any child is absent,
 * bind throws a NullPointerException naming the first missing id, so no half-filled binding is
 * ever returned.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.talverio.zti.biz.widget.TextImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.talverio.zti.biz.R;

/**
 * The constructor is private and only called at the end of a fully successful bind, so every
 * instance holds a non-null reference in each field.
 */
public final class ActivityMailManagerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Refers to the same object as rootView: bind gets it by casting the root, not by an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextImageView logoImage;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final NavigationToolbarView navigationToolbarView;

  @NonNull
  public final ConstraintLayout rightLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final CardView writeMailView;

  private ActivityMailManagerBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView closeImage,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragment, @NonNull LinearLayout header, @NonNull TextImageView logoImage,
      @NonNull TextView nameView, @NonNull NavigationToolbarView navigationToolbarView,
      @NonNull ConstraintLayout rightLayout, @NonNull RecyclerView rv,
      @NonNull ConstraintLayout searchLayout, @NonNull CardView writeMailView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.closeImage = closeImage;
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.fragment = fragment;
    this.header = header;
    this.logoImage = logoImage;
    this.nameView = nameView;
    this.navigationToolbarView = navigationToolbarView;
    this.rightLayout = rightLayout;
    this.rv = rv;
    this.searchLayout = searchLayout;
    this.writeMailView = writeMailView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the layout's top-level view, the same DrawerLayout instance exposed as drawerLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMailManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the new tree stays detached, and the inflater has no parent from which to
    // build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent, not the new
    // root, when it attaches; adding the view by hand afterwards keeps root pointing at the
    // layout's own top view for bind.
    View root = inflater.inflate(R.layout.activity_mail_manager, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, if any.
    int id;
    missingId: {
      // Lookups run in field-name order and stop at the first failure, so if both closeImage and
      // header are missing, only closeImage is reported.
      id = R.id.appBarLayout;
      // The result type is inferred from the assignment, so a view that has this id but a
      // different class fails here with ClassCastException, not with the missing-id exception.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // Reached only after the first three lookups succeed; a root that is not a DrawerLayout
      // fails here with ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fragment;
      FrameLayout fragment = ViewBindings.findChildViewById(rootView, id);
      if (fragment == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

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

      id = R.id.navigationToolbarView;
      NavigationToolbarView navigationToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbarView == null) {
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

      id = R.id.searchLayout;
      ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.writeMailView;
      CardView writeMailView = ViewBindings.findChildViewById(rootView, id);
      if (writeMailView == null) {
        break missingId;
      }

      return new ActivityMailManagerBinding((DrawerLayout) rootView, appBarLayout, closeImage,
          coordinatorLayout, drawerLayout, fragment, header, logoImage, nameView,
          navigationToolbarView, rightLayout, rv, searchLayout, writeMailView);
    }
    // getResourceName turns the numeric id left by the break into a readable name of the form
    // package:type/entry for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
