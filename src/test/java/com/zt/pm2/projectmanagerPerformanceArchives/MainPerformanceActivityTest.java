/*
 * Covers the project managers' performance archive search. A name search lists that manager's
 * projects, and a row opens the completion detail screen. The search history shown for an empty
 * box is limited to the newest names. search types a name and clicks search, idling the main
 * looper after each step so text listeners and the click's work run before the next action. The
 * history test reads both the list and the records table of RecordsDbHelper.
 */
package com.zt.pm2.projectmanagerPerformanceArchives;

import static com.zt.pm2.Pm2bTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;
import com.zt.pm2.completionUptoStandard.groupStatistical.CompletionProjectListingSingleDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPerformanceActivityTest {

    private static void search(MainPerformanceActivity screen, String name) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(name);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bt_search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aManagersProjectsAreFoundAndOpened() throws Exception {
        TestBackend.use("com/zt/pm2b/archives");
        MainPerformanceActivity screen = Robolectric.buildActivity(MainPerformanceActivity.class).setup().get();
        search(screen, "张三");
        await(() -> screen.getListAdapter().getCount() == 1);
        // The row click must start CompletionProjectListingSingleDetailActivity. The test then
        // builds that screen from the intent and reads its first row without waiting.
        shadowOf(screen.getListView()).performItemClick(0);

        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompletionProjectListingSingleDetailActivity.class.getName(), opened.getComponent().getClassName());
        CompletionProjectListingSingleDetailActivity detail = Robolectric.buildActivity(CompletionProjectListingSingleDetailActivity.class, opened).setup().get();
        android.view.View row = detail.getListAdapter().getView(0, null, detail.getListView());
        assertEquals("工程名称:滨江花园", ((TextView) row.findViewById(R.id.textViewMainListItem)).getText().toString());
    }

    @Test
    public void theSearchHistoryKeepsTheSixNewest() throws Exception {
        TestBackend.use("com/zt/pm2b/archives");
        MainPerformanceActivity screen = Robolectric.buildActivity(MainPerformanceActivity.class).setup().get();
        for (int i = 1; i <= 8; i++) {
            search(screen, "经理" + i);
        }
        // The loop searched eight distinct names, 经理1 to 经理8, and this repeats 经理8. Clearing the
        // box afterwards brings up the history.
        search(screen, "经理8");
        ((EditText) screen.findViewById(R.id.et_search)).setText("");

        // the header, the six newest names, the clear-history footer
        assertEquals(8, screen.getListAdapter().getCount());
        // Newest comes first: rows 1 to 6 are 经理8 down to 经理3. So 经理1 and 经理2 were dropped, and
        // the repeated 经理8 appears only once.
        assertEquals("经理8", ((java.util.Map) screen.getListAdapter().getItem(1)).get("name"));
        assertEquals("经理3", ((java.util.Map) screen.getListAdapter().getItem(6)).get("name"));
        try (Cursor rows = new RecordsDbHelper(screen).getReadableDatabase().rawQuery("select name from records", null)) {
            // The table itself also keeps only six rows.
            assertEquals(6, rows.getCount());
        }
    }
}
