/*
 * SmartRefreshLayout subclass that registers itself as its own refresh and load-more listener. It
 * forwards both events to one optional PullListener and passes itself, so the receiver can end the
 * refresh. With no PullListener set, the events are dropped.
 */
package com.smart.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * @界面描述： SmartRefreshLayout
 */
public class PullRefreshView extends SmartRefreshLayout implements OnRefreshListener, OnLoadMoreListener {

    private PullListener listener;

    public PullRefreshView(Context context) {
        super(context);
        // If another refresh or load-more listener is later set on this layout, it would bypass
        // the PullListener forwarding.
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private RefreshFooter footer;

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors register this as both listeners.
        setOnRefreshListener(this);
        setOnLoadMoreListener(this);
    }

    /**
     * 停止刷新
     */
    public void finishRefresh() {
        // Delegates to the library's boolean overload with false.
        finishRefresh(false);
    }

    /**
     * 添加监听
     */
    public void setIXListViewListener(PullListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the view itself, so one listener can serve several PullRefreshViews and
     * call finishRefresh on the right one.
     */
    public interface PullListener {
        void onRefresh(PullRefreshView pullRefreshView);

        void onLoadMore(PullRefreshView pullRefreshView);
    }


}
