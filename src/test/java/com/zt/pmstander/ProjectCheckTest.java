/*
 * Exercises the pre-2014 project-check screens: the check list and its status lights, adding a
 * check, the grouped problem list and a problem's detail, the manager's confirm, the company
 * recheck, rectification with a photo, the checklist photo view and the score sheet. Each test
 * starts a screen with string extras, waits for its asynchronous loads, acts on views and dialogs,
 * then checks what the screen shows, which screen it started, or the params of the backend write
 * it caused. The refused-save test switches the backend data set mid-test, after both of its
 * screens have loaded, so only their saves meet the refusals.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zt.R;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

/** Project checks (before 2014): a project's checks, their problems and photos, replies and score sheet. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCheckTest {

    @Before
    public void backend() throws Exception {
        // Every test begins on the normal data set; only the refused-save test changes it later.
        TestBackend.use("com/zt/pmstander/data");
    }

    /**
     * Returns the drawable resource a row's light was created from, as recorded by Robolectric, so
     * lights are compared by R.drawable id rather than by pixels.
     */
    private static int lightOf(ListView list, int position) {
        ImageView light = list.getAdapter().getView(position, null, list).findViewById(R.id.light);
        return shadowOf(light.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void checkListMarksRectifiedLightsAndOpensTheProblems() {
        // orgId is passed along with the project, and the list is read only once all three checks
        // have arrived.
        PMprojectCheckListActivity checks = Screens.start(PMprojectCheckListActivity.class, "id", "p1", "projectName", "一号工程", "orgId", "ZTJS01");
        ListView list = checks.findViewById(R.id.pm_projectcheck_list_listView);
        Screens.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("检查名称:月度检查    得分:86.5", Screens.row(list, 0, R.id.textViewSubListItem));
        // status 1: the problem is rectified, the light shows it
        assertEquals(R.drawable.icon_light_red_ok, lightOf(list, 0));
        assertEquals(R.drawable.icon_light_yellow, lightOf(list, 1));
        // Tapping row 0 opens its problems, with the project name and the check name joined as the
        // title extra.
        Screens.tap(list, 0);
        Intent problems = Screens.next(checks);
        assertEquals(PMprojectCheckListProblemActivity.class.getName(), problems.getComponent().getClassName());
        assertEquals("c1", problems.getStringExtra("id"));
        assertEquals("一号工程月度检查", problems.getStringExtra("title"));
    }

    @Test
    public void newCheckIsSavedWithTheChosenNameAndStage() {
        // The title extra is sent unchanged as checkTitle on save.
        PMprojectCheckListAddActivity add = Screens.start(PMprojectCheckListAddActivity.class, "projectId", "p1", "orgId", "ZTJS01", "title", "一号工程检查报告");
        Screens.settle();
        add.findViewById(R.id.checkName).performClick();
        // Row 1 of the check-name picker is sent as checkNameId n2.
        Screens.choose(1);
        add.findViewById(R.id.construction).performClick();
        Screens.choose(0);
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        JsonObject saved = Screens.written("setCheckList");
        assertEquals("n2", saved.get("checkNameId").getAsString());
        assertEquals("一号工程检查报告", saved.get("checkTitle").getAsString());
        // The stage is compared with what the form shows, so the test holds whichever stage row 0
        // names.
        assertEquals(Screens.text(add, R.id.construction), saved.get("constructionStage").getAsString());
    }

    @Test
    public void problemsAreGroupedAndAProblemOpensItsDetail() throws Exception {
        PMprojectCheckListProblemActivity problems = Screens.start(PMprojectCheckListProblemActivity.class, "id", "c1", "projectId", "p1", "title", "月度检查");
        ListView list = problems.findViewById(R.id.pm_projectcheck_list_question_listView);
        // The grouped list has 6 rows; row 1 is a problem, row 3 the checklist photo entry and row
        // 5 the score entry, as the taps below use them.
        Screens.until(() -> list.getAdapter().getCount() == 6);
        Screens.tap(list, 1);
        Activity detail = Screens.follow(problems);
        // A non-empty description is taken as the sign that the detail has loaded before its other
        // fields are read.
        Screens.until(() -> Screens.text(detail, R.id.proDes).length() > 0);
        assertEquals("500元", Screens.text(detail, R.id.punishment));
        assertEquals("红色", Screens.text(detail, R.id.alarmLamp));
        // For this problem the rectify-reply and confirm buttons show while the qualified button
        // stays hidden, following the problem's state in the data set.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rectificateReplyDescBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.isQualifiedBtn).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.confirmBtn).getVisibility());
        // the checklist photo row opens the photo, the score row the score sheet
        Screens.tap(list, 3);
        // next takes the plain started intent if there is one, else the for-result one, so either
        // way of starting the screen passes.
        assertEquals(PMprojectCheckListProblemPictureCheckActivity.class.getName(), Screens.next(problems).getComponent().getClassName());
        Screens.tap(list, 5);
        assertEquals(PMprojectCheckListForOrgSetScore.class.getName(), Screens.next(problems).getComponent().getClassName());
    }

    @Test
    public void managerConfirmsAProblemAsPassed() {
        // Settling first lets the detail load before confirm is pressed.
        PMprojectCheckProblemCheckActivity detail = Screens.start(PMprojectCheckProblemCheckActivity.class, "id", "q1", "projectId", "p1");
        Screens.settle();
        detail.findViewById(R.id.confirmBtn).performClick();
        Screens.choose(0);
        // Picking option 0 of the confirm dialog sends pmReplyInfo 2.
        assertEquals("2", Screens.written("setPmReplyInfo").get("pmReplyInfo").getAsString());
    }

    @Test
    public void refusedSavesAreReportedAndTheFormStays() throws Exception {
        // Both screens are loaded and settled under the normal data set before the switch.
        PMprojectCheckListAddActivity add = Screens.start(PMprojectCheckListAddActivity.class, "projectId", "p1", "orgId", "ZTJS01", "title", "一号工程检查报告");
        Screens.settle();
        PMprojectCheckProblemCheckActivity detail = Screens.start(PMprojectCheckProblemCheckActivity.class, "id", "q1", "projectId", "p1");
        Screens.settle();
        // From here on, the backend answers from the refused data set.
        TestBackend.use("com/zt/pmstander/refused");
        detail.findViewById(R.id.confirmBtn).performClick();
        Screens.choose(0);
        // The failure toast appears only after the confirm's background task has finished, hence
        // the settle.
        Screens.settle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.checkName).performClick();
        Screens.choose(1);
        add.findViewById(R.id.construction).performClick();
        Screens.choose(0);
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        Screens.settle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // After the refused check save the same toast shows and the form is not finishing, so the
        // user's entries stay on screen.
        assertFalse(add.isFinishing());
    }

    @Test
    public void newProblemIsSavedWithPhotoTypeAndLight() throws Exception {
        PMprojectCheckListProblemAddActivity add = Screens.start(PMprojectCheckListProblemAddActivity.class, "id", "c1", "projectId", "p1", "title", "月度检查");
        ((TextView) add.findViewById(R.id.preDesc)).setText("临边无防护");
        // shoot presses the camera button, writes a small JPEG to the path the camera intent names
        // and returns RESULT_OK, after which the preview becomes visible.
        Screens.shoot(add, R.id.takephoto);
        assertEquals(View.VISIBLE, add.findViewById(R.id.photoImage).getVisibility());
        // Settling lets the picker choices finish loading before the pickers open.
        Screens.settle();
        add.findViewById(R.id.checkType).performClick();
        Screens.choose(1);
        add.findViewById(R.id.light).performClick();
        // Row 1 of the light picker is sent as alarmLamp 2, and row 1 of the type picker as
        // checkTypeId t2.
        Screens.choose(1);
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        JsonObject saved = Screens.written("setPMProjectCheckProblem");
        assertEquals("临边无防护", saved.get("desc").getAsString());
        assertEquals("t2", saved.get("checkTypeId").getAsString());
        assertEquals("2", saved.get("alarmLamp").getAsString());
        // The photo travels in the params: imagesrc must be non-empty and fileName must end in
        // .jpg.
        assertTrue(saved.get("imagesrc").getAsString().length() > 0);
        assertTrue(saved.get("fileName").getAsString().endsWith(".jpg"));
    }

    @Test
    public void companyRecheckIsSaved() {
        PMprojectCheckListProblemComreActivity recheck = Screens.start(PMprojectCheckListProblemComreActivity.class, "id", "q1");
        recheck.findViewById(R.id.save).performClick();
        // Saving before the qualified choice is made is stopped with a toast asking for it.
        assertEquals("请填写是否合格", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        recheck.findViewById(R.id.isOk).performClick();
        // Choice 1 of the qualified picker is sent as isOk 1.
        Screens.choose(1);
        ((TextView) recheck.findViewById(R.id.desc)).setText("已整改到位");
        recheck.findViewById(R.id.save).performClick();
        JsonObject saved = Screens.written("setPMProjectCheckProblemReCheckReply");
        assertEquals("1", saved.get("isOk").getAsString());
        assertEquals("已整改到位", saved.get("companyReplyDesc").getAsString());
        // After a successful save the screen finishes itself, and until waits for that.
        Screens.until(recheck::isFinishing);
    }

    @Test
    public void rectificationNeedsAPhotoAndIsSavedWithIt() throws Exception {
        PMprojectCheckListProblemRectifyActivity rectify = Screens.start(PMprojectCheckListProblemRectifyActivity.class, "id", "q1");
        ((TextView) rectify.findViewById(R.id.preDesc)).setText("已挂网");
        rectify.findViewById(R.id.save).performClick();
        // A save without a photo is stopped with a toast saying the photo cannot be empty.
        assertEquals("照片不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screens.shoot(rectify, R.id.takephoto);
        rectify.findViewById(R.id.save).performClick();
        // A confirmation dialog may or may not follow the save, so it is pressed only when one is
        // showing.
        Screens.confirmIfAsked();
        JsonObject saved = Screens.written("setPMProjectCheckProblemRectificateReply");
        assertEquals("已挂网", saved.get("rectificateReplyDesc").getAsString());
        assertEquals("q1", saved.get("id").getAsString());
    }

    @Test
    public void checklistPhotoIsShown() {
        PMprojectCheckListProblemPictureCheckActivity photo = Screens.start(PMprojectCheckListProblemPictureCheckActivity.class, "id", "q2");
        PhotoView view = photo.findViewById(R.id.photoImage);
        // The photo arrives asynchronously; the wait ends once the PhotoView has a drawable.
        Screens.until(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void scoreSheetSavesAnActualScoreAndShowsTheNewTotal() {
        PMprojectCheckListForOrgSetScore sheet = Screens.start(PMprojectCheckListForOrgSetScore.class, "id", "c1", "constructionStage", "主体");
        // The sheet counts as loaded when the project name shows, and the total score then reads
        // 88.
        Screens.until(() -> Screens.text(sheet, R.id.tv_projectName).equals("一号工程"));
        assertEquals("88", Screens.text(sheet, R.id.tv_checkScore));
        View row = sheet.getListAdapter().getView(0, null, sheet.getListView());
        // Tapping a row's actual score opens a dialog whose text field takes the new score 9
        // before it is confirmed.
        row.findViewById(R.id.tv_actualScore).performClick();
        ((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog)).setText("9");
        Screens.confirm();
        JsonObject saved = Screens.written("setProjectEval");
        assertEquals("9", saved.get("actualScore").getAsString());
        assertEquals("e1", saved.get("id").getAsString());
        // The wait ends when the total shows 89, one more than before the 9 was saved.
        Screens.until(() -> Screens.text(sheet, R.id.tv_checkScore).equals("89"));
    }
}
