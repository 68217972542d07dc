/*
 * Tests the data center menu, where each menuEntries row holds a title and the class name of the
 * board it opens, and null marks a spacer row. One test taps every non-null row and checks the
 * started intent's target class and title extra. Others follow chosen rows into boards and wait
 * for their served figures or rows, descending from the measure summary into its detail. viewTexts
 * flattens a view tree's text so a value can be found wherever the detail layout puts it.
 */
package com.zt.pm2.infonotice;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The data center menu (工程数据中心) and the boards it opens. */
@RunWith(RobolectricTestRunner.class)
public class InfoBoardsTest {

    @Test
    public void everyEntryOpensItsBoard() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All rows are tapped on one menu; getNextStartedActivity removes the intent it returns,
        // so each check sees only the intent from its own tap.
        for (int i = 0; i < menu.menuEntries.length; i++) {
            if (menu.menuEntries[i] == null) {
                continue;
            }
            tapRow(menu.getListView(), i);
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(menu.menuEntries[i][1], started.getComponent().getClassName());
            assertEquals(menu.menuEntries[i][0], started.getStringExtra("title"));
        }
    }

    @Test
    public void theWorkProcessAndBenchmarkBoardsShowTheirFigures() throws Exception {
        TestBackend.use("com/zt/pm2b/datacenter");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The work-process board fills its knowledge text after a request, so the test waits for
        // the exact text before reusing the menu for row 7.
        tapRow(menu.getListView(), 1);
        WorkProcessActivity process = follow(menu, WorkProcessActivity.class);
        TextView knowledge = process.findViewById(R.id.knowledgeBase);
        await(() -> knowledge.getText().toString().equals("工程管理推荐做法：12条"));

        tapRow(menu.getListView(), 7);
        BenchMarkingActivity board = follow(menu, BenchMarkingActivity.class);
        await(() -> board.getListAdapter().getCount() == 1);
        renderAll(board.getListView());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theListBoardsShowTheirRowsAndTheMeasureSummaryItsDetail() throws Exception {
        TestBackend.use("com/zt/pm2b/boards");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each listed row opens a ListActivity board, and its class is looked up by name from
        // menuEntries, so the unchecked cast holds only for these positions; each board only needs
        // to show at least one row.
        for (int position : new int[] {0, 4, 6, 11, 12, 14, 3}) {
            tapRow(menu.getListView(), position);
            Class<? extends ListActivity> board = (Class<? extends ListActivity>) Class.forName((String) menu.menuEntries[position][1]);
            ListActivity screen = follow(menu, board);
            await(() -> screen.getListAdapter().getCount() > 0);
            renderAll(screen.getListView());
            // Only the measure summary has a detail step, and its first row's detail must show the
            // expected score written with two decimals, 8.50.
            if (screen instanceof MeasureSummaryActivity) {
                tapRow(screen.getListView(), 0);
                MeasureSummarySubActivity detail = follow(screen, MeasureSummarySubActivity.class);
                assertTrue(viewTexts(detail.getWindow().getDecorView()).contains("实测小计得分:8.50"));
            }
        }
    }

    @Test
    public void theInspectionBoardRanksTheProjectsOfTheChosenInspection() throws Exception {
        TestBackend.use("com/zt/pm2b/boards");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 8 opens a fragment-based board, so the ranking list is reached through the first
        // fragment once one is attached.
        tapRow(menu.getListView(), 8);
        BigCheckActivity board = follow(menu, BigCheckActivity.class);
        await(() -> !board.getSupportFragmentManager().getFragments().isEmpty());
        BigCheckFragment ranking = (BigCheckFragment) board.getSupportFragmentManager().getFragments().get(0);
        await(() -> ranking.getListAdapter().getCount() == 1);
        renderAll(ranking.getListView());
    }

    /**
     * Recurses depth first: a TextView gives its own text, a ViewGroup gives each child's text
     * followed by a newline, and any other view gives an empty string, so contains() on the result
     * finds text in any descendant.
     */
    private static String viewTexts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.append(viewTexts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return texts.toString();
    }

    @Test
    public void aSpacerRowOpensNothing() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // indexOf(null) picks the first spacer row, and tapping it must queue no started activity.
        tapRow(menu.getListView(), java.util.Arrays.asList(menu.menuEntries).indexOf(null));
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }
}
