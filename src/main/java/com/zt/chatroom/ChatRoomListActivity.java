package com.zt.chatroom;

import com.zt.base.BaseActivity;

/**
 * The screen of the tile "信息直播", which TabMoreApp starts. Nothing in the program says what it
 * shows, so it stays an empty screen and the tile as the program has it.
 */
public class ChatRoomListActivity extends BaseActivity {
}
