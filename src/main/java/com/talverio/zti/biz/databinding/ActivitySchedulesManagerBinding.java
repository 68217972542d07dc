/*
 * Binds the activity_schedules_manager layout to typed fields, including an EmuiCalendar view from
 * the com.necer calendar library and a nested LayoutSundayStartBinding for an included sub-layout.
 * inflate creates the tree and passes its root to bind. bind resolves the seven child ids in order
 * and throws a NullPointerException naming the first one not found. The nested binding is built
 * inside bind from the view found for sundayLayout, so callers reach that sub-layout through the
 * nested binding rather than through a plain view.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.necer.calendar.EmuiCalendar;
import com.talverio.zti.biz.R;

public final class ActivitySchedulesManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addBtn;

  @NonNull
  public final TextView dateTitleView;

  @NonNull
  public final ImageView emptyView;

  @NonNull
  public final EmuiCalendar emuiCalendar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView selectDateView;

  /**
   * Holds a binding object rather than a View, built from the view found under the sundayLayout
   * id.
   */
  @NonNull
  public final LayoutSundayStartBinding sundayLayout;

  private ActivitySchedulesManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addBtn, @NonNull TextView dateTitleView, @NonNull ImageView emptyView,
      @NonNull EmuiCalendar emuiCalendar, @NonNull RecyclerView rv,
      @NonNull TextView selectDateView, @NonNull LayoutSundayStartBinding sundayLayout) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.dateTitleView = dateTitleView;
    this.emptyView = emptyView;
    this.emuiCalendar = emuiCalendar;
    this.rv = rv;
    this.selectDateView = selectDateView;
    this.sundayLayout = sundayLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySchedulesManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySchedulesManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the layout root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.activity_schedules_manager, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySchedulesManagerBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the search, so a break reports the earliest missing view in
    // this order. For example, with both emptyView and rv absent, emptyView is named.
    missingId: {
      id = R.id.addBtn;
      Button addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.dateTitleView;
      TextView dateTitleView = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.emuiCalendar;
      // findChildViewById is generic, so the declared type here becomes the cast. A view with this
      // id that is not an EmuiCalendar raises ClassCastException instead of the missing-id error.
      EmuiCalendar emuiCalendar = ViewBindings.findChildViewById(rootView, id);
      if (emuiCalendar == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.selectDateView;
      TextView selectDateView = ViewBindings.findChildViewById(rootView, id);
      if (selectDateView == null) {
        break missingId;
      }

      id = R.id.sundayLayout;
      // Kept as a plain View so the missing-id check runs before the nested binding is built.
      View sundayLayout = ViewBindings.findChildViewById(rootView, id);
      if (sundayLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here unchanged and bypasses the
      // missingId path below.
      LayoutSundayStartBinding binding_sundayLayout = LayoutSundayStartBinding.bind(sundayLayout);

      return new ActivitySchedulesManagerBinding((ConstraintLayout) rootView, addBtn, dateTitleView,
          emptyView, emuiCalendar, rv, selectDateView, binding_sundayLayout);
    }
    // The resource name of the failing id makes the message identify the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
