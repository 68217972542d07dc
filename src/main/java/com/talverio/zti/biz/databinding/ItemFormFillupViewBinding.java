/*
 * Binds the item_form_fillup_view row, a ConstraintLayout with a plain View and two TextViews, to
 * a holder that exposes them as final fields. Both inflate overloads end in bind, which looks up
 * line, nameView and valueView in turn. It throws as soon as one is missing, so a returned holder
 * always has all three.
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

public final class ItemFormFillupViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView valueView;

  private ItemFormFillupViewBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView nameView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.line = line;
    this.nameView = nameView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormFillupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormFillupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach the row. Attaching is
    // done separately below and fails with NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.item_form_fillup_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormFillupViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a break, id still holds the identifier that came back null, e.g. valueView when the first
    // two were found.
    missingId: {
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

      id = R.id.valueView;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new ItemFormFillupViewBinding((ConstraintLayout) rootView, line, nameView, valueView);
    }
    // getResourceName maps that id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
