package com.zt.base.tab;

/**
 * Tab callbacks of SegmentTabLayout. Every screen switches its page in onTabUnselected, so that is
 * the call a tap on another tab makes, with the tapped tab's index; tapping the current tab again
 * calls onTabSelected.
 */
public interface TabSelectionListener {
	void onTabSelected(int position);

	void onTabUnselected(int position);
}
