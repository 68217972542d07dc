/*
 * A FrameLayout that inflates view_inputview into itself; the one- and two-argument constructors
 * chain to the three-argument one, so inflation happens once whether the view is built in code or
 * from XML.
 */
package com.zt.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zt.R;

/**
 * 输入组件
 */
public class InputView extends FrameLayout {
    public InputView(Context c) {
        this(c, null);
    }

    public InputView(Context c, AttributeSet as) {
        this(c, as, 0);
    }

    public InputView(Context c, AttributeSet as, int x) {
        super(c, as, x);
        LayoutInflater.from(c).inflate(R.layout.view_inputview, this);
    }
}
