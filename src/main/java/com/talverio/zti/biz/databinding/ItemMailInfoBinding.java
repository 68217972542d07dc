/*
 * Ties the item_mail_info layout to typed final fields: a ConstraintLayout root with five
 * TextViews, an ImageView, a divider View and a TextImageView. Both inflate overloads inflate the
 * layout and pass its root to bind. bind resolves the eight ids in field order, records the id of
 * each lookup before making it, and throws on the first one not found. Only a fully resolved set
 * reaches the private constructor, so every public field is non-null.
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

import cn.talverio.zti.biz.widget.TextImageView;

import com.talverio.zti.biz.R;

public final class ItemMailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView allView;

  @NonNull
  public final ImageView fileTagImage;

  @NonNull
  public final TextView introView;

  @NonNull
  public final View line;

  @NonNull
  public final TextImageView logoImage;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView readView;

  @NonNull
  public final TextView timeView;

  private ItemMailInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView allView,
      @NonNull ImageView fileTagImage, @NonNull TextView introView, @NonNull View line,
      @NonNull TextImageView logoImage, @NonNull TextView nameView, @NonNull TextView readView,
      @NonNull TextView timeView) {
    this.rootView = rootView;
    this.allView = allView;
    this.fileTagImage = fileTagImage;
    this.introView = introView;
    this.line = line;
    this.logoImage = logoImage;
    this.nameView = nameView;
    this.readView = readView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so the parent can supply layout
    // params; the optional addView attaches it while root stays the inflated layout, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_mail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.allView;
      TextView allView = ViewBindings.findChildViewById(rootView, id);
      if (allView == null) {
        break missingId;
      }

      id = R.id.fileTagImage;
      ImageView fileTagImage = ViewBindings.findChildViewById(rootView, id);
      if (fileTagImage == null) {
        break missingId;
      }

      id = R.id.introView;
      TextView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.logoImage;
      // This lookup is typed as TextImageView, so the view under logoImage must be that class or a
      // subclass; a plain ImageView there fails with a ClassCastException on assignment, not with
      // the missing-view error.
      TextImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // Order matters for reporting: with introView and readView both absent, only introView is
      // named, because its check is third and readView's is seventh.
      id = R.id.readView;
      TextView readView = ViewBindings.findChildViewById(rootView, id);
      if (readView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // A layout whose root is not a ConstraintLayout fails this cast with a ClassCastException.
      return new ItemMailInfoBinding((ConstraintLayout) rootView, allView, fileTagImage, introView,
          line, logoImage, nameView, readView, timeView);
    }
    // getResourceName turns the kept id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
