/*
 * Exercises the equipment screens against answers served by TestBackend. A shared helper walks
 * from the project list to one machine's detail, and each test branches from there into
 * installation audits, pre-use check problems, or adding a problem. The backend records the writes
 * the screens send, and tests read them back through writes() and writeCount(), awaiting the count
 * before inspecting the first write's name, params and files. Photos come through
 * Screens.chooseItem, where choice 0 is followed by a camera shot and choice 1 by an album result.
 */
package com.zt.pm2.equipment;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import backend.TestBackend;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EquipmentTest {

    /**
     * Selects the equipment answer set, taps project row 0, opens the only machine and returns its
     * detail screen once the header is filled; each test that needs a machine starts here.
     */
    private static EquipmentDetailActivity openMachine() throws Exception {
        TestBackend.use("com/zt/pm2b/equipment");
        ProjectActivity projects = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        await(() -> projects.getListAdapter().getCount() == 1);
        tapRow(projects.getListView(), 0);
        EquipmentActivity machines = follow(projects, EquipmentActivity.class);
        ListView list = machines.findViewById(R.id.equipments);
        await(() -> list.getAdapter().getCount() == 1);
        renderAll(list);
        tapRow(list, 0);
        EquipmentDetailActivity detail = follow(machines, EquipmentDetailActivity.class);
        // The detail header fills in after its own request, so waiting on subTitle1 ensures later
        // clicks act on a loaded machine.
        await(() -> ((android.widget.TextView) detail.findViewById(R.id.subTitle1)).getText().toString().contains("王工"));
        return detail;
    }

    @Test
    public void aMachinesInstallationAuditOpens() throws Exception {
        EquipmentDetailActivity detail = openMachine();

        detail.findViewById(R.id.install).performClick();
        InstallActivity install = follow(detail, InstallActivity.class);
        ListView audits = install.findViewById(R.id.listView);
        await(() -> audits.getAdapter().getCount() == 2);
        // The row is bound straight from the adapter because the ListView was never laid out; the
        // second audit must come back with its result2 option preselected from the served data.
        View second = audits.getAdapter().getView(1, null, audits);
        assertEquals(R.id.result2, ((RadioGroup) second.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void aProblemFoundBeforeUseIsReviewedByWhoMayReviewIt() throws Exception {
        EquipmentDetailActivity detail = openMachine();
        detail.findViewById(R.id.checkBeforeUsed).performClick();
        CheckBeforeUsedActivity check = follow(detail, CheckBeforeUsedActivity.class);
        ListView problems = check.findViewById(R.id.listView);
        await(() -> problems.getAdapter() != null && problems.getAdapter().getCount() == 1);
        renderAll(problems);
        tapRow(problems, 0);
        ProblemActivity problem = follow(check, ProblemActivity.class);
        View review = problem.findViewById(R.id.review);
        // The review button starts hidden and shows only after the problem has loaded, so the test
        // waits for VISIBLE instead of asserting at once, and rectify must stay GONE on the same
        // screen.
        await(() -> review.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, problem.findViewById(R.id.rectify).getVisibility());

        review.performClick();
        // Choosing item 1 of the review dialog is what sends reviewStatus "1" for problem e5;
        // after the write the button is hidden again and the status text shows the failing result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setEquipProblemReView", write.get("name").getAsString());
        assertEquals("e5", write.getAsJsonObject("params").get("id").getAsString());
        assertEquals("1", write.getAsJsonObject("params").get("reviewStatus").getAsString());
        await(() -> review.getVisibility() == View.GONE);
        assertEquals("不合格", ((TextView) problem.findViewById(R.id.reviewStatus)).getText().toString());
    }

    @Test
    public void aProblemFoundBeforeUseNeedsAPhotoAndADescription() throws Exception {
        EquipmentDetailActivity detail = openMachine();
        detail.findViewById(R.id.checkBeforeUsed).performClick();
        CheckBeforeUsedActivity check = follow(detail, CheckBeforeUsedActivity.class);
        check.findViewById(R.id.newProblem).performClick();
        await(() -> shadowOf(check).peekNextStartedActivity() != null);
        Intent opened = shadowOf(check).getNextStartedActivity();
        AddProblemActivity add = Robolectric.buildActivity(AddProblemActivity.class, opened).setup().get();

        // Submit checks run in order: with no photo the toast asks for a photo, and only once a
        // shot is taken does the empty description become the reported problem.
        add.findViewById(R.id.submit).performClick();
        assertEquals("照片不能为空!", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.takePhoto).performClick();
        Screens.chooseItem(0);
        Screens.shoot(add);
        add.findViewById(R.id.submit).performClick();
        assertEquals("描述不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.desc)).setText("钢丝绳断股");
        add.findViewById(R.id.submit).performClick();
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setEquipProblem", write.get("name").getAsString());
        // parentId q1 was put into the intent by the check screen when it opened this screen;
        // nothing typed here supplies it.
        assertEquals("q1", write.getAsJsonObject("params").get("parentId").getAsString());
        assertEquals("钢丝绳断股", write.getAsJsonObject("params").get("descBefore").getAsString());
        assertEquals(1, write.getAsJsonObject("files").size());
        // Success is signalled by the screen finishing with RESULT_OK, not by a toast.
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void cancelledCameraKeepsTheAlbumPhoto() throws Exception {
        TestBackend.use("com/zt/pm2b/equipment");
        AddProblemActivity add = Robolectric.buildActivity(AddProblemActivity.class,
                new Intent().putExtra("parentId", "q1")).setup().get();
        add.findViewById(R.id.takePhoto).performClick();
        Screens.chooseItem(1);
        // receiveResult hands the album chooser's intent back as an OK result whose data Uri
        // points at a local PNG from Screens.photo.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(Screens.photo("album.png")))));
        add.findViewById(R.id.takePhoto).performClick();
        Screens.chooseItem(0);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ((EditText) add.findViewById(R.id.desc)).setText("钢丝绳断股");
        add.findViewById(R.id.submit).performClick();
        await(() -> writeCount() == 1);
        assertEquals(1, TestBackend.writes().get(0).getAsJsonObject("files").size());
    }

    @Test
    public void aProblemUploadTheServerFailsIsNotReportedAsSaved() throws Exception {
        // TestBackend.use is called later in this test, because the directory it returns is where
        // the blocking file has to be created.
        AddProblemActivity add = Robolectric.buildActivity(AddProblemActivity.class,
                new Intent().putExtra("parentId", "q1")).setup().get();
        add.findViewById(R.id.takePhoto).performClick();
        Screens.chooseItem(0);
        Screens.shoot(add);
        ((EditText) add.findViewById(R.id.desc)).setText("钢丝绳断股");
        // A file where the stand-in keeps its writes makes it fail to store the upload, so it answers 500.
        Files.createFile(TestBackend.use("com/zt/pm2b/equipment").resolve("writes"));
        // With the upload rejected, the progress dialog must show the failure text and the screen
        // must stay open, so nothing reports the problem as saved.
        add.findViewById(R.id.submit).performClick();
        TextView progress = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.process);
        await(() -> "上传失败".equals(progress.getText().toString()));
        assertFalse(add.isFinishing());
    }
}
