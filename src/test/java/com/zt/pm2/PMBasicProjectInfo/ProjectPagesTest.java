/*
 * Opens the PM2 project-manager list screens against the "com/zt/pm2b/project" answers and waits
 * for each list to load one row. For basic information and site layouts it taps that row, builds
 * the detail screen from the started intent and looks up one field by its label key. renderAll
 * builds every row so that an error in row binding fails the test.
 */
package com.zt.pm2.PMBasicProjectInfo;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import backend.TestBackend;

import com.zt.pm2.PlaneLayoutMgr.PlaneLayoutMgrBaseActivity;
import com.zt.pm2.PlaneLayoutMgr.PlaneLayoutMgrDetailActivity;
import com.zt.pm2.TodoInfo.TodoInfoBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The project manager's pages of the PM2 menu: basic information, site layout plans, to-dos. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPagesTest {

    @Before
    public void answers() throws Exception {
        TestBackend.use("com/zt/pm2b/project");
    }

    /**
     * Scans the adapter's row maps for the one whose "fieldLabelfield" equals key.
     */
    private static String field(ListView rows, String key) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Map row = (Map) rows.getAdapter().getItem(i);
            if (key.equals(row.get("fieldLabelfield"))) {
                // The empty-string concatenation turns a missing content into the text "null"
                // rather than a null return.
                return "" + row.get("fieldContent");
            }
        }
        // null is returned only when no row carries the label.
        return null;
    }

    @Test
    public void aProjectsBasicInformationOpens() throws Exception {
        PMBasicProjectInfoActivity list = Robolectric.buildActivity(PMBasicProjectInfoActivity.class).setup().get();
        // Each list holds one row once the backend has answered.
        await(() -> list.getListAdapter().getCount() == 1);
        renderAll(list.getListView());
        tapRow(list.getListView(), 0);
        ProjecInfotDetailActivity detail = follow(list, ProjecInfotDetailActivity.class);
        renderAll(detail.getListView());
        // The detail rows come from the started intent's record, and the manager's phone is looked
        // up by its label key.
        assertEquals("13800000001", field(detail.getListView(), "projectManagerTel"));
    }

    @Test
    public void aSiteLayoutPlanOpens() throws Exception {
        PlaneLayoutMgrBaseActivity list = Robolectric.buildActivity(PlaneLayoutMgrBaseActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        renderAll(list.getListView());
        tapRow(list.getListView(), 0);
        PlaneLayoutMgrDetailActivity detail = follow(list, PlaneLayoutMgrDetailActivity.class);
        renderAll(detail.getListView());
        // The site layout detail shows the area unit "华东".
        assertEquals("华东", field(detail.getListView(), "areaUnit"));
    }

    @Test
    public void theToDosAreListed() throws Exception {
        TodoInfoBaseActivity list = Robolectric.buildActivity(TodoInfoBaseActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        // The to-do list is only loaded and drawn; no row is opened.
        renderAll(list.getListView());
    }
}
