/*
 * Binds layout core_dialog_permission_ask, whose root is a ConstraintLayout holding an ImageView
 * and two TextViews. Both inflate overloads end in bind, which finds the three children by id and
 * throws an exception naming the first id it cannot find.
 */
package com.talverio.zti.core.databinding;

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

import com.talverio.zti.core.R;

public final class CoreDialogPermissionAskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView msg1View;

  @NonNull
  public final TextView msg2View;

  private CoreDialogPermissionAskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull TextView msg1View, @NonNull TextView msg2View) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.msg1View = msg1View;
    this.msg2View = msg2View;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreDialogPermissionAskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreDialogPermissionAskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without attaching. Attaching happens afterwards through addView only when
    // requested, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.core_dialog_permission_ask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreDialogPermissionAskBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.msg1View;
      TextView msg1View = ViewBindings.findChildViewById(rootView, id);
      if (msg1View == null) {
        break missingId;
      }

      id = R.id.msg2View;
      TextView msg2View = ViewBindings.findChildViewById(rootView, id);
      if (msg2View == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // ConstraintLayout fails here with a ClassCastException.
      return new CoreDialogPermissionAskBinding((ConstraintLayout) rootView, closeImage, msg1View,
          msg2View);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
