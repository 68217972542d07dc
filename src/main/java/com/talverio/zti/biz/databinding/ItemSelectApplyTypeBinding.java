/*
 * Holds one item_select_apply_type row's name text and check-mark image under a ConstraintLayout
 * root. inflate creates the row and passes it to bind, while bind can also be called on a row that
 * already exists. bind only returns once both views are found, so callers never have to null-check
 * the fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talverio.zti.biz.R;

/**
 * Binding for item_select_apply_type: one expense type to choose, with its check mark.
 */
public final class ItemSelectApplyTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView selectImage;

  private ItemSelectApplyTypeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView nameView, @NonNull ImageView selectImage) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.selectImage = selectImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectApplyTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for its layout params but attaches the row only on request; a null
   * parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ItemSelectApplyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select_apply_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * nameView is looked up before selectImage; whichever is missing first ends the labelled block,
   * and the NullPointerException names it, for example a message ending in id/selectImage. A root
   * that is not a ConstraintLayout fails the cast instead.
   */
  @NonNull
  public static ItemSelectApplyTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.selectImage;
      ImageView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      return new ItemSelectApplyTypeBinding((ConstraintLayout) rootView, nameView, selectImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
