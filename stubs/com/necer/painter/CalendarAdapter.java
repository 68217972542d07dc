package com.necer.painter;

import android.content.Context;
import android.view.View;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Stand-in for NCalendar (com.necer, no registry serves it): makes the view of one day cell and binds a day to it,
 * as today, as a day of the shown month, or as a day of the month before or after. totalCheckedDateList holds the
 * checked days.
 */
public abstract class CalendarAdapter {

    public abstract View getCalendarItemView(Context context);

    public abstract void onBindToadyView(View calendarItemView, LocalDate localDate,
                                         List<LocalDate> totalCheckedDateList);

    public abstract void onBindCurrentMonthOrWeekView(View calendarItemView, LocalDate localDate,
                                                      List<LocalDate> totalCheckedDateList);

    public abstract void onBindLastOrNextMonthView(View calendarItemView, LocalDate localDate,
                                                   List<LocalDate> totalCheckedDateList);
}
