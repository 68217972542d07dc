/*
 * Binds the morning news layout: a LinearLayout root holding a button, a ConstraintLayout content
 * area, a WebView, a divider view and TextViews for date and title. inflate always routes through
 * bind. bind resolves each id beneath the root in a fixed order and fails fast on the first absent
 * view. Callers get typed final fields, plus the root through getRoot.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class LayoutDialogMorningNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPositive;

  /**
   * content is a ConstraintLayout somewhere under the root; findChildViewById searches each
   * child's subtree, not only direct children.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * Unlike the same-named TextView in the other dialog bindings, this is a WebView, so its content
   * is set through WebView methods rather than setText.
   */
  @NonNull
  public final WebView introView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  private LayoutDialogMorningNewsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPositive, @NonNull ConstraintLayout content, @NonNull WebView introView,
      @NonNull View line, @NonNull TextView tvDate, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.content = content;
    this.introView = introView;
    this.line = line;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogMorningNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogMorningNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_dialog_morning_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogMorningNewsBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id set to the first view that is missing.
    int id;
    // The six checks run in field order; a layout missing both content and tv_date reports
    // content.
    missingId: {
      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.introView;
      WebView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found; the cast requires the inflated root to be a
      // LinearLayout, otherwise ClassCastException.
      return new LayoutDialogMorningNewsBinding((LinearLayout) rootView, btnPositive, content,
          introView, line, tvDate, tvTitle);
    }
    // getResourceName turns the int id into a readable name such as package:id/tv_date for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
