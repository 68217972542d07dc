/*
 * Checks that the group statistics summaries drill down to project lists. Each test loads a
 * two-branch summary from the groupstats answers, taps the second branch into its detail, clicks
 * an icon in that detail's first row, and follows into the linked project list. The project-count
 * path goes on to a project's information screen, while the danger-count path stops at its
 * sub-project list. Intent extras are asserted to show what each step hands to the next.
 */
package com.zt.pm2.groupPMProjectDangerPartial;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;

import android.view.View;

import backend.TestBackend;

import com.zt.R;
import com.zt.pm2.PMBasicProjectInfo.ProjecInfotDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupProjectStatisticsTest {

    @Test
    public void aBranchsProjectCountLeadsToTheProjects() throws Exception {
        TestBackend.use("com/zt/pm2b/groupstats");
        PMProjectGroupBaseActivity sums = Robolectric.buildActivity(PMProjectGroupBaseActivity.class).setup().get();
        await(() -> sums.getListAdapter().getCount() == 2);
        renderAll(sums.getListView());
        tapRow(sums.getListView(), 1);
        PMProjectGroupDetailActivity branch = follow(sums, PMProjectGroupDetailActivity.class);

        // The row is bound straight from the adapter, so the click listener the adapter set on
        // imgItem0 is what starts the next screen.
        View row = branch.getListAdapter().getView(0, null, branch.getListView());
        row.findViewById(R.id.imgItem0).performClick();
        LinkProjectListActivity projects = follow(branch, LinkProjectListActivity.class);
        // The branch's id reaches the project list as the subOrgId extra.
        assertEquals("S1", projects.getIntent().getStringExtra("subOrgId"));
        await(() -> projects.getListAdapter().getCount() == 1);
        renderAll(projects.getListView());
        tapRow(projects.getListView(), 0);
        // This tap does not start the info screen at once, so the test polls until a started
        // activity is queued before following it.
        await(() -> org.robolectric.Shadows.shadowOf(projects).peekNextStartedActivity() != null);
        ProjecInfotDetailActivity detail = follow(projects, ProjecInfotDetailActivity.class);
        assertEquals("p9", detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void aBranchsDangerCountLeadsToItsSubProjects() throws Exception {
        TestBackend.use("com/zt/pm2b/groupstats");
        DangerPartialProjectGroupBaseActivity sums = Robolectric.buildActivity(DangerPartialProjectGroupBaseActivity.class).setup().get();
        await(() -> sums.getListAdapter().getCount() == 2);
        renderAll(sums.getListView());
        tapRow(sums.getListView(), 1);
        DangerPartialProjectGroupDetailActivity branch = follow(sums, DangerPartialProjectGroupDetailActivity.class);

        View row = branch.getListAdapter().getView(0, null, branch.getListView());
        row.findViewById(R.id.imgItem1).performClick();
        LinkDangerProjectListActivity projects = follow(branch, LinkDangerProjectListActivity.class);
        // The danger list learns which icon opened it through openFlg, which carries that icon's
        // id name.
        assertEquals("imgItem1", projects.getIntent().getStringExtra("openFlg"));
        await(() -> projects.getListAdapter().getCount() == 1);
        renderAll(projects.getListView());
    }
}
