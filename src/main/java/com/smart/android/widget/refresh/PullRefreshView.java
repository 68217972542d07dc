package com.smart.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import b2.b_2;
import b2.d;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import z1.g_2;
import z1.j_2;

/**
 * @界面描述： SmartRefreshLayout
 */
public class PullRefreshView extends SmartRefreshLayout implements d, b_2 {

    private PullListener listener;

    public PullRefreshView(Context context) {
        super(context);
    }

    @Override
    public void P(@NonNull j_2 refreshLayout) {
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    @Override
    public void m(@NonNull j_2 refreshLayout) {
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private g_2 footer;

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor passes this to q and h; the one-argument constructor skips
        // both.
        q(this);
        h(this);
    }

    /**
     * 停止刷新
     */
    public void finishRefresh() {
        q0(false);
    }

    /**
     * 添加监听
     */
    public void setIXListViewListener(PullListener listener) {
        // Holds one listener: a new one replaces the old, and null clears it.
        this.listener = listener;
    }

    public interface PullListener {
        void onRefresh(PullRefreshView pullRefreshView);

        void onLoadMore(PullRefreshView pullRefreshView);
    }


}
