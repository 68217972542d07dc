/*
 * Gesture listener that turns a fling into a scroll of its WheelView.
 */
package app.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the vertical velocity drives the scroll; the horizontal velocity is ignored, and
        // returning true reports the fling as handled.
        this.wheelView.scrollBy(velocityY);
        return true;
    }
}
