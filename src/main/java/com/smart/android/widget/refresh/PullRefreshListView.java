/*
 * Pull-to-refresh container that wraps a ListView inflated from a layout and offers adapter and
 * item-click setup on it.
 */
package com.smart.android.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.smart.android.widget.R;

public class PullRefreshListView extends PullRefreshView {

    /**
     * Set only by the attribute constructor. With the code-only constructor it stays null, so
     * setAdapter and setOnItemClickListener do nothing and getListView returns null.
     */
    private ListView listView;

    public PullRefreshListView(Context context) {
        super(context);
    }

    public void setAdapter(ListAdapter adapter) {
        if (hasListView()) {
            listView.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        if (hasListView()) {
            listView.setOnItemClickListener(itemClickListener);
        }

    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_layout_pull_refresh_listview, this);
        listView = findViewById(R.id.view_listview);
    }

    private boolean hasListView() {
        return listView != null;
    }

    public ListView getListView() {
        return listView;
    }
}
