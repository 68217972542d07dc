package com.zt;

import com.zt.base.BaseActivity;

/**
 * The screen of the tile "战略客户基本信息", which CustomerRelationsActivity, TabPMv1 and Pm1Fragment
 * start. Nothing in the program says what it shows, so it stays an empty screen and the tile as
 * the program has it.
 */
public class CustomerBasicActivity extends BaseActivity {
}
