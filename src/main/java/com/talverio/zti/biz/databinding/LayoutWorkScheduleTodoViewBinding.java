/*
 * Binds the views of layout_work_schedule_todo_view into typed fields so callers need no
 * findViewById calls. inflate adds the layout's views straight into a caller-supplied parent and
 * hands that parent to bind. bind looks up the nine child views by id and passes them to the
 * private constructor. If any view cannot be found, binding stops with an exception naming the
 * missing id, so a returned binding has every field set.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talverio.zti.biz.R;

public final class LayoutWorkScheduleTodoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ConstraintLayout layout3;

  @NonNull
  public final TextView moreView;

  @NonNull
  public final RadioGroup rGroup;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView scheduleRv;

  private LayoutWorkScheduleTodoViewBinding(@NonNull View rootView, @NonNull TextView emptyView,
      @NonNull ConstraintLayout layout3, @NonNull TextView moreView, @NonNull RadioGroup rGroup,
      @NonNull RadioButton rb1, @NonNull RadioButton rb2, @NonNull RadioButton rb3,
      @NonNull RecyclerView rv, @NonNull RecyclerView scheduleRv) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.layout3 = layout3;
    this.moreView = moreView;
    this.rGroup = rGroup;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rv = rv;
    this.scheduleRv = scheduleRv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Uses the two-argument inflate, which attaches the layout's views to parent as they are
   * created. Parent must therefore already exist, and it, not a new view, becomes the root that
   * bind searches.
   */
  @NonNull
  public static LayoutWorkScheduleTodoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with an exception naming the argument, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_work_schedule_todo_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutWorkScheduleTodoViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding exactly the
    // failed id. Lookups run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.layout3;
      ConstraintLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.moreView;
      TextView moreView = ViewBindings.findChildViewById(rootView, id);
      if (moreView == null) {
        break missingId;
      }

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

      id = R.id.rb3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.scheduleRv;
      RecyclerView scheduleRv = ViewBindings.findChildViewById(rootView, id);
      if (scheduleRv == null) {
        break missingId;
      }

      return new LayoutWorkScheduleTodoViewBinding(rootView, emptyView, layout3, moreView, rGroup,
          rb1, rb2, rb3, rv, scheduleRv);
    }
    // Turns the numeric id into its resource name so the message names the view, for example
    // reporting a missing scheduleRv by its name rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
