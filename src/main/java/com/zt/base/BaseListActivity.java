package com.zt.base;

import android.app.ListActivity;

/**
 * Base of the program's list screens: a ListActivity, so a screen that sets no layout gets the
 * default list, and a layout it sets holds the list as @android:id/list.
 */
public class BaseListActivity extends ListActivity {
}
