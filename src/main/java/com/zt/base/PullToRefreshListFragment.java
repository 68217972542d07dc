/*
 * A ListFragment that asks for more rows when scrolling stops at the end of the list: onScroll
 * tracks the index after the last visible row, and an idle scroll state at the end of the adapter
 * advances start by limit and notifies the listener. These callbacks run only once the fragment is
 * registered as the ListView's scroll listener; this class does not register itself.
 */
package com.zt.base;

import android.widget.AbsListView;

import androidx.fragment.app.ListFragment;

public class PullToRefreshListFragment extends ListFragment implements
		AbsListView.OnScrollListener {
	public int visibleItemCount;
	public int lastVisibleItem;

	OnSizeChangedListener listener = null;

	public int start = 0;
	public int limit = 20;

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
		int totalCount = getListAdapter().getCount();
		int itemLast = lastVisibleItem;
		if (scrollState == SCROLL_STATE_IDLE) {
			if (itemLast == totalCount) {
				// Fires only while start is below the count, so a page that added no rows does not
				// trigger another request.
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

	public void setStart(int start) {
		this.start = start;
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		this.listener = listener;
	}
}
