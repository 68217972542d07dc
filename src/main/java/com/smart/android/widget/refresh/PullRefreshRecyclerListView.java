/*
 * Pull-to-refresh container that inflates a RecyclerView plus an empty-state block: a message with
 * an optional top icon, and an action text. Callers can show, hide, place and style that block.
 * All child references come from the attribute constructor. The code-only constructor leaves them
 * null, and most methods then do nothing.
 */
package com.smart.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.android.widget.R;

/**
 * @界面描述： SmartRefreshLayout
 */
public class PullRefreshRecyclerListView extends PullRefreshView {
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private TextView textViewMessage;
    private TextView tvAction;

    public PullRefreshRecyclerListView(Context context) {
        super(context);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void centerEmptyView() {
        if (emptyView != null) {
            // The cast assumes the empty block's parent in the inflated layout is a FrameLayout;
            // any other parent type throws ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            lp.gravity = Gravity.CENTER;
            emptyView.setLayoutParams(lp);
        }
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (hasRecyclerView()) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setEmptyResId(@DrawableRes int emptyResId) {
        // Only positive ids are applied, so 0 leaves the current icon. The drawable goes in the
        // top slot, above the message.
        if (emptyResId > 0) {
            if (textViewMessage != null) {
                textViewMessage.setCompoundDrawablesRelativeWithIntrinsicBounds(0, emptyResId, 0, 0);
            }
        }
    }

    public void setEmptyText(CharSequence message) {
        if (textViewMessage != null) {
            textViewMessage.setText(message);
        }
    }

    /**
     * 设置空布局距离顶部高度
     * CENTER_HORIZONTAL
     */
    public void setEmptyTop(int topMargin) {
        if (emptyView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            // Gravity switches to CENTER_HORIZONTAL, which overrides centerEmptyView; whichever of
            // the two runs last decides the placement.
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.topMargin = topMargin;
            emptyView.setLayoutParams(lp);
        }
    }

    public PullRefreshRecyclerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this layout itself, not the child content.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_layout_pull_refresh_recycler_listview, this);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.ll_empty);
        textViewMessage = findViewById(R.id.textViewMessage);
        tvAction = findViewById(R.id.tv_action);
    }

    private boolean hasRecyclerView() {
        return recyclerView != null;
    }

    public RecyclerView getListView() {
        return recyclerView;
    }

    @Override
    public View getRootView() {
        // Returns the top view of the hierarchy this view belongs to.
        return super.getRootView();
    }

    public TextView getTvAction() {
        return tvAction;
    }

    public void setEmptyViewTextColor(@ColorRes int colorRes) {
        // Unlike the other empty-view setters, this one has no null check. It needs the attribute
        // constructor, or it throws NullPointerException; setEmptyViewTextSize behaves the same
        // way.
        textViewMessage.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setEmptyViewTextSize(int size) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp).
        textViewMessage.setTextSize(size);
    }
}
