/*
 * Robolectric tests of the risk management screens, run against canned backend data that
 * TestBackend.use selects before any screen is built, because each screen is awaited for its rows
 * right after setup. The tests check three kinds of result: the intents a screen starts, the alert
 * dialogs it shows, and the writes the backend recorded (writeCount and TestBackend.writes).
 * openFirstProblem walks from the risk list through a check to one of its problems. It builds each
 * next activity from the intent the previous one started, so extras pass along as they would on a
 * device. openSetUp reaches the set-up screen from the list's add menu. The set-up tests then work
 * through its spinners, whose choices depend on one another.
 */
package com.zt.pm2.riskmanagement;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import backend.TestBackend;

import com.evtatro.data.ValueMapHolder;
import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.branchPredictionrisk.SelectPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RiskManagementTest {

    /** The risk list of the menu entry, its check opened and the check's first problem opened. */
    private ProblemDetailActivity openFirstProblem() throws Exception {
        RiskManagementBaseActivity list = Robolectric.buildActivity(RiskManagementBaseActivity.class).setup().get();
        // The list fills asynchronously, so the single fixture row has to arrive before it can be
        // clicked.
        await(() -> list.getListAdapter().getCount() == 1);
        shadowOf(list.getListView()).performItemClick(0);
        // The started intent is checked for its target and then used to build the detail screen,
        // so the detail sees the same extras the list put in.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(RiskDetailActivity.class.getName(), opened.getComponent().getClassName());

        RiskDetailActivity detail = Robolectric.buildActivity(RiskDetailActivity.class, opened).setup().get();
        ListView problems = detail.getListView();
        await(() -> problems.getAdapter().getCount() == 2);
        // The adapter holds two entries and the second position, index 1, is the one opened here.
        shadowOf(problems).performItemClick(1);
        opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProblemDetailActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ProblemDetailActivity.class, opened).setup().get();
    }

    private static View row(ProblemDetailActivity problem, int position) {
        ListView listView = problem.getListView();
        // A null convertView makes the adapter inflate a fresh row for any position, even one not
        // laid out on screen; the row is not attached to the list.
        return listView.getAdapter().getView(position, null, listView);
    }

    @Test
    public void rectifyingWaitsForTheResponsibilityReport() throws Exception {
        TestBackend.use("com/zt/pm2b/risk");
        ProblemDetailActivity problem = openFirstProblem();

        // Tapping row 7 while the report of row 5 is still undone starts nothing, so rectifying is
        // blocked at this point.
        row(problem, 7).findViewById(R.id.fieldContent).performClick();
        assertNull(shadowOf(problem).getNextStartedActivity());

        row(problem, 5).findViewById(R.id.fieldContent).performClick();
        Intent report = shadowOf(problem).getNextStartedActivity();
        assertEquals(ResponsibilityReportAddActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets a ValueMapHolder under "map" whose id is 88, the same value the
        // next test gives a problem as its parentId.
        assertEquals("88", ((ValueMapHolder) report.getExtras().get("map")).getValues().get("id"));
    }

    @Test
    public void aRectificationIsSavedWithItsPhoto() throws Exception {
        TestBackend.use("com/zt/pm2b/risk");
        // The problem is handed over the way the detail screen hands it on: a ValueMapHolder under
        // "map" with the row's id and parentId.
        Map<String, Object> problemRow = new java.util.HashMap<>();
        problemRow.put("id", "901");
        problemRow.put("parentId", "88");
        ValueMapHolder holder = new ValueMapHolder();
        holder.setValues(problemRow);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RectificateProblemActivity.class).putExtra("map", holder);
        RectificateProblemActivity rectify = Robolectric.buildActivity(RectificateProblemActivity.class, intent).setup().get();

        shadowOf(rectify).clickMenuItem(R.id.menu_top_save);
        // A save with neither a photo nor a description sends nothing.
        assertEquals(0, writeCount());

        File photo = File.createTempFile("rectified", ".png");
        // A three-byte temp file is enough to act as the picked photo; its path comes back as the
        // picker's result under EXTRA_PHOTO_PATH.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(rectify).clickMenuItem(R.id.menu_icon_carme);
        Intent pick = shadowOf(rectify).getNextStartedActivityForResult().intent;
        shadowOf(rectify).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(SelectPicActivity.EXTRA_PHOTO_PATH, photo.getPath()));
        ((EditText) rectify.findViewById(R.id.changeDiscriableContent)).setText("已补设防护栏杆");
        shadowOf(rectify).clickMenuItem(R.id.menu_top_save);
        // The save is sent asynchronously, so the write is awaited before the first recorded write
        // is inspected for its name, its params and its single file.
        await(() -> writeCount() == 1);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("setReplyDescByRectificate2", write.get("name").getAsString());
        assertEquals("901", write.getAsJsonObject("params").get("id").getAsString());
        assertEquals("88", write.getAsJsonObject("params").get("parentId").getAsString());
        assertEquals("已补设防护栏杆", write.getAsJsonObject("params").get("rectificateReplyDesc").getAsString());
        assertEquals(1, write.getAsJsonObject("files").size());
    }

    /** The set-up screen, opened from the risk list's add menu. */
    private static RiskInitializeActivity openSetUp() throws Exception {
        // The set-up data is chosen before the list is built, so the add menu works from it.
        TestBackend.use("com/zt/pm2b/riskinit");
        RiskManagementBaseActivity list = Robolectric.buildActivity(RiskManagementBaseActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.add_menu);
        return com.zt.pm2.Pm2bTest.follow(list, RiskInitializeActivity.class);
    }

    @Test
    public void aCheckIsInitialisedOnceEveryChoiceIsMade() throws Exception {
        RiskInitializeActivity init = openSetUp();

        init.findViewById(R.id.saveButton).performClick();
        // Saving an untouched form is refused with the message for the first empty choice, the
        // project name.
        assertEquals("项目名称不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        for (int id : new int[] {R.id.projectNameSpinner, R.id.constructionStageSpinner, R.id.checkTypeSpinner,
                R.id.typeSpinner, R.id.changeStytleSpinner}) {
            ((Spinner) init.findViewById(id)).setSelection(1);
            // Running the main looper after each selection delivers the spinner's selection
            // callback before the next spinner is set, so any list that depends on it is reloaded
            // first.
            shadowOf(Looper.getMainLooper()).idle();
        }
        init.findViewById(R.id.saveButton).performClick();
        // A valid form first asks for confirmation, and only its positive button sends the write.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> writeCount() == 1);
        JsonObject params = TestBackend.writes().get(0).getAsJsonObject("params");
        // Picking position 1 of each spinner resolves to these fixture ids and names.
        assertEquals("p1", params.get("projectId").getAsString());
        assertEquals("c1", params.get("checkNameId").getAsString());
        assertEquals("主体施工", params.get("constructionStage").getAsString());
        assertEquals("安全", params.get("checkType").getAsString());
        assertEquals("限期整改", params.get("evalType").getAsString());
        // The success message appears only after the write has answered, so it is awaited as well.
        await(() -> "保存成功！\n请手动刷新查看".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void aCheckPickedForAnotherProjectIsNotSaved() throws Exception {
        RiskInitializeActivity init = openSetUp();

        // The check type is picked for project 1, and then the project changes to 2; the
        // constructionStage, type and changeStytle spinners are filled after that.
        for (int[] pick : new int[][] {{R.id.projectNameSpinner, 1}, {R.id.checkTypeSpinner, 1}, {R.id.projectNameSpinner, 2},
                {R.id.constructionStageSpinner, 1}, {R.id.typeSpinner, 1}, {R.id.changeStytleSpinner, 1}}) {
            ((Spinner) init.findViewById(pick[0])).setSelection(pick[1]);
            shadowOf(Looper.getMainLooper()).idle();
        }
        init.findViewById(R.id.saveButton).performClick();
        // After the project changes, the check type picked before no longer counts, and saving is
        // refused for an empty check type.
        assertEquals("检查类型不能为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With a data set that offers no checks, going back to project 1 leaves the check type
        // spinner with a single entry.
        TestBackend.use("com/zt/pm2b/riskinit/nochecks");
        ((Spinner) init.findViewById(R.id.projectNameSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((Spinner) init.findViewById(R.id.checkTypeSpinner)).getAdapter().getCount());
    }
}
