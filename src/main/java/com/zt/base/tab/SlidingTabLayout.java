/*
 * Builds a row of titles inside the scroll view from the pager's adapter, and each title shows its
 * page when tapped. mark recolours the row from a page change listener on the pager, and once at
 * setup.
 */
package com.zt.base.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The page titles of a ViewPager (its adapter's getPageTitle) in a scrolling row; a tap shows the
 * page, and the shown page's title is marked.
 */
public class SlidingTabLayout extends HorizontalScrollView {
	private final LinearLayout strip;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		strip = new LinearLayout(context);
		// The strip is the scroll view's one child, and the titles go into it.
		addView(strip);
	}

	public void setViewPager(final ViewPager pager) {
		strip.removeAllViews();
		// The pager must already have its adapter; titles are read once here, so a changed adapter
		// shows only after setViewPager is called again.
		PagerAdapter adapter = pager.getAdapter();
		// Twelve dp in pixels: at density 2.0 the padding is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView title = new TextView(getContext());
			title.setText(adapter.getPageTitle(i));
			title.setGravity(Gravity.CENTER);
			title.setPadding(padding, padding, padding, padding);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(index);
				}
			});
			strip.addView(title);
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mark(position);
			}
		});
		// onPageSelected fires only on a change, so the page shown at setup is marked here.
		mark(pager.getCurrentItem());
	}

	/**
	 * Colours only, and does not scroll the row to bring the marked title into view.
	 */
	private void mark(int position) {
		for (int i = 0; i < strip.getChildCount(); i++) {
			((TextView) strip.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#33B5E5") : Color.DKGRAY);
		}
	}
}
