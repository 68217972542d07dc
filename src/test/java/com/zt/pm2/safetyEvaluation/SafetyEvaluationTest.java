/*
 * Robolectric tests of the safety evaluation list, its tabs and the query screen, run against the
 * "com/zt/pm2b/safety" data set. rowText renders the first row of whatever adapter the list holds
 * at that moment and reads one TextView from it. That text is how the tests tell which tab's data
 * is on screen, because every tab loads the same count of one row.
 */
package com.zt.pm2.safetyEvaluation;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.renderAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The safety evaluation of the Org5 menu: its five lists and the query screen. */
@RunWith(RobolectricTestRunner.class)
public class SafetyEvaluationTest {

    private static String rowText(MainSafetyEvaluationActivity screen, int id) {
        // The row is inflated afresh from the current adapter and is not the list's own child.
        View row = screen.getListAdapter().getView(0, null, screen.getListView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabsShowTheirListsAndAQueryStartsAgain() throws Exception {
        TestBackend.use("com/zt/pm2b/safety");
        MainSafetyEvaluationActivity screen = Robolectric.buildActivity(MainSafetyEvaluationActivity.class).setup().get();
        await(() -> screen.getListAdapter().getCount() == 1);
        renderAll(screen.getListView());
        assertEquals("1/3阶段", rowText(screen, R.id.fieldContent2));

        screen.findViewById(R.id.check_btn3).performClick();
        // Tab 3 also loads one row, so the wait checks the row text as well; otherwise it would
        // pass on the old tab's data.
        await(() -> screen.getListAdapter().getCount() == 1 && "李四".equals(rowText(screen, R.id.fieldContent2)));

        shadowOf(screen).clickMenuItem(R.id.menu_news_query);
        // The query screen is started for a result, and that same intent both builds the query
        // screen and is handed back with its result.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        ChooseConditionsActivity query = Robolectric.buildActivity(ChooseConditionsActivity.class, started).setup().get();
        ((EditText) query.findViewById(R.id.projectNameEdit)).setText("滨江");
        query.findViewById(R.id.saveButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
        Intent filters = shadowOf(query).getResultIntent();
        assertEquals("滨江", filters.getStringExtra("projectName"));
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, filters);
        // Receiving the filters empties the list at once, and the filtered reload then brings back
        // one row.
        assertEquals(0, screen.getListAdapter().getCount());
        await(() -> screen.getListAdapter().getCount() == 1);
    }

    @Test
    public void touchingTheYearFieldOpensTheYearPicker() {
        ChooseConditionsActivity query = Robolectric.buildActivity(ChooseConditionsActivity.class).setup().get();
        // The year field reacts to an ACTION_DOWN touch rather than to a click, and opens a
        // dialog.
        query.findViewById(R.id.checkQueryYearEdit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
