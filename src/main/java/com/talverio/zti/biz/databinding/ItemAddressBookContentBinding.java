/*
 * Binds the address book content item layout, whose ConstraintLayout root holds six TextView
 * children. inflate creates the view and passes it to bind. bind resolves each TextView by id and
 * either returns a fully populated binding or throws, naming the first id it cannot find.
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

public final class ItemAddressBookContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView areaCodeView;

  @NonNull
  public final TextView faxView;

  @NonNull
  public final TextView landLineView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView zipCodeView;

  private ItemAddressBookContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressView, @NonNull TextView areaCodeView, @NonNull TextView faxView,
      @NonNull TextView landLineView, @NonNull TextView titleView, @NonNull TextView zipCodeView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.areaCodeView = areaCodeView;
    this.faxView = faxView;
    this.landLineView = landLineView;
    this.titleView = titleView;
    this.zipCodeView = zipCodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddressBookContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout parameters are not taken from any container; the three-argument
    // overload accepts one when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddressBookContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached whether or not attachment is requested, then adds the root only if asked.
    // A true attachToParent therefore needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_address_book_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddressBookContentBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the exception can name the missing view.
    int id;
    // Six lookups run in declaration order. If faxView is missing, addressView and areaCodeView
    // succeed, id is left at R.id.faxView, and the three later views are never searched.
    missingId: {
      id = R.id.addressView;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.areaCodeView;
      TextView areaCodeView = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeView == null) {
        break missingId;
      }

      id = R.id.faxView;
      TextView faxView = ViewBindings.findChildViewById(rootView, id);
      if (faxView == null) {
        break missingId;
      }

      id = R.id.landLineView;
      TextView landLineView = ViewBindings.findChildViewById(rootView, id);
      if (landLineView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.zipCodeView;
      TextView zipCodeView = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemAddressBookContentBinding((ConstraintLayout) rootView, addressView,
          areaCodeView, faxView, landLineView, titleView, zipCodeView);
    }
    // getResourceName turns the int id kept from the failed lookup into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
