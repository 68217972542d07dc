/*
 * Binds the activity_keep_live_setting layout. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind looks up each required child by id and wraps the
 * results in one immutable holder whose public fields give typed access to the views. Callers use
 * an inflate overload, or call bind on a tree that is already inflated, then read views from the
 * fields and pass getRoot() to whatever shows the tree. A missing child makes bind throw instead
 * of returning a partly filled holder, so every field is non-null once an instance exists.
 */
package com.talverio.android.zti.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.android.zti.R;

/**
 * Only bind creates instances, since the constructor is private. The fields are final, so a holder
 * always describes the one tree it was built from.
 */
public final class ActivityKeepLiveSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout autoSetLayout;

  @NonNull
  public final Button btn2View;

  @NonNull
  public final Button btn3View;

  @NonNull
  public final TextView intro1View;

  @NonNull
  public final TextView intro2View;

  @NonNull
  public final TextView intro3View;

  @NonNull
  public final TextView introView;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  /**
   * This is the same object as rootView: bind fills it by casting the root, not by looking up an
   * id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView stepTitleView;

  @NonNull
  public final TextView stepView;

  @NonNull
  public final TextView title1View;

  @NonNull
  public final TextView title2View;

  @NonNull
  public final TextView title3View;

  private ActivityKeepLiveSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout autoSetLayout, @NonNull Button btn2View,
      @NonNull Button btn3View, @NonNull TextView intro1View, @NonNull TextView intro2View,
      @NonNull TextView intro3View, @NonNull TextView introView, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull ConstraintLayout main,
      @NonNull TextView stepTitleView, @NonNull TextView stepView, @NonNull TextView title1View,
      @NonNull TextView title2View, @NonNull TextView title3View) {
    this.rootView = rootView;
    this.autoSetLayout = autoSetLayout;
    this.btn2View = btn2View;
    this.btn3View = btn3View;
    this.intro1View = intro1View;
    this.intro2View = intro2View;
    this.intro3View = intro3View;
    this.introView = introView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.main = main;
    this.stepTitleView = stepTitleView;
    this.stepView = stepView;
    this.title1View = title1View;
    this.title2View = title2View;
    this.title3View = title3View;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the layout parameters declared on the root
   * are not applied until a caller adds the view to a container.
   */
  @NonNull
  public static ActivityKeepLiveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeepLiveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent. A
    // non-null parent is still used to build fitting layout parameters. Attaching is done by hand
    // below, so attachToParent set to true requires a non-null parent, because addView is called
    // on it.
    View root = inflater.inflate(R.layout.activity_keep_live_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order, from autoSetLayout through title3View. rootView must be
   * a ConstraintLayout, because it is cast for main and again for the constructor. For example, if
   * autoSetLayout is found but btn2View is not, id still holds R.id.btn2View when the block is
   * left, no later view is searched, and the error names btn2View.
   */
  @NonNull
  public static ActivityKeepLiveSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block gives all fifteen failed lookups one shared exit to the single throw
    // below.
    missingId: {
      id = R.id.autoSetLayout;
      ConstraintLayout autoSetLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoSetLayout == null) {
        break missingId;
      }

      id = R.id.btn2View;
      Button btn2View = ViewBindings.findChildViewById(rootView, id);
      if (btn2View == null) {
        break missingId;
      }

      id = R.id.btn3View;
      Button btn3View = ViewBindings.findChildViewById(rootView, id);
      if (btn3View == null) {
        break missingId;
      }

      id = R.id.intro1View;
      TextView intro1View = ViewBindings.findChildViewById(rootView, id);
      if (intro1View == null) {
        break missingId;
      }

      id = R.id.intro2View;
      TextView intro2View = ViewBindings.findChildViewById(rootView, id);
      if (intro2View == null) {
        break missingId;
      }

      id = R.id.intro3View;
      TextView intro3View = ViewBindings.findChildViewById(rootView, id);
      if (intro3View == null) {
        break missingId;
      }

      id = R.id.introView;
      TextView introView = ViewBindings.findChildViewById(rootView, id);
      if (introView == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      // The root itself fills this field, with no lookup. A root of any other type raises
      // ClassCastException here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.stepTitleView;
      TextView stepTitleView = ViewBindings.findChildViewById(rootView, id);
      if (stepTitleView == null) {
        break missingId;
      }

      id = R.id.stepView;
      TextView stepView = ViewBindings.findChildViewById(rootView, id);
      if (stepView == null) {
        break missingId;
      }

      id = R.id.title1View;
      TextView title1View = ViewBindings.findChildViewById(rootView, id);
      if (title1View == null) {
        break missingId;
      }

      id = R.id.title2View;
      TextView title2View = ViewBindings.findChildViewById(rootView, id);
      if (title2View == null) {
        break missingId;
      }

      id = R.id.title3View;
      TextView title3View = ViewBindings.findChildViewById(rootView, id);
      if (title3View == null) {
        break missingId;
      }

      return new ActivityKeepLiveSettingBinding((ConstraintLayout) rootView, autoSetLayout, btn2View,
          btn3View, intro1View, intro2View, intro3View, introView, line1, line2, line3, main,
          stepTitleView, stepView, title1View, title2View, title3View);
    }
    // This line is reached only through a break. getResourceName gives the id in
    // package:type/entry form, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
