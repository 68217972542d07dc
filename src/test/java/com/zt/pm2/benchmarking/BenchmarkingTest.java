package com.zt.pm2.benchmarking;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import backend.TestBackend;

import com.zt.R;
import com.zt.base.stickylistheaders.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BenchmarkingTest {

    @Test
    public void aBenchmarkProjectOpensItsEvaluation() throws Exception {
        TestBackend.use("com/zt/pm2b/bench");
        ProjectActivity list = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        tapRow(list.getListView(), 0);
        DetailActivity detail = follow(list, DetailActivity.class);

        detail.findViewById(R.id.eval1).performClick();
        EvalActivity eval = follow(detail, EvalActivity.class);
        await(() -> eval.findViewById(R.id.container) instanceof ViewPager
                && ((ViewPager) eval.findViewById(R.id.container)).getAdapter() != null);
        assertEquals(3, ((ViewPager) eval.findViewById(R.id.container)).getAdapter().getCount());
        await(() -> {
            StickyListHeadersListView force = eval.findViewById(R.id.listView);
            return force != null && force.getAdapter() != null && force.getAdapter().getCount() == 1;
        });
    }
}
