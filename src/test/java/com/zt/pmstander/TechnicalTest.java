/*
 * Follows construction plans, technical training, technical clarification and the supply chain
 * from project lists down to their rows under Robolectric and TestBackend. Most tests wait on an
 * adapter count, tap a row, follow the started screen and read row text through Screens.row. Two
 * tests render a row into a view recycled from another row, checking that the light indicator is
 * reset instead of kept from the earlier row. The supply-chain screen puts its list inside a
 * container, so findList searches the view tree for it.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zt.R;
import com.zt.pmstander.constructionplan.MilestoneListActivity;
import com.zt.pmstander.constructionplan.PlanListActivity;
import com.zt.pmstander.supplychain.MainActivity;
import com.zt.pmstander.techlclarifica.ProjectList;
import com.zt.pmstander.techlclarifica.TechlClarificaListActivity;
import com.zt.pmstander.techtraining.TrainingListActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Construction plans, technical training, technical clarification and the supply chain. */
@RunWith(RobolectricTestRunner.class)
public class TechnicalTest {

    @Before
    public void backend() throws Exception {
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void constructionPlansGoFromProjectToMilestoneToPlans() throws Exception {
        // Both the construction-plan and the training packages have a ProjectListActivity, so each
        // is named in full to avoid a clash.
        com.zt.pmstander.constructionplan.ProjectListActivity projects = Screens.start(com.zt.pmstander.constructionplan.ProjectListActivity.class);
        Screens.until(() -> projects.getListAdapter().getCount() == 1);
        assertTrue(Screens.row(projects.getListView(), 0, R.id.textViewSubListItem).endsWith("技术负责人:孙总工"));
        Screens.tap(projects.getListView(), 0);
        MilestoneListActivity milestones = (MilestoneListActivity) Screens.follow(projects);
        // These screens keep their list under R.id.mlist instead of a ListActivity's own list, so
        // it is looked up by id.
        ListView list = milestones.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() == 1);
        Screens.tap(list, 0);
        PlanListActivity plans = (PlanListActivity) Screens.follow(milestones);
        assertEquals("主体施工", plans.getIntent().getStringExtra("nodeMilestone"));
        ListView planList = plans.findViewById(R.id.mlist);
        Screens.until(() -> planList.getAdapter().getCount() == 1);
        assertEquals("高支模专项方案", Screens.row(planList, 0, R.id.textViewMainListItem));
    }

    @Test
    public void aPlanWithAnUnknownLightHidesTheLightOfARecycledRow() {
        PlanListActivity plans = Screens.start(PlanListActivity.class, "nodeMilestone", "主体施工", "projectId", "p1", "projectName", "一号工程");
        ListView list = plans.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() == 1);
        // Adapter items are maps of row fields, so the unchecked cast lets the test change a field
        // in place.
        Map<String, Object> plan = (Map<String, Object>) list.getAdapter().getItem(0);
        // put returns the previous value, which is kept so the row can be put back to its own data
        // after the first render.
        Object style = plan.put("lightStytle", "a");
        // The first render uses light code "a" and creates a fresh row view.
        View row = list.getAdapter().getView(0, null, list);
        plan.put("lightStytle", style);
        // The second render reuses that view with the item's own code, and the light must end up
        // GONE rather than keep the earlier state.
        list.getAdapter().getView(0, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.light).getVisibility());
    }

    @Test
    public void trainingsOfAProjectAreListed() throws Exception {
        com.zt.pmstander.techtraining.ProjectListActivity projects = Screens.start(com.zt.pmstander.techtraining.ProjectListActivity.class);
        Screens.until(() -> projects.getListAdapter().getCount() == 1);
        Screens.tap(projects.getListView(), 0);
        Activity trainings = Screens.follow(projects);
        assertEquals(TrainingListActivity.class, trainings.getClass());
        ListView list = trainings.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() == 1);
        // The sub line starts with this month's training type and date, each label separated from
        // the next by three spaces.
        assertTrue(Screens.row(list, 0, R.id.textViewSubListItem).startsWith("本月培训类型:专项   本月培训日期:2016-03-10"));
    }

    @Test
    public void aTrainingRowNamesNextMonthsTraining() throws Exception {
        // This folder's data includes a training planned for next month, which the row must name.
        TestBackend.use("com/zt/pmstander/techtraining");
        TrainingListActivity trainings = Screens.start(TrainingListActivity.class, "projectId", "p1", "projectName", "一号工程");
        ListView list = trainings.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() == 1);
        assertTrue(Screens.row(list, 0, R.id.textViewSubListItem).contains("下月培训名称:脚手架交底"));
    }

    @Test
    public void clarificationsAreGroupedUnderTheirHeading() throws Exception {
        ProjectList projects = Screens.start(ProjectList.class);
        Screens.until(() -> projects.getListAdapter().getCount() == 1);
        Screens.tap(projects.getListView(), 0);
        TechlClarificaListActivity clarifications = (TechlClarificaListActivity) Screens.follow(projects);
        // The three rows are a heading plus the clarifications under it, with the heading at row 0
        // and a clarification at row 2.
        Screens.until(() -> clarifications.getListAdapter().getCount() == 3);
        assertEquals("主体结构", Screens.row(clarifications.getListView(), 0, R.id.header));
        assertEquals("模板工程交底", Screens.row(clarifications.getListView(), 2, R.id.textViewMainListItem));
    }

    /** A row whose light code is unknown shows no light, also in a view recycled from a row with one. */
    @Test
    public void recycledClarificationRowDropsTheEarlierLight() {
        TechlClarificaListActivity clarifications = Screens.start(TechlClarificaListActivity.class, "id", "p1", "projectName", "一号工程");
        ListView list = clarifications.getListView();
        Screens.until(() -> list.getAdapter().getCount() == 3);
        // Row 1 has a known light code, so a freshly built view shows the light.
        View warned = clarifications.getListAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, warned.findViewById(R.id.light).getVisibility());
        // Row 2 is rendered into row 1's view and must hide the light that row left visible.
        View recycled = clarifications.getListAdapter().getView(2, warned, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.light).getVisibility());
    }

    @Test
    public void clarificationsThatFailToLoadSaySoAndReleaseTheScreen() throws Exception {
        // The parent folder makes the clarification request fail.
        TestBackend.use("com/zt/pmstander");
        Screens.start(TechlClarificaListActivity.class, "id", "p1", "projectName", "一号工程");
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // After the failure the loading dialog must be closed so the screen can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void supplyChainShowsTheExcellentLabourTeams() {
        MainActivity supply = Screens.start(MainActivity.class);
        Screens.until(() -> {
            // The list sits somewhere inside id_content and may not exist yet, so every check goes
            // through findList and tolerates null.
            ListView shown = findList(supply.findViewById(R.id.id_content));
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() >= 2;
        });
        ListView list = findList(supply.findViewById(R.id.id_content));
        assertEquals("木工班", Screens.row(list, 0, R.id.textViewMainListItem));
        // The blacklist tab replaces the content with one that has no ListView, and the wait
        // passes once findList finds none.
        supply.findViewById(R.id.id_blacklist).performClick();
        Screens.until(() -> findList(supply.findViewById(R.id.id_content)) == null);
    }

    /**
     * Depth-first search that counts the view itself and returns the first ListView met in child
     * order, or null when the tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
