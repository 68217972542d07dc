/*
 * Walks the measurement flows on Robolectric activities against fixture replies. The first test
 * goes from the ranking's new-measure menu through projects, an explanation and a phase's plan to
 * the floor sampling screen, and checks its save in the first recorded write. The other two tests
 * open the plan screen straight from an intent carrying projectId and go on to the sampled-results
 * screen. There a wall row's form returns its numbers by activity result, and the sampled pages
 * must be filled again after the activity is recreated. Each screen is reached by following the
 * intent the previous one started.
 */
package com.zt.pm2.measure;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.tapRow;
import static com.zt.pm2.Pm2bTest.writeCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import backend.TestBackend;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** A new measurement from the ranking's menu: project, its explanation, a plan of a phase, the floors drawn. */
@RunWith(RobolectricTestRunner.class)
public class MeasurePlanTest {

    @Test
    public void theFloorsDrawnForAPlanAreSaved() throws Exception {
        TestBackend.use("com/zt/pm2b/measureplan");
        MainListActivity ranking = Robolectric.buildActivity(MainListActivity.class).setup().get();
        shadowOf(ranking).clickMenuItem(R.id.menu_new);
        ProjectListActivity projects = follow(ranking, ProjectListActivity.class);
        await(() -> projects.getListAdapter().getCount() == 1);
        tapRow(projects.getListView(), 0);
        ExplanActivity explan = follow(projects, ExplanActivity.class);
        TextView plan = explan.findViewById(R.id.plan);
        await(() -> plan.getText().toString().endsWith("模板体系:铝模"));
        // The plan text's parent is the page, and its last child is the view clicked to go on to
        // the plan screen.
        ViewGroup page = (ViewGroup) plan.getParent();
        page.getChildAt(page.getChildCount() - 1).performClick();

        MeasurePlanActivity plans = follow(explan, MeasurePlanActivity.class);
        await(() -> plans.getListAdapter().getCount() == 1);
        plans.findViewById(R.id.button2).performClick();
        // After button2, the first row's planName reads 3#楼.
        assertEquals("3#楼", ((Map) plans.getListAdapter().getItem(0)).get("planName"));
        plans.findViewById(R.id.button1).performClick();
        tapRow(plans.getListView(), 0);
        // The row tap starts the next screen asynchronously, so the test waits for a started
        // intent before following it.
        await(() -> shadowOf(plans).peekNextStartedActivity() != null);
        SamplingActivity sampling = follow(plans, SamplingActivity.class);

        LinearLayout floors = sampling.findViewById(R.id.container);
        // There are two floor rows, and only the second one (index 1) is filled, with 3 to 12.
        assertEquals(2, floors.getChildCount());
        ((EditText) floors.getChildAt(1).findViewById(R.id.down)).setText("3");
        ((EditText) floors.getChildAt(1).findViewById(R.id.up)).setText("12");
        // Save sits in the menu item's action view, so its inner action_save button is clicked
        // rather than the menu item itself.
        Screens.optionsMenu(sampling).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
        await(() -> writeCount() == 1);
        JsonObject params = TestBackend.writes().get(0).getAsJsonObject("params");
        assertEquals("m1", params.get("planDetailMeasureId").getAsString());
        // The second row's values arrive as floorFrom2 and floorTo2, and a suffix left without
        // input is still sent, as an empty string.
        assertEquals("3", params.get("floorFrom2").getAsString());
        assertEquals("12", params.get("floorTo2").getAsString());
        assertEquals("", params.get("floorFrom3").getAsString());
        await(sampling::isFinishing);
    }

