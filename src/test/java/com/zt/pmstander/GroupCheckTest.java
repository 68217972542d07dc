/*
 * Exercises the group-check screens from 2015 on: the yearly list, a new check, a check's item
 * rows, one problem, the score sheet and a good-practice photo. The list tests also cover two
 * adapter edge cases: a filter changed during a load, and a recycled row view. Each screen loads
 * its data after starting, so the tests wait on visible text or on adapter counts before acting.
 * Saves are checked through the JSON fields sent under each request name, and refused saves
 * through a fixture set swapped in after the screen has loaded.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pmstander.groupcheck.GoodPhotoCheck;
import com.zt.pmstander.groupcheck.GroupCheckAddActivity;
import com.zt.pmstander.groupcheck.GroupCheckListActivity;
import com.zt.pmstander.groupcheck.GroupCheckSubActivity;
import com.zt.pmstander.groupcheck.ProblemActivity;
import com.zt.pmstander.groupcheck.SetScoreActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/** Group checks from 2015: the yearly list, a new check, a check's items, a problem, the score sheet and a good practice. */
@RunWith(RobolectricTestRunner.class)
public class GroupCheckTest {

    @Before
    public void backend() throws Exception {
        // Restores the default fixtures before each test, since some tests switch to a refusing
        // set.
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void listShowsTheNewestYearsChecksAndOpensOne() {
        GroupCheckListActivity checks = Screens.start(GroupCheckListActivity.class);
        ListView list = checks.getListView();
        Screens.until(() -> list.getAdapter().getCount() == 1);
        // The list opens on 2016, the year the single fixture check belongs to.
        assertEquals("2016年", Screens.text(checks, R.id.tv_year));
        assertEquals("一号工程", Screens.row(list, 0, R.id.textViewMainListItem));
        Screens.tap(list, 0);
        Intent sub = Screens.next(checks);
        assertEquals(GroupCheckSubActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("k1", sub.getStringExtra("id"));
        // The year shown in the header is passed on with the check id.
        assertEquals("2016", sub.getStringExtra("year"));
    }

    @Test
    public void aFilterChangedWhileTheListLoadsShowsOnlyTheNewLoad() {
        GroupCheckListActivity checks = Screens.start(GroupCheckListActivity.class);
        ListView list = checks.getListView();
        Screens.until(() -> list.getAdapter().getCount() == 1);
        // Starts a search and then clears it before the search's rows arrive, so two loads
        // overlap.
        checks.findViewById(R.id.tv_search).performClick();
        // cleared before the search's rows arrive
        checks.findViewById(R.id.tv_clear).performClick();
        // First waits for any rows, then waits a further second so a late search reply would have
        // had time to land.
        Screens.until(() -> list.getAdapter().getCount() > 0);
        long settled = System.currentTimeMillis() + 1000;
        Screens.until(() -> System.currentTimeMillis() > settled);
        // A count of 1 shows that only the cleared filter's load reached the adapter.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aRecycledRowShowsNoLampForLampCode1() {
        GroupCheckListActivity checks = Screens.start(GroupCheckListActivity.class);
        ListView list = checks.getListView();
        Screens.until(() -> list.getAdapter().getCount() == 1);
        // A freshly built row shows the lamp for the fixture's lamp code.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.light).getVisibility());
        ((Map<String, Object>) list.getAdapter().getItem(0)).put("alarmLamp", "1");
        // The backing map was changed in place, and the same row is passed as convertView. The
        // adapter must therefore hide the lamp for code "1" and not keep the VISIBLE state from
        // the first bind.
        list.getAdapter().getView(0, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.light).getVisibility());
    }

    @Test
    public void newCheckIsSavedForThePickedProjectAndStage() {
        GroupCheckAddActivity add = Screens.start(GroupCheckAddActivity.class, "year", "2016");
        add.findViewById(R.id.save).performClick();
        // Saving before a project is picked is stopped by this toast.
        assertEquals("请选择项目", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.project).performClick();
        // The project picker loads its choices first, so the test waits for its dialog before
        // choosing.
        Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Option 0 of the picker is project p2, which the save sends as projectId.
        Screens.choose(0);
        add.findViewById(R.id.construction).performClick();
        Screens.choose(1);
        add.findViewById(R.id.save).performClick();
        // Unlike the 2014 form, this save writes at once, with no confirmation step.
        JsonObject saved = Screens.written("setGroupCheckR");
        assertEquals("p2", saved.get("projectId").getAsString());
        assertEquals("2016", saved.get("groupCheckYear").getAsString());
        // The form closes itself after a successful save.
        Screens.until(add::isFinishing);
    }

    @Test
    public void checkItemsOpenTheProblemAndTheScoreSheetAndSendTheMessage() {
        GroupCheckSubActivity sub = Screens.start(GroupCheckSubActivity.class, "id", "k1", "projectId", "p1", "projectName", "一号工程", "year", "2016");
        ListView list = sub.getListView();
        // Four item rows are loaded; rows 1, 3 and 2 are tapped in turn, and row 0 is left alone.
        Screens.until(() -> list.getAdapter().getCount() == 4);
        Screens.tap(list, 1);
        Intent problem = Screens.next(sub);
        assertEquals(ProblemActivity.class.getName(), problem.getComponent().getClassName());
        assertEquals("k1p1", problem.getStringExtra("id"));
        Screens.tap(list, 3);
        assertEquals(SetScoreActivity.class.getName(), Screens.next(sub).getComponent().getClassName());
        // Row 2 opens no screen. It sends the message to the manager, and its text then changes to
        // show that the message was sent.
        Screens.tap(list, 2);
        assertEquals("k1", Screens.written("sendGroupCheckMsToManager").get("id").getAsString());
        // The adapter item is read directly, because the sent state appears in the data before any
        // redraw.
        Screens.until(() -> ((java.util.Map<?, ?>) list.getAdapter().getItem(2)).get("proDes").equals("短信通知：已发送"));
    }

    @Test
    public void areaConfirmsAProblem() {
        ProblemActivity problem = Screens.start(ProblemActivity.class, "id", "k1p1", "projectId", "p1", "projectName", "一号工程");
        Screens.until(() -> Screens.text(problem, R.id.proDes).equals("临边防护缺失"));
        // The lamp code is shown as a colour label.
        assertEquals("红色", Screens.text(problem, R.id.alarmLamp));
        assertEquals(View.VISIBLE, problem.findViewById(R.id.rectificateReplyDescBtn).getVisibility());
        problem.findViewById(R.id.areaConfirmBtn).performClick();
        // Option 0 of the confirm choices is sent as pmReplyInfo "2" and then shown as 通过.
        Screens.choose(0);
        assertEquals("2", Screens.written("setGroupCheckArearConfirm").get("pmReplyInfo").getAsString());
        Screens.until(() -> Screens.text(problem, R.id.areaConfirmDesc).equals("通过"));
        // Once the problem is confirmed, the button is hidden so it cannot be confirmed twice.
        assertEquals(View.GONE, problem.findViewById(R.id.areaConfirmBtn).getVisibility());
    }

    @Test
    public void areaConfirmRefusedByTheServerIsNotShownAsSaved() throws Exception {
        ProblemActivity problem = Screens.start(ProblemActivity.class, "id", "k1p1", "projectId", "p1", "projectName", "一号工程");
        Screens.until(() -> Screens.text(problem, R.id.proDes).equals("临边防护缺失"));
        // The refused set is switched in after the problem has loaded, so only the confirmation
        // fails.
        TestBackend.use("com/zt/pmstander/groupcheck-refused");
        problem.findViewById(R.id.areaConfirmBtn).performClick();
        Screens.choose(0);
        Screens.until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays visible after the failure, so the confirmation can be tried again.
        assertEquals(View.VISIBLE, problem.findViewById(R.id.areaConfirmBtn).getVisibility());
    }

    @Test
    public void scoreSheetSavesAnEvaluation() {
        SetScoreActivity sheet = Screens.start(SetScoreActivity.class, "id", "k1", "year", "2016");
        Screens.until(() -> Screens.text(sheet, R.id.tv_projectName).equals("一号工程"));
        View row = sheet.getListAdapter().getView(0, null, sheet.getListView());
        assertEquals("安全管理-->临边防护", ((TextView) row.findViewById(R.id.tv_checkSubItem)).getText().toString());
        row.findViewById(R.id.tv_evaluation).performClick();
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog)).setText("已整改");
        Screens.confirm();
        JsonObject saved = Screens.written("setGroupCheckEval");
        assertEquals("已整改", saved.get("evaluation").getAsString());
        // parentId k1 links the saved evaluation to the check whose sheet is open.
        assertEquals("k1", saved.get("parentId").getAsString());
    }

    @Test
    public void scoreSheetKeepsTheScoreOnAnEvaluationAndShowsTheMissingMark() {
        SetScoreActivity sheet = Screens.start(SetScoreActivity.class, "id", "k1", "year", "2016");
        Screens.until(() -> Screens.text(sheet, R.id.tv_projectName).equals("一号工程"));
        // sheetRow builds row 0 anew each time, so every read sees the adapter's current data.
        sheetRow(sheet).findViewById(R.id.tv_evaluation).performClick();
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog)).setText("已整改");
        Screens.confirm();
        Screens.until(() -> sheetText(sheet, R.id.tv_evaluation).equals("已整改"));
        // Saving an evaluation leaves the row's actual score at 8.
        assertEquals("8", sheetText(sheet, R.id.tv_actualScore));
        sheetRow(sheet).findViewById(R.id.tv_setMissItem).performClick();
        Screens.until(() -> sheetText(sheet, R.id.tv_setMissItem).equals("取消缺项"));
        // Marking the item missing sends missItem true, relabels the button to cancel, and drops
        // the actual score to 0.
        assertEquals("true", Screens.written("setGroupCheckEval").get("missItem").getAsString());
        assertEquals("0", sheetText(sheet, R.id.tv_actualScore));
    }

    @Test
    public void goodPracticePhotoIsShown() {
        GoodPhotoCheck photo = Screens.start(GoodPhotoCheck.class, "id", "gp1");
        PhotoView view = photo.findViewById(R.id.photoImage);
        // The photo loads after start, so the test waits for a drawable before asserting.
        Screens.until(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    /**
     * Row 0 is built with no convertView, so each call reflects the adapter's data at that moment
     * rather than a stale view.
     */
    private static View sheetRow(SetScoreActivity sheet) {
        return sheet.getListAdapter().getView(0, null, sheet.getListView());
    }

    /**
     * Reads the text of one view inside a freshly built row 0.
     */
    private static String sheetText(SetScoreActivity sheet, int id) {
        return ((TextView) sheetRow(sheet).findViewById(id)).getText().toString();
    }
}
