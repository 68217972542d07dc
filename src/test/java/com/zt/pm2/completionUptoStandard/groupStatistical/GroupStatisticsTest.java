/*
 * Drives the group statistics screens under Robolectric against canned backend data. Each test
 * starts a main screen and waits for its list or expandable groups to fill. It then taps through
 * to the detail screen the tap opened and checks the text shown in that screen's rows. One test
 * instead presses the update button, enters a year in the dialog, and checks both the year sent in
 * the delete write and the success toast. setUp selects the statistics fixtures and signs in
 * before every test, so each test starts from the same data.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

import static com.zt.pm2.Screens.follow;
import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.tapChild;
import static com.zt.pm2.Screens.tapGroup;
import static com.zt.pm2.Screens.tapRow;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

/** The group's completion statistics: completed projects, project pass rates, per-part success rates. */
@RunWith(RobolectricTestRunner.class)
public class GroupStatisticsTest {

	@Before
	public void setUp() throws Exception {
		// Selected before any screen is started, so screens started by the tests read this fixture
		// set.
		TestBackend.use("com/zt/pm2a/statistics");
		Screens.signIn();
	}

	@Test
	public void completedProjectOpensItsListing() {
		CompletionProjectListingMainActivity list = start(CompletionProjectListingMainActivity.class, new Intent());
		// Loading is asynchronous, so the row is tapped only once the adapter reports the single
		// fixture project.
		waitFor(() -> list.getListAdapter().getCount() == 1);
		tapRow(list.getListView(), 0);
		CompletionProjectListingSingleDetailActivity project = follow(list, CompletionProjectListingSingleDetailActivity.class);
		// The row text carries a label prefix, which is stripped so only the project name is
		// compared.
		assertEquals("东湖花园", text(project.getListView(), 0, R.id.textViewMainListItem).replace("工程名称:", ""));
	}

	@Test
	public void passRateOfAnAreaLeadsToItsProjects() {
		StatisticalProjectPassRateMainActivity main = start(StatisticalProjectPassRateMainActivity.class, new Intent());
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.statisListExpandView);
		// Children are requested only after the group is tapped, hence the second wait before a
		// child can be tapped.
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
		tapGroup(groups, 0);
		waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 1);
		tapChild(groups, 0, 0);
		ProjectPassRateSingleDetailActivity area = follow(main, ProjectPassRateSingleDetailActivity.class);
		assertEquals("单位:一区", text(area.getListView(), 0, R.id.textViewMainListItem));
		assertEquals(" \u3000\u300010", text(area.getListView(), 0, R.id.fieldContent0));

		// The row is built afresh from the adapter rather than taken from the list's laid-out
		// children; clicking its image button opens that area's project list.
		View row = area.getListAdapter().getView(0, null, area.getListView());
		row.findViewById(R.id.imgItem1).performClick();
		LinkCompletionProjectListActivity projects = follow(area, LinkCompletionProjectListActivity.class);
		waitFor(() -> projects.getListAdapter().getCount() == 2);
		assertEquals("2、西湖苑", text(projects.getListView(), 1, R.id.contentItem));
	}

	@Test
	public void successRatesOfAnAreaOpen() {
		StatisticalEachPartSuccessRateMainActivity main = start(StatisticalEachPartSuccessRateMainActivity.class, new Intent());
		ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.statisListExpandView);
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
		tapGroup(groups, 0);
		waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 1);
		tapChild(groups, 0, 0);
		SuccessRateSingleDetailActivity area = follow(main, SuccessRateSingleDetailActivity.class);
		assertEquals("单位:一区", text(area.getListView(), 0, R.id.textViewMainListItem));
		assertEquals("95%", text(area.getListView(), 0, R.id.fieldContent0));
		assertEquals("90%", text(area.getListView(), 0, R.id.fieldContent10));
	}

	@Test
	public void passRatesOfAYearAreRebuilt() {
		StatisticalProjectPassRateMainActivity main = start(StatisticalProjectPassRateMainActivity.class, new Intent());
		// The update button opens a year dialog, and confirming it issues a write whose
		// theChangeYear parameter carries the typed year.
		main.findViewById(R.id.btn_updatedata).performClick();
		((android.widget.EditText) Screens.latestDialog().findViewById(R.id.editTextYear)).setText("2020");
		Screens.dialogButton(android.app.AlertDialog.BUTTON_POSITIVE);
		assertEquals("2020", Screens.written("deleteYearProjectPassRate").get("theChangeYear").getAsString());
		// The toast appears only after the update completes, so it is awaited instead of checked
		// at once.
		waitFor(() -> "数据更新成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}
}
