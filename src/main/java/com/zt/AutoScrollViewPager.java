package com.zt;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager that, while started, turns to the next page every interval milliseconds, from the last
 * page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval;
	private boolean scrolling;

	private final Runnable turnPage = new Runnable() {
		@Override
		public void run() {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			if (count > 0) {
				setCurrentItem((getCurrentItem() + 1) % count);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		if (!scrolling) {
			scrolling = true;
			postDelayed(turnPage, interval);
		}
	}

	public void stopAutoScroll() {
		scrolling = false;
		removeCallbacks(turnPage);
	}
}
