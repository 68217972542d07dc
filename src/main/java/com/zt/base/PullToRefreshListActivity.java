/*
 * A list activity that asks for the next page when the user stops scrolling at the bottom of the
 * list. onScroll records the index just past the last visible row; when scrolling goes idle with
 * that index equal to the adapter's count, start advances by limit and the OnSizeChangedListener
 * receives the new start and limit. start begins at 0 and limit at 20.
 */
package com.zt.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zt.App;
import com.zt.R;

public class PullToRefreshListActivity extends BaseListActivity implements
		AbsListView.OnScrollListener {
	public ListView listView;
	/**
	 * No paging requests happen until a listener is set with setOnSizeChangedListener.
	 */
	OnSizeChangedListener listener = null;
	public int visibleItemCount;
	public int lastVisibleItem;
	public int start = 0;
	public int limit = 20;

	public void initListView() {
		App.getInstance().attachActivity(this);
		listView = getListView();
		listView.setOnScrollListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_pulltorefresh_listactivity);
		initListView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView arg0, int first, int visibleCount,
			int totalCount) {
		this.visibleItemCount = visibleCount;
		// One past the last visible row: a first row of 15 with 5 visible gives 20.
		lastVisibleItem = first + visibleCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView l, int scrollState) {
		if (listener == null) {
			return;
		}
		int totalCount = getListAdapter().getCount();
		int itemLast = lastVisibleItem;
		if (scrollState == SCROLL_STATE_IDLE) {
			if (itemLast == totalCount) {
				// The guard reads the field start, while the lines below use locals of the same
				// names. With limit 20 and 20 rows loaded, start 0 becomes 20 and the listener
				// gets (20, 20); if no rows are added, 20 is not below 20, so no request repeats.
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

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	public void setStart(int start) {
		this.start = start;
	}
}
