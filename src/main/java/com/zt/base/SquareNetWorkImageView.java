/*
 * A Volley NetworkImageView measured as a square: the side is the size from the width spec, and
 * the height spec is ignored.
 */
package com.zt.base;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class SquareNetWorkImageView extends NetworkImageView {
	public SquareNetWorkImageView(Context context) {
		super(context);
	}

	public SquareNetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareNetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		// setMeasuredDimension is called without super.onMeasure, so the loaded image's own size
		// never affects the result.
		setMeasuredDimension(measuredWidth, measuredWidth);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}
}
