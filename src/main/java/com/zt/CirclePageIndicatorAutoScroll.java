/*
 * Draws the indicator dots from the pager's current adapter count and current item each time the
 * view draws. setViewPager redraws at once and adds a page listener that redraws on every page
 * change.
 */
package com.zt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot a page of its pager, in a centred row; the shown page's dot is filled, the others are
 * rings.
 */
public class CirclePageIndicatorAutoScroll extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;

	public CirclePageIndicatorAutoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		// The stroke width is 2dp in pixels; it only shows on unselected dots, which are drawn
		// with the STROKE style.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * Each call adds another page listener to the given pager.
	 */
	public void setViewPager(ViewPager view) {
		pager = view;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws nothing until a pager with an adapter is set; an adapter with count 0 runs no loop
		// passes.
		if (pager == null || pager.getAdapter() == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		float radius = 4 * getResources().getDisplayMetrics().density;
		float step = 4 * radius;
		// Leftmost centre for a row centred on the view: at density 2, radius is 8px and step
		// 32px; three dots on a 200px view start at 68, giving centres at 68, 100 and 132.
		float x = (getWidth() - (count - 1) * step) / 2;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == pager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
