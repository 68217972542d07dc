package com.evtatro.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Writes a text (the time a photo was taken) onto a copy of the photo.
 */
public class ImageWatermarker {

	/**
	 * A copy of bitmap with text drawn at its bottom left, paddingLeft and paddingBottom (dp) from the
	 * corner, in textSize pixels and the given colour.
	 */
	public static Bitmap addWatermark(Context context, Bitmap bitmap, String text, int textSize, int color,
			int paddingLeft, int paddingBottom) {
		float density = context.getResources().getDisplayMetrics().density;
		Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextSize(textSize);
		new Canvas(marked).drawText(text, paddingLeft * density, marked.getHeight() - paddingBottom * density, paint);
		return marked;
	}
}
