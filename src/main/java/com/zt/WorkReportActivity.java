package com.zt;

import com.zt.base.BaseActivity;

/**
 * The screen of the tile "述职报告", which TabMoreApp starts. Nothing in the program says what it
 * shows, so it stays an empty screen and the tile as the program has it.
 */
public class WorkReportActivity extends BaseActivity {
}
