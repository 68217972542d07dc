package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarAdapter;

import org.joda.time.LocalDate;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for NCalendar (com.necer, no registry serves it), with the members this project calls: a month page of
 * day cells, weeks from Sunday, above the calendar's own child views. The adapter makes and binds the cells (plain
 * numbers without one). A click checks a day, a horizontal swipe over the month turns to the month before or after,
 * jumpDate goes to a day; each change is reported with the shown month and the checked day.
 */
public class BaseCalendar extends LinearLayout {

    private final LinearLayout grid;
    private final GestureDetector swipes;
    private CalendarAdapter adapter;
    private OnCalendarChangedListener listener;
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private LocalDate checked = LocalDate.now();
    private LocalDate startDate;
    private LocalDate endDate;
    private boolean defaultCheckedFirstDate;
    private boolean lastNextMonthClickEnable = true;
    private boolean initialized;
    private boolean touchInGrid;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!touchInGrid || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                showMonth(month.plusMonths(velocityX < 0 ? 1 : -1), null, DateChangeBehavior.PAGE);
                return true;
            }
        });
    }

    /** The first and the last day that can be checked, as "yyyy-MM-dd". */
    public void setDateInterval(String startFormatDate, String endFormatDate) {
        startDate = parse(startFormatDate);
        endDate = parse(endFormatDate);
    }

    /** SINGLE_DEFAULT_CHECKED, the only mode this stand-in has. */
    public void setCheckMode(CheckModel checkModel) {
    }

    /** When the month changes, check its first day rather than the same day of the month. */
    public void setDefaultCheckedFirstDate(boolean firstDate) {
        defaultCheckedFirstDate = firstDate;
    }

    /** Whether a click on a day of the month before or after turns to that month. */
    public void setLastNextMonthClickEnable(boolean enable) {
        lastNextMonthClickEnable = enable;
    }

    public void setCalendarAdapter(CalendarAdapter adapter) {
        this.adapter = adapter;
        render();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    /** Binds every cell again, e.g. after the adapter's data changed. */
    public void notifyCalendar() {
        render();
    }

    /** Turns to the month of the day, given as "yyyy-MM-dd", and checks it. */
    public void jumpDate(String formatDate) {
        LocalDate date = parse(formatDate);
        showMonth(date.withDayOfMonth(1), date, DateChangeBehavior.API);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            initialized = true;
            // after the attaching pass, so that a listener set once the view is in place hears it
            post(() -> showMonth(month, checked, DateChangeBehavior.INITIALIZE));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        watchSwipe(event);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        watchSwipe(event);
        return true;
    }

    private void watchSwipe(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchInGrid = event.getY() < grid.getBottom();
        }
        swipes.onTouchEvent(event);
    }

    private static LocalDate parse(String formatDate) {
        String[] parts = formatDate.trim().split("-");
        return new LocalDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    private boolean inRange(LocalDate date) {
        return (startDate == null || !date.isBefore(startDate)) && (endDate == null || !date.isAfter(endDate));
    }

    /**
     * Shows the month starting on firstDay and checks day; with no day given, the month's first day or the checked
     * day of the month, as set. Nothing happens when the month lies wholly outside the date interval.
     */
    private void showMonth(LocalDate firstDay, LocalDate day, DateChangeBehavior behavior) {
        LocalDate lastDay = firstDay.dayOfMonth().withMaximumValue();
        if (startDate != null && lastDay.isBefore(startDate) || endDate != null && firstDay.isAfter(endDate)) {
            return;
        }
        if (day == null) {
            day = defaultCheckedFirstDate ? firstDay
                    : firstDay.withDayOfMonth(Math.min(checked.getDayOfMonth(), lastDay.getDayOfMonth()));
        }
        if (startDate != null && day.isBefore(startDate)) {
            day = startDate;
        } else if (endDate != null && day.isAfter(endDate)) {
            day = endDate;
        }
        month = firstDay;
        checked = day;
        render();
        if (listener != null) {
            listener.onCalendarChange(this, month.getYear(), month.getMonthOfYear(), checked, behavior);
        }
    }

    private void render() {
        grid.removeAllViews();
        LocalDate today = LocalDate.now();
        List<LocalDate> checkedDates = Collections.singletonList(checked);
        LocalDate day = month.minusDays(month.getDayOfWeek() % 7);
        while (!day.isAfter(month.dayOfMonth().withMaximumValue())) {
            LinearLayout week = new LinearLayout(getContext());
            grid.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                FrameLayout cell = new FrameLayout(getContext());
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                View item = adapter != null ? adapter.getCalendarItemView(getContext()) : plainDay(day, checkedDates);
                cell.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                boolean inMonth = day.getMonthOfYear() == month.getMonthOfYear();
                if (adapter != null && !inMonth) {
                    adapter.onBindLastOrNextMonthView(item, day, checkedDates);
                } else if (adapter != null && day.equals(today)) {
                    adapter.onBindToadyView(item, day, checkedDates);
                } else if (adapter != null) {
                    adapter.onBindCurrentMonthOrWeekView(item, day, checkedDates);
                }
                LocalDate clicked = day;
                cell.setOnClickListener(v -> onDayClick(clicked, inMonth));
            }
        }
    }

    private void onDayClick(LocalDate day, boolean inMonth) {
        if (!inRange(day) || !inMonth && !lastNextMonthClickEnable) {
            return;
        }
        showMonth(day.withDayOfMonth(1), day, inMonth ? DateChangeBehavior.CLICK : DateChangeBehavior.CLICK_PAGE);
    }

    /** The cell shown when no adapter is set: the day's number, grey outside the month, on blue when checked. */
    private TextView plainDay(LocalDate day, List<LocalDate> checkedDates) {
        TextView text = new TextView(getContext());
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(String.valueOf(day.getDayOfMonth()));
        text.setTextColor(day.getMonthOfYear() == month.getMonthOfYear() ? Color.BLACK : Color.GRAY);
        if (checkedDates.contains(day)) {
            text.setBackgroundColor(0xFF8AB4F8);
        }
        return text;
    }
}
