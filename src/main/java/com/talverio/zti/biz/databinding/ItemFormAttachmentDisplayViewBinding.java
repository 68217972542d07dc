/*
 * Binds the item_form_attachment_display_view row, made of a plain View, a TextView and a
 * RecyclerView, to a holder of final references. Inflation and binding share one path: inflate
 * produces the root, and bind finds line, nameView and picRv in that order, returning a holder
 * only when all three exist. The RecyclerView is exposed as found; no adapter or layout manager is
 * set here.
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

import com.talverio.zti.biz.R;

public final class ItemFormAttachmentDisplayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RecyclerView picRv;

  private ItemFormAttachmentDisplayViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View line, @NonNull TextView nameView, @NonNull RecyclerView picRv) {
    this.rootView = rootView;
    this.line = line;
    this.nameView = nameView;
    this.picRv = picRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormAttachmentDisplayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormAttachmentDisplayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached, then optionally added to parent. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_form_attachment_display_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormAttachmentDisplayViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Because id is updated before each search, whichever of the three lookups fails first
      // decides the name in the exception. A row missing only picRv reports picRv.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.picRv;
      RecyclerView picRv = ViewBindings.findChildViewById(rootView, id);
      if (picRv == null) {
        break missingId;
      }

      // Requires the row's root to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new ItemFormAttachmentDisplayViewBinding((ConstraintLayout) rootView, line, nameView,
          picRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
