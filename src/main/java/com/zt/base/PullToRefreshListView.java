/*
 * A ListView that loads more rows when the user stops scrolling at the end. Every constructor
 * calls init, which registers the view as its own scroll listener; onScroll tracks the index after
 * the last visible row. An idle state with that index equal to the adapter count advances start by
 * limit and passes start and limit to the listener set with setOnPullToRefreshListener.
 */
package com.zt.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动到底部时加载更多的listView
 */
public class PullToRefreshListView extends ListView implements
        AbsListView.OnScrollListener{
    OnSizeChangedListener listener = null;
    public int visibleItemCount;
    public int lastVisibleItem;

    public int start = 0;
    public int limit = 20;

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        // A later setOnScrollListener call would replace this one and stop the paging.
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView arg0, int first, int visibleCount,
                         int totalCount) {
        this.visibleItemCount = visibleCount;
        lastVisibleItem = first + visibleCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView l, int scrollState) {
        if (listener == null) {
            return;
        }
        // getAdapter includes header and footer rows, which are the same rows counted by the
        // positions that onScroll receives.
        int totalCount = getAdapter().getCount();
        int itemLast = lastVisibleItem;
        if (scrollState == SCROLL_STATE_IDLE) {
            if (itemLast == totalCount) {
                // With limit 20, rows 15 to 19 visible out of 20 give lastVisibleItem 20, so start
                // goes from 0 to 20 and the listener gets (20, 20).
                if (start < totalCount) {
                    int start = getStart();
                    int limit = getLimit();

                    start += limit;
                    setStart(start);
                    listener.onSizeChanged(start, limit);
                }
            }
        }

    }

    public int getLimit() {
        return limit;
    }

    public OnSizeChangedListener getOnPullToRefreshListener() {
        return listener;
    }

    public int getStart() {
        return start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOnPullToRefreshListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
