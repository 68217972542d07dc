/*
 * Robolectric tests of the information notice board and the completion board, signed in on the
 * "com/zt/pm2x/notice" data. The notice test checks that the list loads a first page of 20 and
 * then adds the next page once scrolled to the end. The board test checks how a project's counts
 * and rates are written into one row.
 */
package com.zt.pm2x.infonotice;

import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

/** 信息看板 and the completion board. */
@RunWith(RobolectricTestRunner.class)
public class InfoNoticeTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.use("com/zt/pm2x/notice");
		Screens.signIn();
	}

	@Test
	public void noticesArePagedAtTheEndOfTheList() {
		InfoNoticeActivity board = start(InfoNoticeActivity.class, new Intent().putExtra("orgId", "ZTJS01"));
		ListView list = board.getListView();
		// The first page holds 20 notices.
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals("通知1", text(list, 0, R.id.title));
		assertEquals("组织:一公司   发布人:王工   日期2021-06-02", text(list, 0, R.id.subTitle));
		// scrolled to the last row, the list asks for the next page and adds it
		board.onScroll(list, 15, 5, 20);
		// onScroll records that first visible 15 plus 5 visible rows reaches the total of 20, and
		// the idle scroll state then asks for the next page.
		board.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds 5 rows, so 25 in all, and notice 21 lands at position 20.
		waitFor(() -> list.getAdapter().getCount() == 25);
		assertEquals("通知21", text(list, 20, R.id.title));
	}

	@Test
	public void completionBoardShowsAProjectsRates() {
		CompletionUptoStandardKanBanList board = start(CompletionUptoStandardKanBanList.class, new Intent());
		ListView list = board.getListView();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("1、东湖花园", text(list, 0, R.id.textViewMainListItem));
		// The count, the score and the rate go into one TextView, on separate lines.
		assertEquals("施工项数:120\n评定分值:88.5\n达标率:91%", text(list, 0, R.id.fieldContent3));
		assertEquals("达标", text(list, 0, R.id.fieldContent6));
	}
}
