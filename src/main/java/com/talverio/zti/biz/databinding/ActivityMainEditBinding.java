/*
 * Gives typed access to the views of one inflated layout whose root is a ConstraintLayout. inflate
 * builds the tree from R.layout.activity_main_edit and passes its root to bind; callers that
 * already hold the tree call bind directly. bind resolves thirty child views by id and passes
 * them, with the root, to the private constructor. It either returns a binding with every
 * reference set or throws a NullPointerException naming the first id it could not find. Views are
 * only read here; no listeners or state are attached.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

/**
 * The constructor is private and only called after every lookup in bind has succeeded, so each
 * field of an instance is non-null.
 */
public final class ActivityMainEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addCcView;

  @NonNull
  public final ImageView addInView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final ImageView ccImage;

  @NonNull
  public final ConstraintLayout ccLayout;

  @NonNull
  public final RecyclerView ccRv;

  @NonNull
  public final TextView ccTitleView;

  @NonNull
  public final EditText contentEdit;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup; the same
   * holds for line1 through line4 and shuLine.
   */
  @NonNull
  public final View coverView;

  @NonNull
  public final ConstraintLayout fileLayout;

  @NonNull
  public final RecyclerView fileRV;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Space views draw nothing, but they still have to be present under their ids for bind to
   * succeed; the same applies to space.
   */
  @NonNull
  public final Space padView;

  /**
   * Looked up independently of rb1 and rb2: the lookup searches the whole subtree, so each of the
   * three must carry its own id wherever it sits in the tree.
   */
  @NonNull
  public final RadioGroup rGroup;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RecyclerView receivingRv;

  @NonNull
  public final TextView receivingView;

  @NonNull
  public final RecyclerView selectFileRV;

  @NonNull
  public final TextView sendView;

  @NonNull
  public final View shuLine;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView timingSendView;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final TextView titleKeyView;

  private ActivityMainEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addCcView,
      @NonNull ImageView addInView, @NonNull ConstraintLayout bottomLayout,
      @NonNull TextView cancelView, @NonNull ImageView ccImage, @NonNull ConstraintLayout ccLayout,
      @NonNull RecyclerView ccRv, @NonNull TextView ccTitleView, @NonNull EditText contentEdit,
      @NonNull View coverView, @NonNull ConstraintLayout fileLayout, @NonNull RecyclerView fileRV,
      @NonNull View line1, @NonNull View line2, @NonNull View line3, @NonNull View line4,
      @NonNull ConstraintLayout mainLayout, @NonNull Space padView, @NonNull RadioGroup rGroup,
      @NonNull RadioButton rb1, @NonNull RadioButton rb2, @NonNull RecyclerView receivingRv,
      @NonNull TextView receivingView, @NonNull RecyclerView selectFileRV,
      @NonNull TextView sendView, @NonNull View shuLine, @NonNull Space space,
      @NonNull TextView timingSendView, @NonNull EditText titleEdit,
      @NonNull TextView titleKeyView) {
    this.rootView = rootView;
    this.addCcView = addCcView;
    this.addInView = addInView;
    this.bottomLayout = bottomLayout;
    this.cancelView = cancelView;
    this.ccImage = ccImage;
    this.ccLayout = ccLayout;
    this.ccRv = ccRv;
    this.ccTitleView = ccTitleView;
    this.contentEdit = contentEdit;
    this.coverView = coverView;
    this.fileLayout = fileLayout;
    this.fileRV = fileRV;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.mainLayout = mainLayout;
    this.padView = padView;
    this.rGroup = rGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.receivingRv = receivingRv;
    this.receivingView = receivingView;
    this.selectFileRV = selectFileRV;
    this.sendView = sendView;
    this.shuLine = shuLine;
    this.space = space;
    this.timingSendView = timingSendView;
    this.titleEdit = titleEdit;
    this.titleKeyView = titleKeyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the layout's top-level ConstraintLayout, the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static ActivityMainEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the tree comes back detached and the
    // root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because LayoutInflater returns the parent rather than the new
    // root when it attaches; attaching by hand afterwards keeps root as the layout's own top view,
    // which bind expects.
    View root = inflater.inflate(R.layout.activity_main_edit, parent, false);
    // A null parent combined with attachToParent true makes addView run on null and throw
    // NullPointerException, so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, if any.
    int id;
    missingId: {
      // Each lookup sets id before searching, so after a break the variable still holds the id
      // that failed. The order is by field name, ASCII order, which decides the report when
      // several views are absent: with both ccRv and titleEdit missing, ccRv is named.
      id = R.id.addCcView;
      // The generic return type is taken from the assignment, so a view that has this id but a
      // different class fails at this line with ClassCastException rather than the missing-id
      // exception; the same applies to every typed lookup below.
      ImageView addCcView = ViewBindings.findChildViewById(rootView, id);
      if (addCcView == null) {
        break missingId;
      }

      id = R.id.addInView;
      ImageView addInView = ViewBindings.findChildViewById(rootView, id);
      if (addInView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.cancelView;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.ccImage;
      ImageView ccImage = ViewBindings.findChildViewById(rootView, id);
      if (ccImage == null) {
        break missingId;
      }

      id = R.id.ccLayout;
      ConstraintLayout ccLayout = ViewBindings.findChildViewById(rootView, id);
      if (ccLayout == null) {
        break missingId;
      }

      id = R.id.ccRv;
      RecyclerView ccRv = ViewBindings.findChildViewById(rootView, id);
      if (ccRv == null) {
        break missingId;
      }

      id = R.id.ccTitleView;
      TextView ccTitleView = ViewBindings.findChildViewById(rootView, id);
      if (ccTitleView == null) {
        break missingId;
      }

      id = R.id.contentEdit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      // Any view class is accepted for this id because the variable is typed as View, so only
      // absence can make this lookup fail.
      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.fileLayout;
      ConstraintLayout fileLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileLayout == null) {
        break missingId;
      }

      id = R.id.fileRV;
      RecyclerView fileRV = ViewBindings.findChildViewById(rootView, id);
      if (fileRV == null) {
        break missingId;
      }

      // line1 through line4 are four separate ids; each is checked, and a layout lacking only
      // line3 is reported as missing line3.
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

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.padView;
      Space padView = ViewBindings.findChildViewById(rootView, id);
      if (padView == null) {
        break missingId;
      }

      // Because the lookup returns the first descendant that has the id, a second view with the
      // same id deeper in the tree is never seen by this binding.
      id = R.id.rGroup;
      RadioGroup rGroup = ViewBindings.findChildViewById(rootView, id);
      if (rGroup == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.receivingRv;
      RecyclerView receivingRv = ViewBindings.findChildViewById(rootView, id);
      if (receivingRv == null) {
        break missingId;
      }

      id = R.id.receivingView;
      TextView receivingView = ViewBindings.findChildViewById(rootView, id);
      if (receivingView == null) {
        break missingId;
      }

      id = R.id.selectFileRV;
      RecyclerView selectFileRV = ViewBindings.findChildViewById(rootView, id);
      if (selectFileRV == null) {
        break missingId;
      }

      id = R.id.sendView;
      TextView sendView = ViewBindings.findChildViewById(rootView, id);
      if (sendView == null) {
        break missingId;
      }

      id = R.id.shuLine;
      View shuLine = ViewBindings.findChildViewById(rootView, id);
      if (shuLine == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.timingSendView;
      TextView timingSendView = ViewBindings.findChildViewById(rootView, id);
      if (timingSendView == null) {
        break missingId;
      }

      id = R.id.titleEdit;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // Last lookup in the chain; only when it succeeds does control reach the constructor call.
      id = R.id.titleKeyView;
      TextView titleKeyView = ViewBindings.findChildViewById(rootView, id);
      if (titleKeyView == null) {
        break missingId;
      }

      // The root is cast only after all thirty lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point, and only when every child view
      // was found.
      return new ActivityMainEditBinding((ConstraintLayout) rootView, addCcView, addInView,
          bottomLayout, cancelView, ccImage, ccLayout, ccRv, ccTitleView, contentEdit, coverView,
          fileLayout, fileRV, line1, line2, line3, line4, mainLayout, padView, rGroup, rb1, rb2,
          receivingRv, receivingView, selectFileRV, sendView, shuLine, space, timingSendView,
          titleEdit, titleKeyView);
    }
    // Reached only through a break; getResourceName converts the numeric id into a readable
    // package:type/entry name so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
