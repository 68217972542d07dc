package com.zt.base;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the program's screens that host androidx fragments.
 */
public class BaseFragmentActivity extends FragmentActivity {
}
