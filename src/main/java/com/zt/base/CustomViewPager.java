/*
 * A ViewPager whose swiping can be switched off with setScanScroll; paging by touch is on by
 * default.
 */
package com.zt.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean scanEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, both touch methods return false without calling super, so the pager
        // neither takes touches from its children nor scrolls by drag; setCurrentItem still
        // changes pages.
        return scanEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanEnabled && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean enabled) {
        this.scanEnabled = enabled;
    }
}
