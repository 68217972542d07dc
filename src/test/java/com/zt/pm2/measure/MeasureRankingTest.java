/*
 * Opens the measurement ranking on the measure fixture, follows its only row to the project's
 * detail list, and checks that the detail's last row carries the final impression with its score.
 * renderAll is called on each list before its rows are used, and the detail waits only until its
 * adapter exists.
 */
package com.zt.pm2.measure;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import backend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureRankingTest {

    @Test
    public void aRankedProjectShowsItsMeasuresAndImpressions() throws Exception {
        TestBackend.use("com/zt/pm2b/measure");
        MainListActivity ranking = Robolectric.buildActivity(MainListActivity.class).setup().get();
        await(() -> ranking.getListAdapter().getCount() == 1);
        renderAll(ranking.getListView());
        tapRow(ranking.getListView(), 0);
        MeasureDetailActivity detail = follow(ranking, MeasureDetailActivity.class);
        await(() -> detail.getListAdapter() != null);
        renderAll(detail.getListView());
        // Index of the last row, whose text with this fixture is the second impression, scored 3.
        int last = detail.getListAdapter().getCount() - 1;
        assertEquals("2、洁净。得分:3", ((Map) detail.getListAdapter().getItem(last)).get("text"));
    }
}
