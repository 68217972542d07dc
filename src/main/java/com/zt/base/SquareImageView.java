/*
 * An ImageView always measured as a square whose side is the width offered by the parent.
 */
package com.zt.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

		// The height spec and the image size are ignored, and super.onMeasure is not called.
		setMeasuredDimension(measuredWidth, measuredWidth);
	}
}
