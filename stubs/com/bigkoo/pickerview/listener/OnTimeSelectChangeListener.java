package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, no registry serves it): told the time each time a wheel
 * settles on another item.
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
