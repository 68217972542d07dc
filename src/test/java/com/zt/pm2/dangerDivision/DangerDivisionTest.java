/*
 * Exercises the danger division flow against the danger fixtures. A list screen's single row opens
 * a detail screen, whose last row holds the photo and check-stage controls. Robolectric only
 * records a started intent, so each test builds the next screen from that intent. It then checks
 * either the parameters of the backend write the screen issues or the extras it passes on. Saves
 * are asynchronous, so tests await writeCount before reading TestBackend.writes(), and
 * openFirstRecord and handleRow are shared by every test.
 */
package com.zt.pm2.dangerDivision;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.evtatro.data.ValueMapHolder;
import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;
import com.zt.pm2.branchPredictionrisk.SelectPicActivity;
import com.zt.pm2.drawingreview.PhotoPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DangerDivisionTest {

    /** The list screen of the menu entry, its first row opened: the disclosure and check screen of that row. */
    private DangerDetailActivity openFirstRecord() throws Exception {
        DangerDivisionBaseActivity list = Robolectric.buildActivity(DangerDivisionBaseActivity.class).setup().get();
        // The list loads asynchronously, and clicking before the single fixture record arrives
        // would find no row.
        await(() -> list.getListAdapter().getCount() == 1);
        shadowOf(list.getListView()).performItemClick(0);
        // The click only records the intent; the detail screen is built from it so that it
        // receives the record's extras.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(DangerDetailActivity.class.getName(), opened.getComponent().getClassName());
        DangerDetailActivity detail = Robolectric.buildActivity(DangerDetailActivity.class, opened).setup().get();
        // the photo entries show once the permission answer has come
        await(() -> handleRow(detail).findViewById(R.id.fieldContent) != null);
        return detail;
    }

    /** The last row: photos and the check stages, built anew on each call. */
    private static View handleRow(DangerDetailActivity detail) {
        ListView listView = detail.getListView();
        // Passing null as the recycled view makes the adapter inflate a new last row on every
        // call, so views from one call are not the views of the next.
        return listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
    }

    /**
     * Clicks the given stage button on a fresh handle row and returns the intent it started, or
     * null if it started none.
     */
    private static Intent stageButtonIntent(DangerDetailActivity detail, int button) throws Exception {
        handleRow(detail).findViewById(button).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void aRecordShowsItsDisclosureAndItsStageProblems() throws Exception {
        TestBackend.use("com/zt/pm2b/danger");
        DangerDetailActivity detail = openFirstRecord();
        ListView listView = detail.getListView();
        // Row 1 is backed by a map, and its fieldContent value is compared as the record's date
        // text.
        Map row = (Map) listView.getAdapter().getItem(1);
        assertEquals("2024-03-02", row.get("fieldContent"));

        View handle = handleRow(detail);
        // fieldContent3 fills the nested problem list inside this same handle view, which is why
        // the handle is kept in a local instead of being rebuilt.
        handle.findViewById(R.id.fieldContent3).performClick();
        ListView problems = handle.findViewById(R.id.listL);
        await(() -> problems.getAdapter().getCount() == 1);
        shadowOf(problems).performItemClick(0);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(DangerProblemDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The id extra identifies the problem, so it must match the fixture problem's id.
        assertEquals("501", opened.getStringExtra("id"));
    }

    @Test
    public void aStageCheckIsSavedWithItsDate() throws Exception {
        TestBackend.use("com/zt/pm2b/danger");
        DangerDetailActivity detail = openFirstRecord();
        // The fieldContent1 button leads to the stage check screen.
        Intent opened = stageButtonIntent(detail, R.id.fieldContent1);
        assertEquals(DangerUpdateActivity.class.getName(), opened.getComponent().getClassName());

        DangerUpdateActivity update = Robolectric.buildActivity(DangerUpdateActivity.class, opened).setup().get();
        assertEquals("计划检查日期:2024-03-10", ((TextView) update.findViewById(R.id.planCheckDate)).getText().toString());
        ((DatePicker) update.findViewById(R.id.checkDatePicker)).updateDate(2024, 2, 12);
        update.findViewById(R.id.saveButton).performClick();
        await(() -> writeCount() == 1);
        JsonObject params = TestBackend.writes().get(0).getAsJsonObject("params");
        // id is the record's id from the fixtures, and this stage button is expected to send
        // checkStage 1.
        assertEquals("31", params.get("id").getAsString());
        assertEquals("1", params.get("checkStage").getAsString());
        assertEquals("2024-03-12", params.get("actualCheckDate").getAsString());
    }

    @Test
    public void aStageProblemNeedsADescriptionAndIsSavedForItsStage() throws Exception {
        TestBackend.use("com/zt/pm2b/danger");
        DangerDetailActivity detail = openFirstRecord();
        Intent opened = stageButtonIntent(detail, R.id.fieldContent2);
        assertEquals(DangerAddProblemActivity.class.getName(), opened.getComponent().getClassName());
        DangerAddProblemActivity add = Robolectric.buildActivity(DangerAddProblemActivity.class, opened).setup().get();

        // With the description still empty, saving must issue no write.
        shadowOf(add).clickMenuItem(R.id.menu_top_save);
        assertTrue(TestBackend.writes().isEmpty());

        ((EditText) add.findViewById(R.id.changeDiscriableContent)).setText("支护桩位移超限");
        shadowOf(add).clickMenuItem(R.id.menu_top_save);
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setProjectProblemDescForDangerPartial", write.get("name").getAsString());
        // parentId ties the new problem to the record, and checkStage names the stage it was
        // raised for.
        assertEquals("31", write.getAsJsonObject("params").get("parentId").getAsString());
        assertEquals("1", write.getAsJsonObject("params").get("checkStage").getAsString());
        assertEquals("支护桩位移超限", write.getAsJsonObject("params").get("problemDescribe").getAsString());
    }

    @Test
    public void aPickedPhotoGoesToTheUploadPreviewWithItsType() throws Exception {
        TestBackend.use("com/zt/pm2b/danger");
        DangerDetailActivity detail = openFirstRecord();
        // fieldContent is the photo entry; it opens the single photo add screen with photoType 1.
        handleRow(detail).findViewById(R.id.fieldContent).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(SinglePicAddActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("photoType"));

        SinglePicAddActivity add = Robolectric.buildActivity(SinglePicAddActivity.class, opened).setup().get();
        // The add screen starts the picker for a result as soon as it is set up; feeding a path
        // back through receiveResult makes it open the upload preview.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(SelectPicActivity.EXTRA_PHOTO_PATH, "/sdcard/a.jpg"));
        Intent preview = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the upload endpoint and a form map wrapped in a ValueMapHolder,
        // whose id and photoType tie the photo to the record.
        assertEquals("/padPm.do?method=saveDangerPartialPhoto", preview.getStringExtra("url"));
        Map form = ((ValueMapHolder) preview.getExtras().get("map")).getValues();
        assertEquals("31", form.get("id"));
        assertEquals("1", form.get("photoType"));
    }

    @Test
    public void aRectificationNeedsItsPhotoAndIsSavedForTheProblem() throws Exception {
        TestBackend.use("com/zt/pm2b/danger");
        DangerDetailActivity detail = openFirstRecord();
        View handle = handleRow(detail);
        handle.findViewById(R.id.fieldContent3).performClick();
        ListView problems = handle.findViewById(R.id.listL);
        await(() -> problems.getAdapter().getCount() == 1);
        shadowOf(problems).performItemClick(0);
        DangerProblemDetailActivity problem = Robolectric.buildActivity(DangerProblemDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView rows = problem.getListView();
        // A one-element array lets the lambda store the found view, since locals captured by a
        // lambda must be effectively final.
        View[] rectify = new View[1];
        await(() -> {
            // The adapter may be null while the problem loads, so that check sits in the loop
            // condition; rows are rebuilt on each pass and the entry is found by its label.
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                TextView entry = rows.getAdapter().getView(i, null, rows).findViewById(R.id.fieldContent);
                if (entry != null && "进入问题整改".equals(entry.getText().toString())) {
                    rectify[0] = entry;
                }
            }
            return rectify[0] != null;
        });
        rectify[0].performClick();
        Intent opened = shadowOf(problem).getNextStartedActivity();
        DangerRectificateProblemActivity rectifying = Robolectric.buildActivity(DangerRectificateProblemActivity.class, opened).setup().get();

        shadowOf(rectifying).clickMenuItem(R.id.menu_top_save);
        // Saving without a picked image shows only a toast.
        assertEquals("请先选择图片文件！", ShadowToast.getTextOfLatestToast());
        // The camera item starts the picker; the result returns a path from Screens.photo, and the
        // resulting write is expected to carry exactly one file.
        shadowOf(rectifying).clickMenuItem(R.id.menu_icon_carme);
        Intent pick = shadowOf(rectifying).getNextStartedActivity();
        shadowOf(rectifying).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra(SelectPicActivity.EXTRA_PHOTO_PATH, Screens.photo("rectified.png")));
        ((EditText) rectifying.findViewById(R.id.changeDiscriableContent)).setText("已加设支撑");
        shadowOf(rectifying).clickMenuItem(R.id.menu_top_save);
        // Saving first asks for confirmation, and the write follows the positive button.
        Screens.dialogButton(DialogInterface.BUTTON_POSITIVE);
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setReplyDescByRectificateForPartial", write.get("name").getAsString());
        assertEquals("501", write.getAsJsonObject("params").get("id").getAsString());
        assertEquals("31", write.getAsJsonObject("params").get("parentId").getAsString());
        assertEquals("已加设支撑", write.getAsJsonObject("params").get("rectificateReplyDesc").getAsString());
        assertEquals(1, write.getAsJsonObject("files").size());
        // A second dialog reports success; confirming it starts the list screen again and finishes
        // the problem screen.
        await(() -> "保存成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        Screens.dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(DangerDivisionBaseActivity.class.getName(),
                shadowOf(rectifying).getNextStartedActivity().getComponent().getClassName());
        assertTrue(problem.isFinishing());
    }
}
