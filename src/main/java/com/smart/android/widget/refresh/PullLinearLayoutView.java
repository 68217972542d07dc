/*
 * Pull-to-refresh container whose attribute constructor inflates a linear-layout content layout
 * into itself. The code-only constructor adds no content, so the caller supplies the children.
 */
package com.smart.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.smart.android.widget.R;

public class PullLinearLayoutView extends PullRefreshView {
    public PullLinearLayoutView(Context context) {
        super(context);
    }

    public PullLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_layout_pull_refresh_linearlayout, this);
    }
}
