/*
 * setTabData rebuilds one TextView per title, and each tap marks its tab through setCurrentTab
 * before it calls the listener. setCurrentTab recolours every child, filling only the current one,
 * and calls no listener itself.
 */
package com.zt.base.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of segments, one a tab; the current one is filled.
 */
public class SegmentTabLayout extends LinearLayout {
	private static final int COLOR = Color.parseColor("#33B5E5");
	private TabSelectionListener listener;
	private int currentTab;

	public SegmentTabLayout(Context context) {
		this(context, null);
	}

	public SegmentTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabData(String[] titles) {
		removeAllViews();
		// Eight dp in pixels: at density 2.0 the padding is 16 px.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.length; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taken before setCurrentTab, since afterwards index always equals currentTab
					// and every tap would look like a reselect.
					boolean again = index == currentTab;
					setCurrentTab(index);
					if (listener != null) {
						if (again) {
							listener.onTabReselect(index);
						} else {
							listener.onTabSelect(index);
						}
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly among the tabs.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Keeps the earlier selection while it still exists: with currentTab 3 and two new titles,
		// tab 0 is marked.
		setCurrentTab(currentTab < titles.length ? currentTab : 0);
	}

	/**
	 * Every child is cast to TextView, so only the views setTabData adds may sit in this layout;
	 * an index past the last tab leaves all tabs white.
	 */
	public void setCurrentTab(int index) {
		currentTab = index;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setBackgroundColor(i == index ? COLOR : Color.WHITE);
			tab.setTextColor(i == index ? Color.WHITE : COLOR);
		}
	}

	public void setOnTabSelectListener(TabSelectionListener listener) {
		this.listener = listener;
	}
}
