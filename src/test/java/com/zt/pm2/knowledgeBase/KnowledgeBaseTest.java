/*
 * Opens the knowledge menu with an orgId extra, the way the organization menu does. It checks that
 * the banner web view loads and that tapping the second grid tile opens the recommended-practices
 * list, which must receive the same orgId and show its one served row.
 */
package com.zt.pm2.knowledgeBase;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeBaseTest {

    @Test
    public void theRecommendedPracticesOpenFromTheKnowledgeMenu() throws Exception {
        TestBackend.use("com/zt/pm2b/knowledge");
        Intent fromOrgMenu = new Intent(RuntimeEnvironment.getApplication(), KnowledgeBaseActivity.class).putExtra("orgId", "ZTJS05");
        KnowledgeBaseActivity menu = Robolectric.buildActivity(KnowledgeBaseActivity.class, fromOrgMenu).setup().get();
        assertEquals("http://127.0.0.1:18089/Banner/pm2", shadowOf((WebView) menu.findViewById(R.id.load_webView)).getLastLoadedUrl());

        GridView grid = menu.findViewById(R.id.gridViewKnowledgeBase);
        // Tile position 1 is bound straight from the grid adapter, and its image is clicked
        // because the listener sits on imageviewItem, not on the grid item.
        View tile = grid.getAdapter().getView(1, null, grid);
        tile.findViewById(R.id.imageviewItem).performClick();
        CommonShowKnowledgeActivity practices = follow(menu, CommonShowKnowledgeActivity.class);
        assertEquals("ZTJS05", practices.getIntent().getStringExtra("orgId"));
        await(() -> practices.getListAdapter().getCount() == 1);
        renderAll(practices.getListView());
    }
}
