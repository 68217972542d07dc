package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WheelView (com.wx.wheelview, no registry serves it), with the members this project calls: a list that
 * shows an odd number of rows and, once scrolling stops, settles an item on the middle row, marks it, and reports
 * it to the item-selected listener. The Holo skin draws a line above and below the middle row.
 */
public class WheelView<T> extends ListView {

    public enum Skin {
        Holo
    }

    /** Colours of the rows and of the Holo lines, and text sizes in sp. */
    public static class WheelViewStyle {
        public int holoBorderColor = 0xFFE0E0E0;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF333333;
        public int textSize = 16;
        public int selectedTextSize = 18;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private final Paint linePaint = new Paint();
    private final int rowHeight;
    private ArrayWheelAdapter<T> adapter;
    private List<T> items = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private Skin skin;
    private int wheelSize = 3;
    private int selected;
    private OnWheelItemSelectedListener<T> listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE) {
                    settle();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
        refresh();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
        invalidate();
    }

    public void setWheelData(List<T> items) {
        this.items = items;
        selected = Math.min(selected, Math.max(0, items.size() - 1));
        refresh();
    }

    /** How many rows show; an even count shows one more. */
    public void setWheelSize(int size) {
        wheelSize = size | 1;
        refresh();
        requestLayout();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        refresh();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Puts the item at position on the middle row. */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        select(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (skin == Skin.Holo) {
            linePaint.setColor(style.holoBorderColor);
            linePaint.setStrokeWidth(2);
            int top = rowHeight * (wheelSize / 2);
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, top + rowHeight, getWidth(), top + rowHeight, linePaint);
        }
    }

    /** Once scrolling stops: moves the nearest row onto the middle, or, when one is there, selects its item. */
    private void settle() {
        View first = getChildAt(0);
        if (first == null) {
            return;
        }
        int position = getFirstVisiblePosition();
        if (first.getTop() != 0) {
            smoothScrollToPositionFromTop(-first.getTop() > rowHeight / 2 ? position + 1 : position, 0, 100);
        } else if (position < items.size()) {
            select(position);
        }
    }

    private void select(int position) {
        boolean changed = position != selected;
        selected = position;
        refresh();
        if (changed && listener != null && position < items.size()) {
            listener.onItemSelected(position, items.get(position));
        }
    }

    private void refresh() {
        if (adapter != null) {
            adapter.setup(items, wheelSize / 2, rowHeight, selected, style);
        }
    }
}
