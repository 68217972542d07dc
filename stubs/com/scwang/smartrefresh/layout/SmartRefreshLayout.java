package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, no registry serves it), with the members this
 * project calls. Its children follow the finger: a pull down where no child can scroll up, or a pull up where no child
 * can scroll down, released past the trigger distance calls the refresh or the load-more listener; the children stay
 * moved until finishRefresh or finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final int triggerDistance;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;
    /** True from a released pull until the matching finish call. */
    private boolean busy;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(true);
    }

    /** Ends the refresh; the stand-in shows success and failure alike. */
    public void finishRefresh(boolean success) {
        settle();
    }

    public void finishLoadMore() {
        settle();
    }

    /** Nothing in this stand-in marks the data as ended, so load-more stays open and there is nothing to reset. */
    public void resetNoMoreData() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pull = 0;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startPull(event.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    startPull(dy);
                }
                if (pull != 0) {
                    moveChildren(pull * Math.max(0f, pull * dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull != 0 && Math.abs(dy) / 2 >= triggerDistance) {
                    busy = true;
                    moveChildren(pull * triggerDistance);
                    if (pull > 0 && refreshListener != null) {
                        refreshListener.onRefresh(this);
                    } else if (pull < 0 && loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
                } else if (!busy) {
                    settle();
                }
                pull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!busy) {
                    settle();
                }
                pull = 0;
                return true;
            default:
                return true;
        }
    }

    private void startPull(float dy) {
        if (busy) {
            return;
        }
        if (dy > touchSlop && enableRefresh && !canScroll(this, -1)) {
            pull = 1;
        } else if (dy < -touchSlop && enableLoadMore && !canScroll(this, 1)) {
            pull = -1;
        }
    }

    private static boolean canScroll(ViewGroup group, int direction) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == VISIBLE && (child.canScrollVertically(direction)
                    || child instanceof ViewGroup && canScroll((ViewGroup) child, direction))) {
                return true;
            }
        }
        return false;
    }

    private void moveChildren(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(y);
        }
    }

    private void settle() {
        busy = false;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(0).setDuration(200).start();
        }
    }
}
