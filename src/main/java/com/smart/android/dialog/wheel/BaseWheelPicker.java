/*
 * A NumberPicker with a listener type that receives the picker, the chosen option and its index.
 * Blocking descendant focus keeps the inner text field from taking focus.
 */
package com.smart.android.dialog.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel of options, drawn by the platform's NumberPicker.
 */
public class BaseWheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(BaseWheelPicker picker, WheelOption option, int position);
    }

    public BaseWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
