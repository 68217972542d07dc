package com.zt.base.tab;

/**
 * Tab callbacks of SegmentTabLayout: a tap on another tab calls onTabSelect with the tapped tab's
 * index; tapping the current tab again calls onTabReselect.
 */
public interface TabSelectionListener {
	void onTabReselect(int position);

	void onTabSelect(int position);
}
