package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for NCalendar's EmuiCalendar (com.necer, no registry serves it). The library's calendar folds from a month
 * into a week over its content; this stand-in always shows the month, above the content views of its layout.
 */
public class EmuiCalendar extends BaseCalendar {

    public EmuiCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
