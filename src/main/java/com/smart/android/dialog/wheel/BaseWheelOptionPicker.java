/*
 * Fills a NumberPicker with the names of a list of options and maps its index-based value changes
 * back to those options. A wanted option stored by setPickedOptionNoUpdate is matched by value
 * inside setData, which rebuilds the range and selects the match.
 */
package com.smart.android.dialog.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each option's name and reports the option scrolled to.
 */
public class BaseWheelOptionPicker extends BaseWheelPicker {
    private List<WheelOption> options = new ArrayList<>();
    private WheelOption picked;

    public BaseWheelOptionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // newVal is used as an index into options, because setData sets the range to 0..size-1.
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (listener != null) listener.onItemSelected(this, options.get(newVal), newVal);
        });
    }

    /**
     * Remembers the option to show; it is applied by the next setData, without a callback.
     */
    public void setPickedOptionNoUpdate(WheelOption option) {
        picked = option;
    }

    public void setData(List<WheelOption> data) {
        options = data == null ? new ArrayList<>() : data;
        // The old names are dropped before the range changes, so they are never shown against the
        // new range.
        setDisplayedValues(null);
        if (options.isEmpty()) {
            setMinValue(0);
            setMaxValue(0);
            return;
        }
        String[] names = new String[options.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getName();
            // Options are matched by value, not by name. With no picked option or no match, index
            // stays 0 and the first option shows; if several match, the last one wins.
            if (picked != null && TextUtils.equals(picked.getValue(), options.get(i).getValue())) index = i;
        }
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setValue(index);
    }
}
