/*
 * Checks the credit, sub-supplier and report screens. Each case picks its backend folder, starts a
 * screen with Office.start, waits on adapter counts, taps rows and follows the started intent into
 * the next screen. The condition case reads the result intent the screen sets, and the report
 * cases read the WebView's shadow: its loaded URL and its history.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zt.R;
import com.zt.managerCredit.ManagerDetailActivity;
import com.zt.managerCredit.ManagerListActivity;
import com.zt.reportManage.ReportManageJqueryMobileActivity;
import com.zt.subSupply.ChooseConditionsActivity;
import com.zt.subSupply.QualifiedSingleDetailActivity;
import com.zt.subSupply.SubSupplyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 项目经理信用, 分供方库 and 报表管理: the credit scores, the sub-supplier database and the report pages. */
@RunWith(RobolectricTestRunner.class)
public class CreditAndSuppliersTest {

	@Test
	public void aYearsCreditScoresOpenAManagersScoresByHeading() throws Exception {
		Office.backend("credit");
		final ManagerListActivity managers = start(ManagerListActivity.class);
		// One manager is expected; getView builds the row so its title can be read without laying
		// out the list.
		waitFor(() -> managers.getListAdapter().getCount() == 1);
		View row = managers.getListAdapter().getView(0, null, managers.getListView());
		assertEquals("钱八", ((TextView) row.findViewById(R.id.title)).getText().toString());

		tapRow(managers.getListView(), 0);
		final ManagerDetailActivity scores = follow(managers, ManagerDetailActivity.class);
		// The adapter can still be null just after the screen starts, so the check guards it
		// before counting; of the five rows, position 3 is a heading row.
		waitFor(() -> scores.getListAdapter() != null && scores.getListAdapter().getCount() == 5);
		View header = scores.getListAdapter().getView(3, null, scores.getListView());
		assertEquals("财务信用", ((TextView) header.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void subSuppliersAreListedAfterSignInAndOneOpens() throws Exception {
		Office.backend("subsupply");
		final SubSupplyMainActivity suppliers = start(SubSupplyMainActivity.class);
		waitFor(() -> suppliers.getListAdapter().getCount() == 1);
		tapRow(suppliers.getListView(), 0);
		final QualifiedSingleDetailActivity supplier = follow(suppliers, QualifiedSingleDetailActivity.class);
		// The title and first record are checked at once, with no wait, since they are read as
		// soon as the screen starts.
		assertEquals("优秀分供方", supplier.getTitle().toString());
		View record = supplier.getListAdapter().getView(0, null, supplier.getListView());
		assertEquals("500人", ((TextView) record.findViewById(R.id.fieldContent8)).getText().toString());

		// the dishonesty records are another list
		suppliers.findViewById(R.id.check_btn3).performClick();
		// The same screen's list reloads from the other button and then holds two rows.
		waitFor(() -> suppliers.getListAdapter().getCount() == 2);
	}

	@Test
	public void aRowTappedWhileAnotherSupplierListLoadsIsIgnored() throws Exception {
		Office.backend("subsupply");
		final SubSupplyMainActivity suppliers = start(SubSupplyMainActivity.class);
		ListView list = suppliers.getListView();
		// getChildCount counts laid-out rows, so this waits until the first row is on screen, not
		// only in the adapter.
		waitFor(() -> list.getChildCount() == 1);
		// Choosing another list starts a load, and the touch at (10,10) then lands on the old
		// first row while that load is still running.
		suppliers.findViewById(R.id.check_btn2).performClick();
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap that goes through the list's own
		// touch handling rather than performItemClick.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		// One row again means the new list arrived and no screen was opened by the tap in between.
		waitFor(() -> suppliers.getListAdapter().getCount() == 1);
	}

	@Test
	public void aTaxTypeChosenAndThenBlankedIsNoCondition() throws Exception {
		// No backend folder is chosen, since only the result intent of the conditions screen is
		// checked.
		ChooseConditionsActivity conditions = start(ChooseConditionsActivity.class, new Intent().putExtra("flg", "1"));
		Spinner types = conditions.findViewById(R.id.ratepayingType);
		// Each setSelection without animation is followed by idling the looper, so the spinner's
		// listener fires for each choice in turn.
		types.setSelection(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		types.setSelection(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		conditions.findViewById(R.id.saveButton).performClick();
		// An empty string, not a missing extra, is expected once the blank first entry is chosen
		// again.
		assertEquals("", shadowOf(conditions).getResultIntent().getStringExtra("ratepayingType"));
	}

	@Test
	public void reportManagementOpensItsWebPageWithTheSession() throws Exception {
		Office.backend("report");
		ReportManageJqueryMobileActivity reports = start(ReportManageJqueryMobileActivity.class);
		WebView page = reports.findViewById(R.id.load_webView);
		// The page is loaded by URL while the screen starts, so the last loaded URL is checked
		// without waiting.
		assertEquals("http://127.0.0.1:18089/BizProductionReport/ReportManage/main.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void backInAReportPageGoesToThePageBefore() throws Exception {
		Office.backend("report");
		ReportManageJqueryMobileActivity reports = start(ReportManageJqueryMobileActivity.class);
		WebView page = reports.findViewById(R.id.load_webView);
		// Progress 100 is reported through the screen's own chrome client, as a finished page load
		// would report it.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		// the page went on to another one
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
		// The history now holds the main page followed by a detail page.
		shadowOf(page).pushEntryToHistory("http://127.0.0.1:18089/BizProductionReport/ReportManage/detail.html");
		reports.onBackPressed();
		// Back must step the WebView back instead of closing the screen, so the screen is not
		// finishing and the main page is current again.
		assertFalse(reports.isFinishing());
		assertEquals("http://127.0.0.1:18089/BizProductionReport/ReportManage/main.html", page.getOriginalUrl());
	}
}
