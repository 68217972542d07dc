/*
 * Drives the actual-measure screens under Robolectric. Each test starts a screen with string
 * extras, acts on its views and dialogs through the Screens helpers, and then checks one of three
 * things: the intent the screen started, the text it shows, or the params of the write the backend
 * recorded. Lists, charts and saves complete asynchronously, so tests wait with Screens.until or
 * settle before reading them. The readings test depends on order: the first activity's readings
 * must already be stored locally when a second activity is built from the same intent, which is
 * how it shows that unsent readings persist between visits.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.data.ActualMeasure;
import com.evtatro.data.ActualMeasureDao;
import com.evtatro.data.CheckRecord;
import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pmstander.measuredteamrank.BasicInformationActivity;
import com.zt.pmstander.measuredteamrank.MainCheckItemActivity;
import com.zt.pmstander.measuredteamrank.MainYearActivity;

import backend.TestBackend;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Actual measurement: records, a new record header, entering readings offline, results, the score chart and the team ranking. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    @Before
    public void backend() throws Exception {
        // Runs before every test, so each test begins with the backend answering from the data set
        // under this resource path.
        TestBackend.use("com/zt/pmstander/data");
    }

    /**
     * Reads the entry screen's tip, which states how many readings are required, how many are
     * allowed and how many are already entered for the chosen check content.
     */
    private static String tip(Activity entry) {
        return Screens.text(entry, R.id.tip);
    }

    @Test
    public void recordOpensItsResultsWithTheWholeHeader() {
        // start puts each pair of strings into the intent as an extra, so the screen has id p1 and
        // the project name before setup runs.
        PMactualMeasureActivity records = Screens.start(PMactualMeasureActivity.class, "id", "p1", "projectName", "一号工程");
        ListView list = records.findViewById(R.id.pmstander_actualmeasure_listview);
        // The list fills once the backend answers on another thread; the count and a non-null
        // first item are both checked so row 0 is read only once its item exists.
        Screens.until(() -> list.getAdapter().getCount() >= 1 && list.getAdapter().getItem(0) != null);
        assertEquals("1号楼砌体实测", Screens.row(list, 0, R.id.textViewMainListItem));
        assertTrue(Screens.row(list, 0, R.id.textViewSubListItem).startsWith("检查部位:1号楼3层   得分:88"));
        // The row's check button is clicked on a freshly built row view rather than through a list
        // item click, so the intent comes from that button's own handler.
        list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
        Intent results = Screens.next(records);
        assertEquals(PMactualMeasureCheckActivity.class.getName(), results.getComponent().getClassName());
        // The whole record header travels as one Serializable extra; the asserts check that a true
        // flag, a false flag and the project id all survive the trip.
        CheckRecord head = (CheckRecord) results.getSerializableExtra("measureRecordHead");
        assertEquals("m1", head.getId());
        assertTrue(head.getIsProjectDept());
        assertFalse(head.getIsInstrumentRight());
        assertEquals("p1", head.getProjectId());
    }

    @Test
    public void newRecordHeaderIsSavedWithTheChosenBuildingAndFloors() {
        // The header form loads its choices asynchronously, so settle waits for those tasks before
        // any picker is opened.
        PMactualMeasureHeaderAddActivity add = Screens.start(PMactualMeasureHeaderAddActivity.class, "projectId", "p1", "projectName", "一号工程");
        Screens.settle();
        // Opening the floor picker before any building is picked raises a dialog that confirm must
        // close before the rest of the form can be filled.
        add.findViewById(R.id.floorNo).performClick();
        Screens.confirm();
        add.findViewById(R.id.check).performClick();
        Screens.choose(1);
        add.findViewById(R.id.buildingName).performClick();
        Screens.choose(0);
        // Settling after the building pick lets any loading that pick started finish before the
        // floor picker is opened again.
        Screens.settle();
        add.findViewById(R.id.floorNo).performClick();
        Screens.choose(1);
        Screens.confirm();
        add.findViewById(R.id.laborManageName).performClick();
        Screens.choose(0);
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        // written waits until a setPMactualMeasureHeader write is recorded and returns the params
        // of the last one.
        JsonObject saved = Screens.written("setPMactualMeasureHeader");
        assertEquals("1号楼", saved.get("buildingName").getAsString());
        assertEquals("4层", saved.get("floorNo").getAsString());
        assertEquals("木工班", saved.get("laborManageName").getAsString());
        assertEquals("1", saved.get("isProjectDept").getAsString());
        // The check item is compared with the text the form shows, so the test holds whichever
        // item row 1 of that picker names.
        assertEquals(Screens.text(add, R.id.check), saved.get("checkItem").getAsString());
    }

    /** The readings are kept in the local table until they are sent; a second visit finds them there. */
    @Test
    public void readingsAreKeptLocallyAndSentOnceEnough() {
        // The intent is built by hand rather than through Screens.start because the same intent is
        // reused unchanged for the second visit.
        Intent intent = new Intent().putExtra("measureRecordHeadId", "m1").putExtra("projectId", "p1")
                .putExtra("checkItemPosition", "1").putExtra("checkName", "1号楼砌体实测");
        PMactualMeasureAddActivity entry = Robolectric.buildActivity(PMactualMeasureAddActivity.class, intent).setup().get();
        assertEquals("砌体工程", Screens.text(entry, R.id.check));
        entry.findViewById(R.id.checkContent).performClick();
        // Content row 4 accepts only 0 and 1, and the tip asks for at least 10 and at most 20
        // readings.
        Screens.choose(4);
        assertTrue(tip(entry).startsWith("至少必须输入10个数，最多可输入20个数，当前已输入0个数。"));
        // Nine readings alternating 0,1,0,… are entered one at a time through the record field and
        // the sure button, one short of the minimum of 10.
        for (int i = 0; i < 9; i++) {
            ((TextView) entry.findViewById(R.id.record)).setText(i % 2 + "");
            entry.findViewById(R.id.sure).performClick();
        }
        entry.findViewById(R.id.save).performClick();
        // Saving with 9 of 10 readings is refused with a dialog saying at least one more is
        // needed.
        assertTrue(Screens.dialogMessage().startsWith("至少还必须输入1个数"));

        // A second activity built from the same intent acts as a later visit; its tip must count
        // the 9 readings stored by the first.
        PMactualMeasureAddActivity again = Robolectric.buildActivity(PMactualMeasureAddActivity.class, intent).setup().get();
        again.findViewById(R.id.checkContent).performClick();
        Screens.choose(4);
        assertTrue(tip(again).contains("当前已输入9个数"));
        ((TextView) again.findViewById(R.id.record)).setText("1");
        // The tenth reading, 1, completes the alternation, so the sent array is
        // 0,1,0,1,0,1,0,1,0,1, joined with commas in entry order across both visits.
        again.findViewById(R.id.sure).performClick();
        again.findViewById(R.id.save).performClick();
        Screens.confirm();
        JsonObject sent = Screens.written("setPMactualMeasure");
        assertEquals("0,1,0,1,0,1,0,1,0,1", sent.get("recordArray").getAsString());
        assertEquals("墙体防开裂节点", sent.get("checkContent").getAsString());
        assertEquals("20", sent.get("recordTemp").getAsString());
        assertEquals("m1", sent.get("parentId").getAsString());
        // The local table is queried by head id and check content; after the send it holds a row
        // with count 10 and submitted set to Y.
        List<ActualMeasure> kept = new ActualMeasureDao(again).queryMeasures("m1", "墙体防开裂节点");
        assertEquals(10, kept.get(0).count);
        assertEquals("Y", kept.get(0).submitted);
    }

    @Test
    public void readingOutsideItsFormatIsRefusedAndNotKept() {
        // Head id m2 keeps this test's local rows apart from those queried under m1.
        Intent intent = new Intent().putExtra("measureRecordHeadId", "m2").putExtra("checkItemPosition", "1").putExtra("checkName", "砌体");
        PMactualMeasureAddActivity entry = Robolectric.buildActivity(PMactualMeasureAddActivity.class, intent).setup().get();
        entry.findViewById(R.id.checkContent).performClick();
        Screens.choose(4);
        ((TextView) entry.findViewById(R.id.record)).setText("2");
        // A 2 lies outside content row 4's 0-or-1 format, and pressing sure raises a dialog saying
        // only 0 and 1 may be entered.
        entry.findViewById(R.id.sure).performClick();
        assertEquals("只能输入0和1,0代表×,1代表√", Screens.dialogMessage());
        // The refused value is not stored, so the local query for m2 stays empty.
        assertTrue(new ActualMeasureDao(entry).queryMeasures("m2", "墙体防开裂节点").isEmpty());
    }

    @Test
    public void resultsAreGroupedAndARowShowsItsReadings() throws Exception {
        // Only fields the results screen reads are set; team and run are true and instrument
        // false, so both a checked and an unchecked box are verified.
        CheckRecord head = new CheckRecord();
        head.setId("m1");
        head.setCheckName("1号楼砌体实测");
        head.setIsTeamRight(true);
        head.setIsInstrumentRight(false);
        head.setIsRunRight(true);
        Intent intent = new Intent().putExtra("measureRecordHead", head);
        PMactualMeasureCheckActivity results = Robolectric.buildActivity(PMactualMeasureCheckActivity.class, intent).setup().get();
        ListView list = results.findViewById(R.id.mlistview);
        // The list is grouped, so its 5 rows include group rows; the positions read below depend
        // on the data set.
        Screens.until(() -> list.getAdapter().getCount() == 5);
        assertTrue(((CheckBox) results.findViewById(R.id.isTeamRight)).isChecked());
        assertFalse(((CheckBox) results.findViewById(R.id.isInstrumentRight)).isChecked());
        assertEquals("96.7%", Screens.row(list, 2, R.id.passPercent));
        assertEquals("8", Screens.row(list, 4, R.id.score));
        // Tapping row 2 starts a detail screen; follow builds it from that intent, and its grid
        // holds three readings, the second being 5.
        Screens.tap(list, 2);
        GridView grid = Screens.follow(results).findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("5", grid.getAdapter().getItem(1));
    }

    @Test
    public void chartDrawsTargetAndActualScores() {
        CheckRecord head = new CheckRecord();
        head.setProjectId("p1");
        head.setIsProjectDept(true);
        head.setCheckItem("砌体工程");
        head.setBuildingName("1号楼");
        head.setMeasureDate(new java.util.Date());
        Intent intent = new Intent().putExtra("measureRecordHead", head);
        PMactualCompanyCharActivity chart = Robolectric.buildActivity(PMactualCompanyCharActivity.class, intent).setup().get();
        // The test passes once the content root's first child is a GraphicalView; otherwise until
        // fails after ten seconds.
        Screens.until(() -> chart.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) chart.findViewById(android.R.id.content)).getChildAt(0) instanceof GraphicalView);
    }

    @Test
    public void teamRankGoesFromYearToCheckItemToTeams() throws Exception {
        // Three levels are walked: years, then the check items of a year, then the team ranking
        // for one item, each started from the intent the previous level fired.
        MainYearActivity years = Screens.start(MainYearActivity.class);
        Screens.until(() -> years.getListAdapter().getCount() == 2);
        Screens.tap(years.getListView(), 0);
        Activity items = Screens.follow(years);
        assertEquals("2016", items.getIntent().getStringExtra("year"));
        // Row 1 of the check items is the masonry item, which reaches the team screen as the
        // checkItem extra.
        Screens.tap(((MainCheckItemActivity) items).getListView(), 1);
        BasicInformationActivity teams = (BasicInformationActivity) Screens.follow(items);
        assertEquals("砌体工程", teams.getIntent().getStringExtra("checkItem"));
        Screens.until(() -> teams.getListAdapter().getCount() == 1);
        String detail = Screens.row(teams.getListView(), 0, R.id.textViewSubListItem);
        // The row text doubles as the assertion message, so a mismatch shows what the row actually
        // said; its fields are separated by two tabs.
        assertTrue(detail, detail.startsWith("组织:一公司\t\t项目名称:一号工程"));
    }
}
