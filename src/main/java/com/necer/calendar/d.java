package com.necer.calendar;

import s1.b_2;

public interface d extends c_2 {

    void b();

    void c();

    void d();


    void setCalendarState(b_2 calendarState);

    b_2 getCalendarState();

    void setMonthCalendarBackground(com.necer.painter.b_2 calendarBackground);

    void setWeekCalendarBackground(com.necer.painter.b_2 calendarBackground);

    void setOnCalendarStateChangedListener(t1.d onCalendarStateChangedListener);

    void setOnCalendarScrollingListener(t1.c_2 onCalendarScrollingListener);

    void setWeekHoldEnable(boolean weekHoldEnable);

    void setStretchCalendarEnable(boolean stretchCalendarEnable);
}
