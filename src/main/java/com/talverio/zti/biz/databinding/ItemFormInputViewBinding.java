/*
 * Binds the item_form_input_view row, which holds TextViews, an EditText and a plain View under a
 * ConstraintLayout root. bind resolves line, nameView, unitView and valueEdit by id, and takes
 * rootLayout from the root view itself rather than from a lookup. Both inflate overloads reach the
 * same bind, so the holder's fields are filled the same way whichever entry point is used.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class ItemFormInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView nameView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root passed in.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView unitView;

  @NonNull
  public final EditText valueEdit;

  private ItemFormInputViewBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView nameView, @NonNull ConstraintLayout rootLayout, @NonNull TextView unitView,
      @NonNull EditText valueEdit) {
    this.rootView = rootView;
    this.line = line;
    this.nameView = nameView;
    this.rootLayout = rootLayout;
    this.unitView = unitView;
    this.valueEdit = valueEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below. attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_form_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormInputViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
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

      // rootLayout is the root itself, cast rather than looked up, so unlike the other fields it
      // cannot trigger the missing-view exception. The cast runs before unitView and valueEdit are
      // checked, so a root that is not a ConstraintLayout throws ClassCastException even if those
      // children are also missing.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.unitView;
      TextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      id = R.id.valueEdit;
      EditText valueEdit = ViewBindings.findChildViewById(rootView, id);
      if (valueEdit == null) {
        break missingId;
      }

      return new ItemFormInputViewBinding((ConstraintLayout) rootView, line, nameView, rootLayout,
          unitView, valueEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
