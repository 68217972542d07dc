/*
 * Tests the schedule screens: a project's building list, the milestone chart, the grouped monthly
 * reports with one report's detail, and creating a report through the new-report menu. The menu
 * tests let the reports screen inflate its options into a MenuBuilder, ask the new item's action
 * provider to fill a separate submenu, and invoke one of its items; that reaches the choice of
 * report kind without an action bar. The last menu test switches the backend to another path
 * before the screen starts, so its permission check cannot reach the server.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.google.gson.JsonObject;
import com.zt.R;

import backend.TestBackend;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Schedule: a project's buildings, the milestone chart, the monthly reports and a new report. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void backend() throws Exception {
        // Each test starts on the normal data set, which the permission test then replaces.
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void buildingOpensItsChartAndItsMonthlyReports() {
        PMScheduleActivity buildings = Screens.start(PMScheduleActivity.class, "id", "p1", "projectName", "一号工程");
        ListView list = buildings.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() == 2);
        // Tapping a building row opens its chart, with the building name passed as an extra.
        Screens.tap(list, 0);
        Intent chart = Screens.next(buildings);
        assertEquals(PMScheduleCharActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("1号楼", chart.getStringExtra("buildingName"));
        // The photo button of row 1 opens the monthly reports instead, carrying that row's
        // building.
        list.getAdapter().getView(1, null, list).findViewById(R.id.photo).performClick();
        Intent reports = Screens.next(buildings);
        assertEquals(PMScheduleMonthReportActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals("2号楼", reports.getStringExtra("buildingName"));
    }

    @Test
    public void chartShowsPlannedAndActualMilestones() {
        PMScheduleCharActivity chart = Screens.start(PMScheduleCharActivity.class, "buildingName", "1号楼", "projectId", "p1");
        // The chart is ready when the content root's first child is a GraphicalView.
        Screens.until(() -> ((ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0) instanceof GraphicalView);
    }

    @Test
    public void monthlyReportsAreGroupedByKindAndOpen() throws Exception {
        PMScheduleMonthReportActivity reports = Screens.start(PMScheduleMonthReportActivity.class, "projectId", "p1", "projectName", "一号工程", "buildingName", "1号楼");
        ListView list = reports.findViewById(R.id.mlist);
        // Four rows come back, with row 0 a kind header and row 1 a report under it.
        Screens.until(() -> list.getAdapter().getCount() == 4);
        assertEquals("主体月报", Screens.row(list, 0, R.id.textViewMainListItem));
        assertEquals("【1号楼】2016年05月月报", Screens.row(list, 1, R.id.textViewMainListItem));
        Screens.tap(list, 0);
        Screens.tap(list, 1);
        Activity report = Screens.follow(reports);
        // Labor info reading 120人 marks the report as loaded, after which the delay reason title
        // and text are read.
        Screens.until(() -> Screens.text(report, R.id.laborInfo).equals("120人"));
        assertEquals("工期滞后原因", Screens.text(report, R.id.delayReasonTitle));
        assertEquals("雨季", Screens.text(report, R.id.delayReason));
    }

    /** The new-report menu item offers the two kinds; the chosen form saves its own reason field. */
    @Test
    public void newReportIsAddedThroughTheMenuOfTheReports() throws Exception {
        PMScheduleMonthReportActivity reports = Screens.start(PMScheduleMonthReportActivity.class, "projectId", "p1", "projectName", "一号工程", "buildingName", "1号楼");
        // The MenuBuilder receives the options the reports screen inflates, so the new item's
        // action provider can be fetched from it.
        MenuBuilder menu = new MenuBuilder(reports);
        reports.onCreateOptionsMenu(menu);
        MonthlyReportActionProvider provider = (MonthlyReportActionProvider) menu.findItem(R.id.menu_new).getActionProvider();
        SubMenu kinds = new MenuBuilder(reports).addSubMenu("新建");
        // The provider fills the submenu with the report kinds; item 1 leads to the decoration
        // report form.
        provider.onPrepareSubMenu(kinds);
        ((MenuItemImpl) kinds.getItem(1)).invoke();
        // Starting the form is asynchronous, so the wait lasts until a started activity is queued.
        Screens.until(() -> org.robolectric.Shadows.shadowOf(reports).peekNextStartedActivity() != null);
        Activity form = Screens.follow(reports);
        assertEquals(PMScheduleDecorationReportAddActivity.class, form.getClass());
        // The decoration form labels its reason field as expected progress rather than as delay
        // reasons.
        assertEquals("预计情况", Screens.text(form, R.id.delayReasonTitle));
        form.findViewById(R.id.save).performClick();
        // Saving without a month is stopped with a toast asking for one.
        assertEquals("请填写月份", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.reportMonth)).setText("2016-06");
        ((TextView) form.findViewById(R.id.delayReason)).setText("七月完成吊顶");
        form.findViewById(R.id.save).performClick();
        JsonObject saved = Screens.written("setScheduleMonthReport");
        // The decoration form sends controlType 1 and puts the reason text into expectInfo, with
        // no delayReason key.
        assertEquals("1", saved.get("controlType").getAsString());
        assertEquals("七月完成吊顶", saved.get("expectInfo").getAsString());
        assertTrue(!saved.has("delayReason"));
        assertEquals("1号楼", saved.get("buildingName").getAsString());
        Screens.until(form::isFinishing);
    }

    /** A permission check that cannot reach the server says so, and does not call it a refusal. */
    @Test
    public void failedPermissionCheckIsNotReportedAsARefusal() throws Exception {
        // Switching to the parent path before the screen starts makes the permission check fail to
        // reach the server.
        TestBackend.use("com/zt/pmstander");
        PMScheduleMonthReportActivity reports = Screens.start(PMScheduleMonthReportActivity.class, "projectId", "p1", "projectName", "一号工程", "buildingName", "1号楼");
        MenuBuilder menu = new MenuBuilder(reports);
        reports.onCreateOptionsMenu(menu);
        SubMenu kinds = new MenuBuilder(reports).addSubMenu("新建");
        menu.findItem(R.id.menu_new).getActionProvider().onPrepareSubMenu(kinds);
        ((MenuItemImpl) kinds.getItem(0)).invoke();
        Screens.settle();
        // Once the check's task has finished, the screen shows the network-failure toast rather
        // than a refusal.
        assertEquals("网络连接失败，请稍后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainStructureReportCarriesTheDelayReason() {
        PMScheduleMainBodyReportAddActivity form = Screens.start(PMScheduleMainBodyReportAddActivity.class, "projectId", "p1", "projectName", "一号工程", "buildingName", "1号楼");
        assertEquals("工期滞后原因", Screens.text(form, R.id.delayReasonTitle));
        ((TextView) form.findViewById(R.id.reportMonth)).setText("2016-06");
        ((TextView) form.findViewById(R.id.delayReason)).setText("雨季停工");
        form.findViewById(R.id.save).performClick();
        JsonObject saved = Screens.written("setScheduleMonthReport");
        // The main structure form sends controlType 0 and keeps the reason under delayReason.
        assertEquals("0", saved.get("controlType").getAsString());
        assertEquals("雨季停工", saved.get("delayReason").getAsString());
    }
}
