package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import app.wheel.WheelFlingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's WheelView (com.contrarywind.view, no registry serves it): a drawn wheel of text
 * items, five rows high, the chosen one in the middle between two lines. It follows a drag, keeps going after a fling
 * (through the project's WheelFlingListener), settles on the nearest item and reports it.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private List<String> items = new ArrayList<>();
    private float textSize;
    /** How far the wheel has turned, in pixels from the first item. */
    private float position;
    private float lastY;
    private boolean dragging;
    private int reported = -1;
    private OnItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new WheelFlingListener(this));
        setTextSize(18);
    }

    /**
     * Items come in as a plain list of strings; the library's wheel takes them through setAdapter
     * and a WheelAdapter instead.
     */
    public void setItems(List<String> items) {
        this.items = items;
        setCurrentItem(Math.min(getCurrentItem(), Math.max(0, items.size() - 1)));
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        position = index * rowHeight();
        reported = index;
        invalidate();
    }

    public int getCurrentItem() {
        return Math.round(position / rowHeight());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    /** Flings the wheel with a vertical velocity in pixels per second (downward positive). */
    public void scrollBy(float velocityY) {
        scroller.fling(0, (int) position, 0, (int) -velocityY, 0, 0, 0, maxPosition());
        postInvalidateOnAnimation();
    }

    private float rowHeight() {
        return textSize * 2;
    }

    private int maxPosition() {
        return (int) (Math.max(0, items.size() - 1) * rowHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        dragging = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (gestures.onTouchEvent(event)) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                position = Math.max(0, Math.min(maxPosition(), position + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            default:
                settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else {
            settle();
        }
    }

    /** Turns to the nearest item, then reports it if it is new. */
    private void settle() {
        if (dragging || !scroller.isFinished()) {
            return;
        }
        int index = getCurrentItem();
        int target = (int) (index * rowHeight());
        if ((int) position != target) {
            scroller.startScroll(0, (int) position, 0, target - (int) position, 150);
            postInvalidateOnAnimation();
        } else if (index != reported && index < items.size()) {
            reported = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float middle = getHeight() / 2f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            float y = middle + i * row - position;
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            paint.setColor(Math.abs(y - middle) < row / 2 ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(items.get(i), getWidth() / 2f, y + textSize / 3, paint);
        }
        paint.setColor(0xFFD5D5D5);
        canvas.drawLine(0, middle - row / 2, getWidth(), middle - row / 2, paint);
        canvas.drawLine(0, middle + row / 2, getWidth(), middle + row / 2, paint);
    }
}
