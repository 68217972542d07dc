/*
 * Runs three PM2 project lists and their read-only detail screens under Robolectric against the
 * answers under com/zt/pm2b/sites. openList starts a list, waits for its one row, renders every
 * row and taps the first, and each test follows the tap to its detail screen and checks the text
 * views. The last two tests cover the phase filter of the site list and a failed organisation load
 * on the performance list.
 */
package com.zt.pm2.civilizedsite;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Project lists of the PM2 menu whose rows open a read-only detail: civilized sites, disclosures, performance. */
@RunWith(RobolectricTestRunner.class)
public class SitePagesTest {

    @Before
    public void answers() throws Exception {
        TestBackend.use("com/zt/pm2b/sites");
    }

    /**
     * Generic over ListActivity, so one helper serves the three lists; it returns the list itself,
     * and the caller follows the tap to its detail.
     */
    private static <T extends ListActivity> T openList(Class<T> cls) throws Exception {
        T list = Robolectric.buildActivity(cls).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        renderAll(list.getListView());
        tapRow(list.getListView(), 0);
        return list;
    }

    /**
     * Reads a TextView's current text as a string; it casts to TextView, so the id must name one.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCivilizedSiteShowsItsCheck() throws Exception {
        DetailActivity detail = follow(openList(ProjectActivity.class), DetailActivity.class);
        // The site check result comes on a later answer, so it is awaited, while the project name
        // is read once that text is in.
        await(() -> text(detail, R.id.text2).startsWith("验评结果:合格"));
        assertTrue(text(detail, R.id.text1).startsWith("项目名称:滨江花园"));
    }

    @Test
    public void aDisclosureShowsItsDates() throws Exception {
        com.zt.pm2.disclosure.DetailActivity detail = follow(openList(com.zt.pm2.disclosure.ProjectActivity.class),
                com.zt.pm2.disclosure.DetailActivity.class);
        assertEquals("计划交底日期:2024-01-10", text(detail, R.id.text1));
    }

    @Test
    public void aProjectsPerformanceShowsItsParts() throws Exception {
        com.zt.pm2.performance.DetailActivity detail = follow(openList(com.zt.pm2.performance.ProjectActivity.class),
                com.zt.pm2.performance.DetailActivity.class);
        assertTrue(text(detail, R.id.text2).startsWith("文明工地备案验评:1"));
    }

    @Test
    public void aPhaseChosenStartsTheSiteListAgain() throws Exception {
        ProjectActivity list = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        // The query menu opens a popup window whose grid holds the phases, and its two phase cells
        // are awaited.
        shadowOf(list).clickMenuItem(R.id.menu_query);
        GridView phases = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
        await(() -> phases.getAdapter() != null && phases.getAdapter().getCount() == 2);
        phases.performItemClick(phases.getAdapter().getView(1, null, phases), 1, 1);
        // Choosing the second phase empties the list at once, and the reload brings back one row.
        assertEquals(0, list.getListAdapter().getCount());
        await(() -> list.getListAdapter().getCount() == 1);
    }

    @Test
    public void aFailedOrganisationLoadLeavesNoOldRows() throws Exception {
        com.zt.pm2.performance.ProjectActivity list = Robolectric.buildActivity(com.zt.pm2.performance.ProjectActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        // The answers are switched before the organisation is chosen, so the reload meets the data
        // center answer set instead of the site answers.
        TestBackend.use("com/zt/pm2b/datacenter");
        shadowOf(list).clickMenuItem(R.id.menu_org);
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 0);
        // Once the loading dialog closes, the list shows no rows, so the rows from the earlier
        // load are gone.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.getListView().getCount());
    }
}
