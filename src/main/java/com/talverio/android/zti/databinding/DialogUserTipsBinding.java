/*
 * Binds a dialog layout whose root is itself a TextView, so bind looks up no children. It casts
 * the root and stores the same object both as rootView and as tvContent. inflate creates the tree
 * detached, adds it to parent only when asked, then calls bind.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talverio.android.zti.R;

public final class DialogUserTipsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvContent;

  private DialogUserTipsBinding(@NonNull TextView rootView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserTipsBinding bind(@NonNull View rootView) {
    // With no id lookup to fail, this null check alone guards bind. A null view throws with the
    // message "rootView" before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tvContent and rootView refer to one view. A root that is not a TextView fails here with
    // ClassCastException.
    TextView tvContent = (TextView) rootView;

    return new DialogUserTipsBinding((TextView) rootView, tvContent);
  }
}