    @Test
    public void aWallsMeasuresAreKeptAndSentWithThePlan() throws Exception {
        TestBackend.use("com/zt/pm2b/measuresample");
        // Starts the plan screen directly, with nothing but a projectId extra of p9.
        Intent fromExplanation = new Intent(RuntimeEnvironment.getApplication(), MeasurePlanActivity.class).putExtra("projectId", "p9");
        MeasurePlanActivity plans = Robolectric.buildActivity(MeasurePlanActivity.class, fromExplanation).setup().get();
        await(() -> plans.getListAdapter().getCount() == 1);
        tapRow(plans.getListView(), 0);
        await(() -> shadowOf(plans).peekNextStartedActivity() != null);
        SampleResultActivity results = follow(plans, SampleResultActivity.class);
        SampleResultActivity.FlatnessFragment walls = (SampleResultActivity.FlatnessFragment)
                results.getSupportFragmentManager().getFragments().get(0);
        await(() -> walls.getListAdapter() != null && walls.getListAdapter().getCount() == 3);

        Screens.tapRow(walls.getListView(), 2);
        // Tapping the third wall row starts the form for a result, and its intent names component
        // Q2.
        Intent opened = shadowOf(results).getNextStartedActivityForResult().intent;
        assertEquals("Q2", opened.getStringExtra("componentNo"));
        MeasureQActivity wall = Robolectric.buildActivity(MeasureQActivity.class, opened).setup().get();
        shadowOf(wall).clickMenuItem(R.id.menu_save);
        // Saving with empty fields is refused with this toast.
        assertEquals("请填写完所有数据", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};
        // The six fields get 3 to 8 in order, so text1 to text6 read 3, 4, 5, 6, 7 and 8.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) wall.findViewById(fields[i])).setText("" + (i + 3));
        }
        shadowOf(wall).clickMenuItem(R.id.menu_save);
        assertTrue(wall.isFinishing());
        // The form's result is handed back by hand, and the row's flatnessData becomes 3,4, the
        // first two fields.
        shadowOf(results).receiveResult(opened, Activity.RESULT_OK, shadowOf(wall).getResultIntent());
        assertEquals("3,4", ((Map) walls.getListAdapter().getItem(2)).get("flatnessData"));

        // The stored record for m1 holds the same wall under actualMeasureSectionFlatnessVertical,
        // with fields 3 and 4 as verticalData 5,6 and fields 5 and 6 as sectionData 7,8.
        JSONObject stored = new JSONObject(new MeasureDao(results).getMeasureJson(new String[] {"m1"}));
        JSONObject saved = stored.getJSONArray("actualMeasureSectionFlatnessVertical").getJSONObject(0);
        assertEquals("Q2", saved.getString("componentNo"));
        assertEquals("5,6", saved.getString("verticalData"));
        assertEquals("7,8", saved.getString("sectionData"));
        shadowOf(results).clickMenuItem(R.id.menu_save);
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the list page at index of the results screen shown has its rows. */
    private static boolean filled(SampleResultActivity results, int index) {
        List<Fragment> pages = results.getSupportFragmentManager().getFragments();
        // The size check keeps a page that is not yet added from failing the index or the cast.
        return pages.size() > index && ((ListFragment) pages.get(index)).getListAdapter() != null;
    }

    @Test
    public void theSampledPagesAreFilledAgainWhenTheScreenTurns() throws Exception {
        TestBackend.use("com/zt/pm2b/measuresample");
        Intent fromExplanation = new Intent(RuntimeEnvironment.getApplication(), MeasurePlanActivity.class).putExtra("projectId", "p9");
        MeasurePlanActivity plans = Robolectric.buildActivity(MeasurePlanActivity.class, fromExplanation).setup().get();
        await(() -> plans.getListAdapter().getCount() == 1);
        tapRow(plans.getListView(), 0);
        await(() -> shadowOf(plans).peekNextStartedActivity() != null);
        ActivityController<SampleResultActivity> results =
                Robolectric.buildActivity(SampleResultActivity.class, shadowOf(plans).getNextStartedActivity()).setup();
        // results.get() is read again on every poll, so these waits follow whichever activity
        // instance the controller currently holds.
        await(() -> filled(results.get(), 0) && filled(results.get(), 2));
        // recreate replaces the activity and its fragments, so the pages must be loaded and filled
        // again from scratch.
        results.recreate();
        await(() -> filled(results.get(), 0) && filled(results.get(), 2));
        // Page 0 again shows the three wall rows it had before the turn.
        assertEquals(3, ((ListFragment) results.get().getSupportFragmentManager().getFragments().get(0)).getListAdapter().getCount());
    }
}
