package com.zt.leaderdynamic;

import com.zt.base.BaseActivity;

/**
 * The screen of the tile "总部高管动态信息", which TabMoreApp starts. Nothing in the program says what it
 * shows, so it stays an empty screen and the tile as the program has it.
 */
public class LeaderDynamicList extends BaseActivity {
}
