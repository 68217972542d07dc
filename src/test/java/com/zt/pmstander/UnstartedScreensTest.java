/*
 * Launches screens directly with the extras they expect, since the app does not start them itself,
 * and checks what each one shows, opens or saves. Some go through Screens.start and others are
 * built with Robolectric.buildActivity from a hand-made intent. Results are read from the next
 * started intent, the backend's write log, a local ActualMeasureDao query or the screen's own
 * state.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.data.ActualMeasureDao;
import com.zt.R;
import com.zt.pmstander.measuredteamrank.DetailedInforActivity;
import com.zt.pmstander.measuredteamrank.OneDetailedInforActivity;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.photoview.PhotoView;

/** Screens that are built and declared though nothing in the program starts them, and the shared photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Before
    public void backend() throws Exception {
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void groupAndAreaChecksOpenTheirProblems() {
        PMprojectCheckListForCheckActivity checks = Screens.start(PMprojectCheckListForCheckActivity.class, "orgId", "ZTJS01", "name", "区域检查");
        ListView list = checks.findViewById(R.id.pm_projectcheck_list_listView);
        // The wait also needs a non-null first item, because a count alone does not show that the
        // row data has arrived.
        Screens.until(() -> list.getAdapter().getCount() >= 1 && list.getAdapter().getItem(0) != null);
        Screens.tap(list, 0);
        Intent problems = Screens.next(checks);
        assertEquals(PMprojectCheckListProblemActivity.class.getName(), problems.getComponent().getClassName());
        // The first check row's id is passed on to the problem screen.
        assertEquals("ga1", problems.getStringExtra("id"));
    }

    @Test
    public void checklistPhotoIsAdded() throws Exception {
        PMprojectCheckListProblemPictureAddActivity add = Screens.start(PMprojectCheckListProblemPictureAddActivity.class, "id", "c1", "title", "月度检查");
        Screens.shoot(add, R.id.takephoto);
        add.findViewById(R.id.save).performClick();
        // confirm, unlike confirmIfAsked, expects a confirmation dialog to be shown before the
        // upload is written.
        Screens.confirm();
        assertEquals("c1", Screens.written("setPMProjectCheckPicture").get("parentId").getAsString());
    }

    @Test
    public void backupEntryKeepsAReadingLocally() {
        // checkItemPosition is passed as a string, not an int.
        Intent intent = new Intent().putExtra("measureRecordHeadId", "m3").putExtra("projectId", "p1")
                .putExtra("checkItemPosition", "1").putExtra("checkName", "砌体");
        PMactualMeasureAddActivityBac entry = Robolectric.buildActivity(PMactualMeasureAddActivityBac.class, intent).setup().get();
        entry.findViewById(R.id.checkContent).performClick();
        // Option 0 is the check content the DAO query below asks for under measure head m3.
        Screens.choose(0);
        ((TextView) entry.findViewById(R.id.record)).setText("3");
        entry.findViewById(R.id.sure).performClick();
        ((TextView) entry.findViewById(R.id.record)).setText("4");
        // Two readings confirmed in turn must be stored as two entries for that content.
        entry.findViewById(R.id.sure).performClick();
        ActualMeasureDao dao = new ActualMeasureDao(entry);
        assertEquals(2, dao.queryMeasures("m3", "表面平整度").get(0).count);
        // The DAO is closed so its database is not left open after the test.
        dao.close();
    }

    @Test
    public void teamDetailsOpenTheCompanyTests() throws Exception {
        Intent intent = new Intent().putExtra("teamLeader", "陈师傅").putExtra("orgName", "一公司").putExtra("projectName", "一号工程")
                .putExtra("laborManageName", "木工班").putExtra("checkItem", "砌体工程").putExtra("countCompany", "3");
        DetailedInforActivity detail = Robolectric.buildActivity(DetailedInforActivity.class, intent).setup().get();
        ListView list = detail.findViewById(R.id.detaillist);
        // The company test count taken from countCompany is shown as item 12 of the detail sub
        // line.
        assertTrue(Screens.row(list, 0, R.id.textViewSubListItem).contains("12、\t公司抽测次数:\t\t3"));
        // theClick is called directly with the view of row 0, which is how the row opens the
        // company tests.
        detail.theClick(list.getAdapter().getView(0, null, list).findViewById(R.id.textViewone));
        Activity company = Screens.follow(detail);
        assertEquals(OneDetailedInforActivity.class, company.getClass());
        assertEquals("木工班", company.getIntent().getStringExtra("laborManageName"));
    }

    @Test
    public void photoViewerShowsTheHandedPhotoAndClosesOnTap() {
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
        // The base64 string is handed in as the bitmapBase extra, and the viewer must turn it into
        // a drawable.
        PMprojectCheckPictureActivity viewer = Screens.start(PMprojectCheckPictureActivity.class, "bitmapBase", png);
        PhotoView photo = viewer.findViewById(R.id.photoImage);
        assertNotNull(photo.getDrawable());
        // A tap anywhere on the photo closes the viewer.
        photo.getOnViewTapListener().onViewTap(photo, 0, 0);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void descriptionWithAnAddTileIsShown() {
        // DescPhotoAddAdapter is started here as a screen, and it must show the description with
        // only the add tile in its grid.
        com.zt.pmstander.sitemanagement.DescPhotoAddAdapter desc = Screens.start(com.zt.pmstander.sitemanagement.DescPhotoAddAdapter.class, "id", "st2", "desc", "大门形象");
        assertEquals("大门形象", Screens.text(desc, R.id.desc));
        assertEquals(1, ((android.widget.GridView) desc.findViewById(R.id.images)).getAdapter().getCount());
    }
}
