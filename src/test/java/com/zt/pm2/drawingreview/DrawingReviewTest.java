/*
 * Walks the drawing-review flow under Robolectric. It selects the drawing answer set, waits for
 * the single project row and taps it, then waits for the five-row detail list and taps its second
 * row into the review screen. Each list fills asynchronously, so every step polls with await
 * before tapping. renderAll binds every row so row binding runs on the served data.
 */
package com.zt.pm2.drawingreview;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingReviewTest {

    @Test
    public void aProjectsDrawingReviewShowsItsPlansAndParts() throws Exception {
        TestBackend.use("com/zt/pm2b/drawing");
        ProjectActivity projects = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        await(() -> projects.getListAdapter().getCount() == 1);
        renderAll(projects.getListView());
        tapRow(projects.getListView(), 0);
        DetailActivity detail = follow(projects, DetailActivity.class);
        await(() -> detail.getListAdapter() != null && detail.getListAdapter().getCount() == 5);
        renderAll(detail.getListView());

        tapRow(detail.getListView(), 1);
        ReviewActivity review = follow(detail, ReviewActivity.class);
        // The summary is read right after the review screen opens, with no await, so it must
        // already be set when the screen starts; the part list below it loads later and is
        // awaited.
        assertEquals("图纸会审总结", ((TextView) review.findViewById(R.id.sumContent)).getText().toString());
        ListView parts = review.findViewById(R.id.partRevie);
        await(() -> parts.getAdapter() != null && parts.getAdapter().getCount() == 1);
        renderAll(parts);
    }
}
