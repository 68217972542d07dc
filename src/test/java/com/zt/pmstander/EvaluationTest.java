/*
 * Drives the completion and project-evaluation screens under Robolectric against fixture
 * responses. Each test checks what a list shows, which extras a tap passes on, and which fields a
 * save sends. The screens fill their adapters after they start, so the tests wait on a condition
 * before tapping or reading a row. The shared Screens helpers start activities, tap rows, follow
 * or capture the next intent, and return the JSON the screen sent under a given request name.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pmstander.compeval.EvalListActivity;
import com.zt.pmstander.compeval.PartListActivity;
import com.zt.pmstander.projecteval.EvalActivity;
import com.zt.pmstander.projecteval.PullActivity;
import com.zt.pmstander.projecteval.PullAddActivity;
import com.zt.pmstander.projecteval.YearActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Completion up to standard and project evaluation. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    @Before
    public void backend() throws Exception {
        // Runs before every test, so each test starts from the same fixture set even if an earlier
        // test switched to another one.
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void completionGoesFromProjectToPartToItsItems() throws Exception {
        com.zt.pmstander.compeval.ProjectListActivity projects = Screens.start(com.zt.pmstander.compeval.ProjectListActivity.class);
        // The adapter fills after the screen starts, so the tap waits until the single fixture
        // project is listed; tapping earlier would hit an empty list.
        Screens.until(() -> projects.getListAdapter().getCount() == 1);
        Screens.tap(projects.getListView(), 0);
        PartListActivity parts = (PartListActivity) Screens.follow(projects);
        // The first screen was started with no extras, so this org id must come from the tapped
        // project row.
        assertEquals("ZTJS01", parts.getIntent().getStringExtra("orgId"));
        Screens.until(() -> parts.getListAdapter().getCount() == 1);
        // The counts agree with each other: 3 of 4 assessed items met and 1 not, giving a rate of
        // 3/4 = 75%.
        assertEquals("考核项目:4   达标项目数:3   未达标项目数:1   达标率:75%", Screens.row(parts.getListView(), 0, R.id.textViewSubListItem));
        Screens.tap(parts.getListView(), 0);
        EvalListActivity items = (EvalListActivity) Screens.follow(parts);
        assertEquals("屋面", items.getIntent().getStringExtra("part"));
        Screens.until(() -> items.getListAdapter().getCount() == 1);
        // Builds a fresh row view from the adapter, so the text is read without relying on the
        // list having laid out its children.
        String item = ((TextView) items.getListAdapter().getView(0, null, items.getListView())).getText().toString();
        // The row text is passed as the failure message, so a failing run shows the whole row.
        assertTrue(item, item.contains("是否达标：否"));
    }

    @Test
    public void evaluationGoesFromYearToProjectToEvaluationsToTheSheet() throws Exception {
        YearActivity years = Screens.start(YearActivity.class);
        ListView yearList = years.findViewById(R.id.mlist);
        // Two years are listed, and row 0 is the 2016 entry that the next tap relies on.
        Screens.until(() -> yearList.getAdapter().getCount() == 2);
        assertEquals("2016年项目评价", Screens.row(yearList, 0, R.id.textViewMainListItem));
        Screens.tap(yearList, 0);
        com.zt.pmstander.projecteval.ProjectListActivity projects = (com.zt.pmstander.projecteval.ProjectListActivity) Screens.follow(years);
        assertEquals("2016", projects.getIntent().getStringExtra("year"));
        Screens.until(() -> projects.getListAdapter().getCount() == 1);
        Screens.tap(projects.getListView(), 0);
        com.zt.pmstander.projecteval.EvalListActivity evals = (com.zt.pmstander.projecteval.EvalListActivity) Screens.follow(projects);
        Screens.until(() -> evals.getListAdapter().getCount() == 2);
        // a pull record opens its own screen, an evaluation the score sheet
        Screens.tap(evals.getListView(), 1);
        Activity pull = Screens.follow(evals);
        assertEquals(PullActivity.class, pull.getClass());
        assertEquals("安全事故", Screens.text(pull, R.id.remarks));
        // The evaluation list is still the screen under test, so row 0 can be tapped after the
        // pull screen was followed.
        Screens.tap(evals.getListView(), 0);
        EvalActivity sheet = (EvalActivity) Screens.follow(evals);
        // canDo is true here, which makes the sheet editable; the read-only test below starts the
        // sheet without it.
        assertTrue(sheet.getIntent().getBooleanExtra("canDo", false));
        // The header is filled by the sheet's load, so rows are built only after it shows the
        // evaluation name.
        Screens.until(() -> Screens.text(sheet, R.id.tv_evalName).equals("第一次评价"));
        View row = sheet.getListAdapter().getView(0, null, sheet.getListView());
        row.findViewById(R.id.tv_actualScore).performClick();
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog)).setText("18");
        // The new score was typed into the dialog that the actual-score field opened, and it is
        // written only once the dialog is accepted.
        Screens.confirm();
        JsonObject saved = Screens.written("setProjectEvalForBasic");
        assertEquals("18", saved.get("actualScore").getAsString());
        // parentId v1 ties the saved score line to the evaluation whose sheet is open.
        assertEquals("v1", saved.get("parentId").getAsString());
        // The total check score is reloaded after the save, so the test waits for 87 instead of
        // asserting at once.
        Screens.until(() -> Screens.text(sheet, R.id.tv_checkScore).equals("87"));
    }

    /** Without canDo the sheet is read-only: the add, subtract and veto fields open no editor. */
    @Test
    public void readOnlySheetOpensNoScoreEditor() {
        // Started with no canDo extra, unlike the sheet opened from the evaluation list above.
        EvalActivity sheet = Screens.start(EvalActivity.class, "id", "v1", "projectId", "p1", "projectName", "一号工程", "evalYear", "2016");
        Screens.until(() -> Screens.text(sheet, R.id.tv_evalName).equals("第一次评价"));
        sheet.findViewById(R.id.tv_addScore).performClick();
        // No dialog has been shown at all during this test, so any dialog opened by the click
        // would make this non-null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pullIsRefusedWhileThePlantIsNotPulledAndAddedOtherwise() throws Exception {
        com.zt.pmstander.projecteval.EvalListActivity evals = Screens.start(com.zt.pmstander.projecteval.EvalListActivity.class,
                "projectId", "p1", "projectName", "一号工程", "year", "2016");
        // The test waits for both fixture records so that the menu acts on a loaded list.
        Screens.until(() -> evals.getListAdapter().getCount() == 2);
        shadowOf(evals).clickMenuItem(R.id.menu_pullType1);
        // The menu_pullType1 item is refused with this toast while the project is not in the
        // pulled state, and it starts no screen.
        assertEquals("该项目不处于拉闸状态，不能合闸", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        shadowOf(evals).clickMenuItem(R.id.menu_pullType);
        // menu_pullType starts the add form instead; the test builds that form from the captured
        // intent, so the form gets the same extras.
        Intent add = Screens.next(evals);
        assertEquals(PullAddActivity.class.getName(), add.getComponent().getClassName());
        PullAddActivity form = org.robolectric.Robolectric.buildActivity(PullAddActivity.class, add).setup().get();
        ((TextView) form.findViewById(R.id.remarks)).setText("质量事故");
        form.findViewById(R.id.save).performClick();
        JsonObject saved = Screens.written("setProjectEvalBasic");
        // Only the remarks were typed; status and evalYear are filled in by the form, and the year
        // matches the 2016 the list was started with.
        assertEquals("1", saved.get("status").getAsString());
        assertEquals("质量事故", saved.get("remarks").getAsString());
        assertEquals("2016", saved.get("evalYear").getAsString());
        // The form finishes only after the save has been answered, so the result code is read
        // after waiting.
        Screens.until(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
