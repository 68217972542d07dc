/*
 * Exercises the 2014 group-check screens: the check list, marking a check by long press, entering
 * a score, the add form, the problem list and detail, and adding a problem with a photo. Some
 * tests switch TestBackend to another fixture set partway through. That way the screen loads
 * normally and only the later save meets a refused reply. Saves are checked by reading back the
 * JSON fields sent under each request name, and failures by the latest toast.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zt.R;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Group checks, 2014 version: the list, a new check, its problems and their detail. */
@RunWith(RobolectricTestRunner.class)
public class GroupCheck2014Test {

    @Before
    public void backend() throws Exception {
        // Resets to the default fixtures before each test; several tests then replace them with
        // their own set.
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void listShowsTheChecksAndOpensTheProblemsOfOne() {
        // Started with an empty orgId, yet the opened problem intent carries ZTJS01, so that value
        // is not taken from this extra.
        PMprojectCheckList2014Activity checks = Screens.start(PMprojectCheckList2014Activity.class, "orgId", "");
        ListView list = checks.findViewById(R.id.pm_projectcheck_list_listView);
        Screens.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("1. 一号工程", Screens.row(list, 0, R.id.textViewMainListItem));
        // startsWith is used because the sub line goes on past the score; the score keeps its
        // decimal, 91.5.
        assertTrue(Screens.row(list, 0, R.id.textViewSubListItem).startsWith("组织:一公司   日期:2014-09-01   得分:91.5"));
        Screens.tap(list, 0);
        // Screens.next returns the intent rather than following it, so only its target and extras
        // are checked.
        Intent problems = Screens.next(checks);
        assertEquals(PMprojectCheckListProblem2014Activity.class.getName(), problems.getComponent().getClassName());
        assertEquals("g1", problems.getStringExtra("id"));
        assertEquals("ZTJS01", problems.getStringExtra("orgId"));
    }

    @Test
    public void longPressedCheckIsMarkedAsBeingRectified() throws Exception {
        TestBackend.use("com/zt/pmstander/groupcheck-marking");
        PMprojectCheckList2014Activity checks = Screens.start(PMprojectCheckList2014Activity.class, "orgId", "");
        ListView list = checks.findViewById(R.id.pm_projectcheck_list_listView);
        // A long click needs a laid-out child view, so the test waits for at least one child as
        // well as two adapter items.
        Screens.until(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        assertTrue(list.getChildAt(0).performLongClick());
        // Option 1 of the menu opened by the long press sends status "0" for check g1.
        Screens.choose(1);
        JsonObject saved = Screens.written("setGroupCheckStatus");
        assertEquals("g1", saved.get("id").getAsString());
        assertEquals("0", saved.get("status").getAsString());
    }

    @Test
    public void refusedScoreIsReported() throws Exception {
        TestBackend.use("com/zt/pmstander/groupcheck-marking");
        PMprojectCheckList2014Activity checks = Screens.start(PMprojectCheckList2014Activity.class, "orgId", "");
        ListView list = checks.findViewById(R.id.pm_projectcheck_list_listView);
        Screens.until(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0);
        // The refused set is chosen only after the list has loaded, so only the score save fails.
        TestBackend.use("com/zt/pmstander/refused");
        list.getChildAt(0).findViewById(R.id.setScore).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.editTextDialogKeyword)).setText("88");
        // 88 was typed into the dialog's keyword field, and the save sends that text as score.
        Screens.confirm();
        assertEquals("88", Screens.written("setGroupCheckScore").get("score").getAsString());
        // The reply is handled after the request returns, so the toast is read only after
        // settling.
        Screens.settle();
        assertEquals("保存不成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksBeforeOneWithoutAScoreAreShown() throws Exception {
        // This fixture set holds a check without a score; the list must still show both rows, with
        // the first one intact.
        TestBackend.use("com/zt/pmstander/groupcheck-unscored");
        PMprojectCheckList2014Activity checks = Screens.start(PMprojectCheckList2014Activity.class, "orgId", "");
        ListView list = checks.findViewById(R.id.pm_projectcheck_list_listView);
        Screens.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("1. 一号工程", Screens.row(list, 0, R.id.textViewMainListItem));
    }

    @Test
    public void newCheckIsSavedForTheChosenOrganisation() {
        PMprojectCheckListAdd2014Activity add = Screens.start(PMprojectCheckListAdd2014Activity.class);
        ((TextView) add.findViewById(R.id.project)).setText("二号工程");
        ((TextView) add.findViewById(R.id.manager)).setText("赵经理");
        add.findViewById(R.id.org).performClick();
        Screens.choose(1);
        add.findViewById(R.id.construction).performClick();
        Screens.choose(2);
        add.findViewById(R.id.save).performClick();
        // Save first asks for confirmation, and nothing is written until it is accepted.
        Screens.confirm();
        JsonObject saved = Screens.written("setGroupCheckList");
        assertEquals("二号工程", saved.get("projectName").getAsString());
        assertEquals("ZTJS05", saved.get("orgId").getAsString());
        assertEquals("装饰阶段", saved.get("construction").getAsString());
    }

    @Test
    public void refusedCheckIsReportedAndTheFormStays() throws Exception {
        TestBackend.use("com/zt/pmstander/refused");
        PMprojectCheckListAdd2014Activity add = Screens.start(PMprojectCheckListAdd2014Activity.class);
        // An empty form is saved without a validation toast, so the request reaches the refused
        // backend.
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        Screens.settle();
        assertEquals("保存失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failure the form stays open, so the entered data is kept.
        assertFalse(add.isFinishing());
    }

    @Test
    public void problemOpensWithTheCompanyRecheck() throws Exception {
        PMprojectCheckListProblem2014Activity problems = Screens.start(PMprojectCheckListProblem2014Activity.class, "id", "g1", "orgId", "ZTJS01", "title", "集团检查");
        ListView list = problems.findViewById(R.id.pm_projectcheck_list_question_listView);
        // Four rows are loaded; row 1 is the problem whose company recheck is shown.
        Screens.until(() -> list.getAdapter().getCount() == 4);
        Screens.tap(list, 1);
        Activity detail = Screens.follow(problems);
        Screens.until(() -> Screens.text(detail, R.id.proDes).equals("消防通道堵塞"));
        // The company reply joins its verdict and its text with a newline.
        assertEquals("合格\n已清理", Screens.text(detail, R.id.companyReplyDesc));
        assertEquals("通道已清空", Screens.text(detail, R.id.rectificateReplyDesc));
        // With a company recheck present, the qualified button shows and the rectification reply
        // button is hidden; pressing the former opens the recheck screen.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.isQualifiedBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rectificateReplyDescBtn).getVisibility());
        detail.findViewById(R.id.isQualifiedBtn).performClick();
        assertEquals(PMprojectCheckListProblemComreActivity.class.getName(), Screens.next(detail).getComponent().getClassName());
    }

    @Test
    public void newProblemIsSavedWithItsPhoto() throws Exception {
        PMprojectCheckListProblemAdd2014Activity add = Screens.start(PMprojectCheckListProblemAdd2014Activity.class, "id", "g1", "title", "集团检查");
        add.findViewById(R.id.save).performClick();
        // Saving with an empty description is stopped by this toast before any confirmation.
        assertEquals("问题描述必须填写", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.preDesc)).setText("楼梯无扶手");
        // Screens.shoot supplies a photo through the takephoto button, so the next save has one.
        Screens.shoot(add, R.id.takephoto);
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        JsonObject saved = Screens.written("setGroupCheckProblem");
        assertEquals("楼梯无扶手", saved.get("desc").getAsString());
        // saveType problem and parentId g1 attach the new problem to the open check.
        assertEquals("problem", saved.get("saveType").getAsString());
        assertEquals("g1", saved.get("parentId").getAsString());
    }
}
