/*
 * Builds its own content in code: a spinner followed by a fixed waiting text, padded by 16dp.
 */
package com.zt;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The modal "loading" dialog the screens show while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// Back presses and outside taps don't close it, so the caller must dismiss it when the
		// request ends.
		setCancelable(false);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		// 16dp in pixels, e.g. 32 at density 2.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		content.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("加载中，请稍候…");
		text.setPadding(padding, 0, 0, 0);
		content.addView(text);
		setContentView(content);
	}
}
