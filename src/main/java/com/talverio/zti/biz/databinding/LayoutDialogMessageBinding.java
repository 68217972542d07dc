/*
 * Binds the message layout, whose ConstraintLayout root holds three required TextViews for two
 * message lines and a title. inflate inflates the layout and passes the root to bind. bind looks
 * up each view once, then either returns a binding holding them or throws naming the missing id.
 * The references are final, so a binding stays tied to the one view tree it was built from.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class LayoutDialogMessageBinding implements ViewBinding {
  /**
   * Returned through getRoot; callers add this view, not the child fields, to a window or parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView msg1View;

  @NonNull
  public final TextView msg2View;

  @NonNull
  public final TextView titleView;

  private LayoutDialogMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView msg1View, @NonNull TextView msg2View, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.msg1View = msg1View;
    this.msg2View = msg2View;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent only supplies layout parameters. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMessageBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that is missing.
    int id;
    // Lookups run msg1View, then msg2View, then titleView; if both msg2View and titleView are
    // missing, only msg2View is reported.
    missingId: {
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

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casting assumes the root is a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new LayoutDialogMessageBinding((ConstraintLayout) rootView, msg1View, msg2View,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
