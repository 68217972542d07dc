package com.zt.base;

/**
 * "Load the next page" callback of the pull-to-refresh lists: called with the new start and the
 * page size when the list is scrolled to its end.
 */
public interface OnSizeChangedListener {
	void onSizeChanged(int start, int limit);
}
