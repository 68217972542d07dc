/*
 * Binds the statistics attendance layout, whose root is a NestedScrollView, to typed fields for
 * its ten tracked children. These include a MonthCalendar, a RecyclerView and a nested
 * LayoutSundayStartBinding. Both inflate overloads end in bind. bind looks up each child by id in
 * a fixed order. It either builds the object through the private constructor or throws, naming the
 * first id it cannot find. Once built, every field is final and non-null.
 */
package com.talverio.zti.biz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.necer.calendar.MonthCalendar;
import com.talverio.zti.biz.R;

public final class FragmentStatisticsAttendanceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout calendarLayout;

  @NonNull
  public final TextView clock1View;

  @NonNull
  public final TextView clock2View;

  @NonNull
  public final TextView clock3View;

  @NonNull
  public final ConstraintLayout introLayout;

  @NonNull
  public final View line2;

  @NonNull
  public final MonthCalendar monthCalendar;

  @NonNull
  public final RecyclerView summaryRv;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final LayoutSundayStartBinding sundayLayout;

  private FragmentStatisticsAttendanceBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout calendarLayout, @NonNull TextView clock1View,
      @NonNull TextView clock2View, @NonNull TextView clock3View,
      @NonNull ConstraintLayout introLayout, @NonNull View line2,
      @NonNull MonthCalendar monthCalendar, @NonNull RecyclerView summaryRv,
      @NonNull TextView summaryView, @NonNull LayoutSundayStartBinding sundayLayout) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.clock1View = clock1View;
    this.clock2View = clock2View;
    this.clock3View = clock3View;
    this.introLayout = introLayout;
    this.line2 = line2;
    this.monthCalendar = monthCalendar;
    this.summaryRv = summaryRv;
    this.summaryView = summaryView;
    this.sundayLayout = sundayLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches afterwards by hand, so bind receives the inflated root
    // itself either way, while parent still supplies layout parameters. When attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_statistics_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsAttendanceBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the exception can name the missing view.
    int id;
    // A failed lookup breaks out of this block with id left on that view and skips every later
    // lookup; reaching the return means all ten were found. For example, if clock2View is absent,
    // calendarLayout and clock1View succeed, id ends as R.id.clock2View, and the exception names
    // it.
    missingId: {
      id = R.id.calendarLayout;
      ConstraintLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.clock1View;
      TextView clock1View = ViewBindings.findChildViewById(rootView, id);
      if (clock1View == null) {
        break missingId;
      }

      id = R.id.clock2View;
      TextView clock2View = ViewBindings.findChildViewById(rootView, id);
      if (clock2View == null) {
        break missingId;
      }

      id = R.id.clock3View;
      TextView clock3View = ViewBindings.findChildViewById(rootView, id);
      if (clock3View == null) {
        break missingId;
      }

      id = R.id.introLayout;
      ConstraintLayout introLayout = ViewBindings.findChildViewById(rootView, id);
      if (introLayout == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.monthCalendar;
      MonthCalendar monthCalendar = ViewBindings.findChildViewById(rootView, id);
      if (monthCalendar == null) {
        break missingId;
      }

      id = R.id.summaryRv;
      RecyclerView summaryRv = ViewBindings.findChildViewById(rootView, id);
      if (summaryRv == null) {
        break missingId;
      }

      id = R.id.summaryView;
      TextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.sundayLayout;
      // Looked up as a plain View first so its absence is reported like any other. Only then is it
      // handed to the nested binding, whose own bind may throw for its own missing children.
      View sundayLayout = ViewBindings.findChildViewById(rootView, id);
      if (sundayLayout == null) {
        break missingId;
      }
      LayoutSundayStartBinding binding_sundayLayout = LayoutSundayStartBinding.bind(sundayLayout);

      // The cast throws ClassCastException if the given root is not a NestedScrollView.
      return new FragmentStatisticsAttendanceBinding((NestedScrollView) rootView,
          calendarLayout, clock1View, clock2View, clock3View, introLayout, line2, monthCalendar,
          summaryRv, summaryView, binding_sundayLayout);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies which id
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
