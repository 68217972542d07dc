package com.zt.pm2.groupbenchmarking;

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
public class GroupBenchmarkingTest {

    @Test
    public void anArchivedOnSiteEvaluationShowsItsItems() throws Exception {
        TestBackend.use("com/zt/pm2b/groupbench");
        GroupBenchmarkingListActivity list = Robolectric.buildActivity(GroupBenchmarkingListActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        renderAll(list.getListView());
        tapRow(list.getListView(), 0);
        DetailActivity detail = follow(list, DetailActivity.class);

        assertEquals("总分：92", ((TextView) detail.findViewById(R.id.groupEvalScore)).getText().toString());
        ListView items = detail.findViewById(R.id.groupEvalList);
        await(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        renderAll(items);
    }

    @Test
    public void theGroupBenchmarkPageLoadsWithTheSession() throws Exception {
        com.evtatro.data.AppConfig.setToken("s-42");
        GroupBenchmarkNewActivity page = Robolectric.buildActivity(GroupBenchmarkNewActivity.class).setup().get();
        assertEquals("http://127.0.0.1:18089/AngularAppNew/#/benchmarking",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.load_webView)).getLastLoadedUrl());
        assertEquals("JSESSIONID=s-42", android.webkit.CookieManager.getInstance().getCookie("http://127.0.0.1:18089"));
    }
}
