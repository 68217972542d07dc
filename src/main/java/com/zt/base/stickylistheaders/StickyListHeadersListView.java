package com.zt.base.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The list with sticky section headers of the library se.emilsjolander:stickylistheaders, under the
 * name the program's layouts and screens use.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
