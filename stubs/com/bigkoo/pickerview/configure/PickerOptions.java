package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, no registry serves it): what the builder collects for the
 * picker. A colour or size of 0 and a null text keep the layout's own.
 */
public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public final List<View.OnClickListener> cancelListeners = new ArrayList<>();
    /** Which wheels show: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean isDialog;
    public int layoutRes;
    public CustomListener customListener;
    public String textContentTitle;
    public String textContentCancel;
    public int textColorTitle;
    public int bgColorTitle;
    public int textColorConfirm;
    public int textColorCancel;
    public int textSizeContent;
}
