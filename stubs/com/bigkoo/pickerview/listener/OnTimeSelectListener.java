package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, no registry serves it): receives the chosen time when the
 * picker hands it back; v is the view that confirmed it, if any.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
