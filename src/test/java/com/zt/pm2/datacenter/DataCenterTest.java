/*
 * Covers the data center screens against the datacenter fixtures, signing in before each test.
 * Single-list screens are read through Screens.text. The pager screens hold one fragment per page,
 * and each page's StickyListHeadersListView is found by fragment type through rows and read by
 * building rows from its adapter. Tests wait for each load, then change the year, the start date
 * or the screen's saved state, and wait for the list to load again. One test swaps in a fixture
 * set with no years and waits for the screens to build their year popups anyway.
 */
package com.zt.pm2.datacenter;

import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.tapRow;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zt.R;
import com.zt.base.stickylistheaders.StickyListHeadersListView;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import backend.TestBackend;

/** 数据中心: the group's check, ranking, measurement and equipment summaries. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.use("com/zt/pm2a/datacenter");
		Screens.signIn();
	}

	/** The summary list of the page fragment of type in screen. */
	private static StickyListHeadersListView rows(FragmentActivity screen, Class<? extends Fragment> type) {
		// Returns the list of the first attached fragment of the given type; if no such page is
		// attached, it fails with that type's name instead of returning null.
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				// getView() is only non-null once the fragment has created its view, so this is
				// called after the screen has started.
				return (StickyListHeadersListView) fragment.getView().findViewById(R.id.listView);
			}
		}
		throw new AssertionError(type.getName());
	}

	private static String title(StickyListHeadersListView rows, int position, int viewId) {
		// Builds a fresh row at the position instead of reading a drawn child, so the check does
		// not depend on layout.
		return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(viewId)).getText().toString();
	}

	@Test
	public void groupCheckFollowsTheChosenYear() {
		GroupCheckActivity check = start(GroupCheckActivity.class, new Intent());
		TextView year = (TextView) check.findViewById(R.id.tv_year);
		waitFor(() -> check.getListAdapter().getCount() == 1);
		assertEquals("2021", year.getText().toString());
		assertTrue(text(check.getListView(), 0, R.id.subTitle).contains("质量   28\n安全   24\n"));

		// The year opens a popup window whose list is reached through the application's latest
		// popup; picking row 1 changes the shown year and reloads the list.
		year.performClick();
		ListView years = (ListView) org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
		tapRow(years, 1);
		assertEquals("2020", year.getText().toString());
		waitFor(() -> check.getListAdapter().getCount() == 1);
	}

	@Test
	public void anEmptyYearListLeavesTheScreensOpen() throws Exception {
		// Replaces the fixture set chosen in setUp, so the year request returns no years.
		TestBackend.use("com/zt/pm2a/datacenter-noyears");
		GroupCheckActivity check = start(GroupCheckActivity.class, new Intent());
		AreaCheckActivity area = start(AreaCheckActivity.class, new Intent());
		BenchmarkingActivity bench = start(BenchmarkingActivity.class, new Intent());
		// each builds its year popup once the year list has come
		waitFor(() -> ReflectionHelpers.getField(check, "yearPopup") != null && ReflectionHelpers.getField(area, "yearPopup") != null
				&& ReflectionHelpers.getField(bench, "yearPopup") != null);
	}

	@Test
	public void areaCheckRanksTheAreas() {
		AreaCheckActivity area = start(AreaCheckActivity.class, new Intent());
		StickyListHeadersListView rows = rows(area, AreaCheckComFragment.class);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("2021", ((TextView) area.findViewById(R.id.tv_year)).getText().toString());
		assertEquals("一公司一区", title(rows, 0, R.id.title));
		// Position 0's sticky header is built through the adapter the same way as a row, and it is
		// expected to show the company above the area.
		assertEquals("一公司", ((TextView) rows.getAdapter().getHeaderView(0, null, rows).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void measurementSummariesFillTheTabs() {
		MeasureActivity measure = start(MeasureActivity.class, new Intent());
		StickyListHeadersListView total = rows(measure, MeasureFragment.class);
		waitFor(() -> total.getAdapter().getCount() == 1);
		assertTrue(title(total, 0, R.id.subTitle).contains("混凝土实测得分率:92.00%"));
		LinearLayout orgs = (LinearLayout) measure.findViewById(R.id.orgView);
		// The fixture yields two children in orgView.
		assertEquals(2, orgs.getChildCount());
		StickyListHeadersListView concrete = rows(measure, MeasureConcreteFragment.class);
		waitFor(() -> concrete.getAdapter().getCount() == 1);
		assertTrue(title(concrete, 0, R.id.subTitle).startsWith("总得分率:90.00%"));
	}

	@Test
	public void equipmentFollowsTheStartDate() {
		EquipActivity equip = start(EquipActivity.class, new Intent());
		StickyListHeadersListView towers = rows(equip, EquipTowerFragment.class);
		waitFor(() -> towers.getAdapter().getCount() == 1);
		assertTrue(title(towers, 0, R.id.subTitle).contains("安装设备台数:/"));
		equip.findViewById(R.id.tv_startDate).performClick();
		// Confirming the date dialog unchanged keeps the picker's default date, so only the text's
		// format is checked, not its value.
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(((TextView) equip.findViewById(R.id.tv_startDate)).getText().toString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		// The tower list reloads for the newly set start date.
		waitFor(() -> towers.getAdapter().getCount() == 1);
	}

	@Test
	public void benchmarkingPassesOpenTheirEvaluations() {
		BenchmarkingActivity bench = start(BenchmarkingActivity.class, new Intent());
		StickyListHeadersListView sums = rows(bench, BenchmarkingFragment.class);
		waitFor(() -> sums.getAdapter().getCount() == 1);
		assertEquals("一公司一区", title(sums, 0, R.id.subOrgName));
		// The pass cell of the row starts the benchmarking list, and its filter map carries the
		// row's org id, the year, the evaluation type and result 1.
		sums.getAdapter().getView(0, null, sums).findViewById(R.id.resultPass0).performClick();
		Intent evaluations = Screens.next(bench, com.zt.pm2.groupbenchmarking.GroupBenchmarkingListActivity.class);
		java.util.Map<String, Object> filter = ((com.evtatro.data.ValueMapHolder) evaluations.getExtras().get("map")).getValues();
		assertEquals("s1", filter.get("subOrgId"));
		assertEquals("2021", filter.get("year"));
		assertEquals("现场验评", filter.get("evalType"));
		assertEquals("1", filter.get("result"));

		StickyListHeadersListView analysis = rows(bench, BenchmarkingAnalyzeFragment.class);
		waitFor(() -> analysis.getAdapter().getCount() == 1);
		// The row text is compared exactly, including the padding spaces and the line break
		// between the two scores.
		assertEquals("质量    90    \n安全    85    ", title(analysis, 0, R.id.subTitle));
	}

	/** Turning the device saves the screen and starts it again from what was saved; its pager puts back the pages it had. */
	private static <T extends FragmentActivity> void reloadsOnceRecreated(Class<T> type, Class<? extends Fragment> page) {
		// The lifecycle steps are called one by one on a kept controller, so the same screen can
		// later be paused, saved and destroyed in that order.
		ActivityController<T> first = Robolectric.buildActivity(type).create().start().postCreate(null).resume();
		T shown = Screens.show(first);
		waitFor(() -> rows(shown, page).getAdapter().getCount() == 1);
		Bundle saved = new Bundle();
		// State is saved before stop and destroy, and the same bundle then feeds create,
		// restoreInstanceState and postCreate of a new controller.
		first.pause().saveInstanceState(saved).stop().destroy();
		T restored = Screens.show(Robolectric.buildActivity(type).create(saved).start().restoreInstanceState(saved).postCreate(saved).resume());
		// the year list that arrives next reloads the restored pages
		waitFor(() -> rows(restored, page).getAdapter().getCount() == 1);
	}

	@Test
	public void summariesReloadOnceTheScreenIsRecreated() {
		// Each call pairs a screen with one of its pages, and both screens are checked in turn
		// within this single test.
		reloadsOnceRecreated(BenchmarkingActivity.class, BenchmarkingFragment.class);
		reloadsOnceRecreated(MeasureActivity.class, MeasureFragment.class);
	}
}
