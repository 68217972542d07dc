package com.zt.base;

import android.app.Activity;

/**
 * Base of the program's plain screens (platform Activity, platform action bar and fragments).
 */
public class BaseActivity extends Activity {
}
