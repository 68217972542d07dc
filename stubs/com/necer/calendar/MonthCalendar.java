package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for NCalendar's MonthCalendar (com.necer, no registry serves it): a calendar of one month a page.
 */
public class MonthCalendar extends BaseCalendar {

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
