/*
 * A view binding for the password-change layout that holds the root LinearLayout, three text
 * fields and a button. inflate inflates the layout without attaching it, optionally adds it to the
 * parent, then passes the root to bind. bind looks up each child by id in a fixed order and builds
 * the binding only when all are found.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.android.zti.R;

/**
 * Holds the views of activity_edit_pwd.
 */
public final class ActivityEditPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText oldEdit;

  @NonNull
  public final EditText newEdit;

  @NonNull
  public final EditText new2Edit;

  @NonNull
  public final Button nextBtn;

  private ActivityEditPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText oldEdit, @NonNull EditText newEdit, @NonNull EditText new2Edit, @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.oldEdit = oldEdit;
    this.newEdit = newEdit;
    this.new2Edit = new2Edit;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPwdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is false here so that inflate returns the new root rather than the parent;
    // the root is added by hand below.
    View root = inflater.inflate(R.layout.activity_edit_pwd, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPwdBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the error below can name the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and reaching
    // the throw.
    missingId: {
      id = R.id.oldEdit;
      EditText oldEdit = ViewBindings.findChildViewById(rootView, id);
      if (oldEdit == null) {
        break missingId;
      }

      id = R.id.newEdit;
      EditText newEdit = ViewBindings.findChildViewById(rootView, id);
      if (newEdit == null) {
        break missingId;
      }

      id = R.id.new2Edit;
      EditText new2Edit = ViewBindings.findChildViewById(rootView, id);
      if (new2Edit == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ActivityEditPwdBinding((LinearLayout) rootView, oldEdit, newEdit, new2Edit, nextBtn);
    }
    // For example, a missing nextBtn produces a message that ends with its full resource name,
    // such as package:id/nextBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
