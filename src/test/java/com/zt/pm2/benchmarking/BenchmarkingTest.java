/*
 * Drives the benchmarking screens end to end under Robolectric, from the project list through the
 * project detail into its evaluation pager and then out to the force-item edit, force-item photo
 * and explanation-photo screens. Each test reaches its starting screen through openDetail or
 * openEvaluation and then checks the parameters of the single write that TestBackend records.
 * forceItemAction pops the first force row's menu and returns the intent that the chosen item
 * starts, so a test can build that screen itself. The last test switches answer sets mid-flow, so
 * a save meets an expired session.
 */
package com.zt.pm2.benchmarking;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.tapRow;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import backend.TestBackend;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;
import com.zt.pm2.drawingreview.PhotoPreviewActivity;
import com.zt.base.stickylistheaders.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkingTest {

    /**
     * Loads the bench answer set, opens the project list, waits for its one project row, taps it
     * and returns the detail screen that the tap leads to.
     */
    private static DetailActivity openDetail() throws Exception {
        TestBackend.use("com/zt/pm2b/bench");
        ProjectActivity list = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        tapRow(list.getListView(), 0);
        return follow(list, DetailActivity.class);
    }

    /**
     * Opening the evaluation from the detail's first evaluation button builds on openDetail, so it
     * reloads the bench answers as well.
     */
    private static EvalActivity openEvaluation() throws Exception {
        DetailActivity detail = openDetail();
        detail.findViewById(R.id.eval1).performClick();
        EvalActivity eval = follow(detail, EvalActivity.class);
        // The pager and its adapter appear only after the evaluation data arrives, so the wait
        // checks both the view type and a non-null adapter before the page count is read.
        await(() -> eval.findViewById(R.id.container) instanceof ViewPager
                && ((ViewPager) eval.findViewById(R.id.container)).getAdapter() != null);
        // The bench answers give the evaluation exactly three pages.
        assertEquals(3, ((ViewPager) eval.findViewById(R.id.container)).getAdapter().getCount());
        // The force list fills on a later answer, so the test waits separately until that list
        // holds its single row; the row is what forceItemAction taps.
        await(() -> {
            StickyListHeadersListView force = eval.findViewById(R.id.listView);
            return force != null && force.getAdapter() != null && force.getAdapter().getCount() == 1;
        });
        return eval;
    }

    @Test
    public void aBenchmarkProjectOpensItsEvaluation() throws Exception {
        openEvaluation();
    }

    /** The screen that an item of the first force item's menu opens. */
    private static Intent forceItemAction(EvalActivity eval, int itemId) {
        // The sticky-header list wraps a plain list, and the tap goes to the wrapped list, where
        // row 0 is the first force item.
        Screens.tapRow(((StickyListHeadersListView) eval.findViewById(R.id.listView)).getWrappedList(), 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Robolectric does not deliver menu clicks by itself, so the item with itemId is looked up
        // in the popup's menu and handed straight to the popup's click listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        // The item is expected to start a screen for a result, and that intent is returned so the
        // test can build the target activity with it.
        return shadowOf(eval).getNextStartedActivityForResult().intent;
    }

    @Test
    public void aForceItemIsEvaluatedWithTheRightsTheProjectHas() throws Exception {
        EvalActivity eval = openEvaluation();
        Intent started = forceItemAction(eval, R.id.eval);
        // The edit screen is built from the exact intent the menu started, so it sees the same
        // extras the app would pass.
        AddForceEvalActivity edit = Robolectric.buildActivity(AddForceEvalActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.selfEvaluationContainer).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.comEvaluationContainer).getVisibility());

        ((Switch) edit.findViewById(R.id.selfEvaluation)).setChecked(false);
        // Saving goes through the action view inside the save menu item, not through the menu item
        // itself, so the click is sent to its inner action_save view.
        Screens.optionsMenu(edit).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
        // Exactly one write is awaited, so the parameters read next belong to this save.
        await(() -> writeCount() == 1);
        JsonObject params = TestBackend.writes().get(0).getAsJsonObject("params");
        assertEquals("f1", params.get("id").getAsString());
        assertEquals("0", params.get("selfEvaluation").getAsString());
        // With self-evaluation switched off, the write carries "0" for it and "1" for the company
        // evaluation, matching which container was visible.
        assertEquals("1", params.get("comEvaluation").getAsString());
        assertEquals("张三", params.get("principal").getAsString());
        // The screen has to finish with RESULT_OK only after the write, so the result code is read
        // once it is finishing.
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
    }

    @Test
    public void anExplanationPhotoIsUploadedAndShown() throws Exception {
        DetailActivity detail = openDetail();
        detail.findViewById(R.id.projectExplan).performClick();
        ProjectExplanActivity explan = follow(detail, ProjectExplanActivity.class);
        explan.findViewById(R.id.takeExplanationPhoto).performClick();
        // The photo button first shows a chooser dialog, and its first item is picked once the
        // dialog exists.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Screens.chooseItem(0);
        Screens.shoot(explan);

        // Taking the photo starts the preview screen for a result, and its url extra names the
        // upload endpoint.
        Intent preview = shadowOf(explan).getNextStartedActivityForResult().intent;
        assertEquals("/padPm.do?method=saveBenchExplanPhoto", preview.getStringExtra("url"));
        PhotoPreviewActivity upload = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        upload.findViewById(R.id.submit).performClick();
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("saveBenchExplanPhoto", write.get("name").getAsString());
        // The explanation photo is tied to the bench project b1 as its parent, with photo type "0"
        // and one attached file.
        assertEquals("b1", write.getAsJsonObject("params").get("parentId").getAsString());
        assertEquals("0", write.getAsJsonObject("params").get("photoType").getAsString());
        assertEquals(1, write.getAsJsonObject("files").size());
        await(upload::isFinishing);

        // The upload's own result code is delivered back to the explanation screen with null data,
        // as when returning from the preview; only then is the explanation photo expected to be
        // shown.
        shadowOf(explan).receiveResult(preview, shadowOf(upload).getResultCode(), null);
        assertEquals(View.VISIBLE, explan.findViewById(R.id.explanationPhoto).getVisibility());
    }

    @Test
    public void aForceItemsPhotoIsUploadedWithItsSlot() throws Exception {
        EvalActivity eval = openEvaluation();
        // The photo2 menu item is chosen, and the slot name "photo2" is expected in the saved
        // parameters.
        Intent started = forceItemAction(eval, R.id.photo2);
        AddBenchEvalPhotoActivity add = Robolectric.buildActivity(AddBenchEvalPhotoActivity.class, started).setup().get();
        add.findViewById(R.id.takePhoto).performClick();
        Screens.shoot(add);
        // The photo view becomes visible once a shot is taken, before anything is saved.
        assertEquals(View.VISIBLE, add.findViewById(R.id.photo).getVisibility());
        Screens.optionsMenu(add).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("savePhoto", write.get("name").getAsString());
        assertEquals("f1", write.getAsJsonObject("params").get("id").getAsString());
        assertEquals("photo2", write.getAsJsonObject("params").get("photo").getAsString());
        assertEquals("0", write.getAsJsonObject("params").get("evalType").getAsString());
        assertEquals(1, write.getAsJsonObject("files").size());
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void aPhotoUploadOnAnExpiredSessionIsNotReportedAsSaved() throws Exception {
        EvalActivity eval = openEvaluation();
        AddBenchEvalPhotoActivity add = Robolectric.buildActivity(AddBenchEvalPhotoActivity.class,
                forceItemAction(eval, R.id.photo2)).setup().get();
        add.findViewById(R.id.takePhoto).performClick();
        Screens.shoot(add);
        // The answers are swapped only after the photo is taken, so the screen loads normally and
        // only the save meets the expired-session answers.
        TestBackend.use("com/zt/pm2b/benchexpired");
        Screens.optionsMenu(add).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
        // The upload progress dialog shows its state in the process text view, which is read from
        // the latest dialog right after the save click.
        TextView progress = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.process);
        // The test waits for the upload-failed text and then checks that the screen stays open, so
        // a failed upload does not end the screen as saved.
        await(() -> "上传失败".equals(progress.getText().toString()));
        assertFalse(add.isFinishing());
    }
}
