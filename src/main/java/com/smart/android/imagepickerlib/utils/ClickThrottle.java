/*
 * Wraps a view's click listener so that each click makes the view unclickable, runs the original
 * listener, then makes it clickable again 800 ms later. The view is held only through a
 * WeakReference, and clicks are ignored once it has been cleared.
 */
package com.smart.android.imagepickerlib.utils;

import android.view.View;

import java.lang.ref.WeakReference;

public class ClickThrottle {

    private static void performClickDebounced(WeakReference vn, View.OnClickListener origLsn, View v) {
        // Checks the weak reference rather than v, so a click does nothing once the referenced
        // view has been collected.
        if ((View) vn.get() == null) return;

        v.setClickable(false); // 禁用点击
        origLsn.onClick(v);     // 调用原始监听
        // The re-enable is posted on the view's own queue, so rapid repeat taps inside the 800 ms
        // window are dropped.
        v.postDelayed(()-> { reEnableClick(v);}, 800);
    }

    /**
     * 对原有的 V 的 LS 进行拦截(需要拦截的 V 传入到 ls 内), 并在点击后禁用点击, 在一段时间后再启用点击
     */
    public static void setDebouncedClickListener(WeakReference<View> vn, View.OnClickListener origLsn) {
        View v = vn.get();
        if (v == null) return;
        v.setOnClickListener( (view) -> {performClickDebounced(vn, origLsn, view); } );
    }

    /**
     * 重新启用点击
     */
    private static void reEnableClick(View v) {
        v.setClickable(true); // 重新启用点击
    }


}
