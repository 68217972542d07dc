/*
 * Covers the benchmark year list, the projects of a year and the screen each project opens. It
 * also covers a project's scoring sheet, which is built directly by sheet(), and adding good
 * practices and problems. The tests check what each screen starts and what written() reports for
 * each save call. They also check the toasts shown when a save or declaration is refused.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evtatro.data.ProjectAssessment;
import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.groupbenchmarking.GroupBenchmarkNewActivity;
import com.zt.pmstander.ploeassessment.PMPloeAssessment;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentGoodPractice;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentGoodPracticeAdd;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentGoodPracticeDetail;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentOrgMeasure04;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentOrgMeasure05;
import com.zt.pmstander.ploeassessment.PMPloeAssessmentYear;
import com.zt.pmstander.ploeassessment.PloeProblem;
import com.zt.pmstander.ploeassessment.PloeProblemAdd;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Group benchmark: years, the projects of a year, a project's scoring sheet, good practices and problems. */
@RunWith(RobolectricTestRunner.class)
public class BenchmarkTest {

    @Before
    public void backend() throws Exception {
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void yearsBefore2018OpenTheOldListAndItsProjectsTheirOrganisationsSheet() throws Exception {
        // The year list holds two rows: row 0 opens GroupBenchmarkNewActivity, and row 1 opens the
        // project list for "2016".
        PMPloeAssessmentYear years = Screens.start(PMPloeAssessmentYear.class);
        ListView yearList = years.findViewById(R.id.mlist);
        Screens.until(() -> yearList.getAdapter().getCount() == 2);
        Screens.tap(yearList, 0);
        assertEquals(GroupBenchmarkNewActivity.class.getName(), Screens.next(years).getComponent().getClassName());
        Screens.tap(yearList, 1);
        PMPloeAssessment projects = (PMPloeAssessment) Screens.follow(years);
        assertEquals("2016", projects.getIntent().getStringExtra("year"));
        ListView list = projects.findViewById(R.id.mlist);
        // Waits for item 1 itself, not just the row count, because row 1 is tapped below.
        Screens.until(() -> list.getAdapter().getCount() >= 2 && list.getAdapter().getItem(1) != null);
        Screens.tap(list, 0);
        Intent sheet = Screens.next(projects);
        // organisations without a sheet of their own get the general one
        assertEquals(PMPloeAssessmentOrgMeasure04.class.getName(), sheet.getComponent().getClassName());
        assertEquals("b1", ((ProjectAssessment) sheet.getSerializableExtra("pmProject")).getId());
        Screens.tap(list, 1);
        // The second project's organisation has its own sheet, so it opens a different sheet
        // screen.
        assertEquals(PMPloeAssessmentOrgMeasure05.class.getName(), Screens.next(projects).getComponent().getClassName());
    }

    /**
     * Builds the project by hand and starts the sheet with Robolectric's
     * buildActivity(...).setup(), without going through the year and project lists. The project's
     * id, "b1", is the id that the list's first project carries in
     * yearsBefore2018OpenTheOldListAndItsProjectsTheirOrganisationsSheet.
     */
    private static PMPloeAssessmentOrgMeasure04 sheet() {
        ProjectAssessment project = new ProjectAssessment();
        project.setId("b1");
        project.setProjectName("一号工程");
        project.setProjectManager("张经理");
        project.setConstructionArea("12000");
        project.setOrgId("ZTJS09");
        Intent intent = new Intent().putExtra("pmProject", project);
        return Robolectric.buildActivity(PMPloeAssessmentOrgMeasure04.class, intent).setup().get();
    }

    @Test
    public void sheetSavesAScoreOfTheSelfAssessment() {
        PMPloeAssessmentOrgMeasure04 sheet = sheet();
        ListView list = sheet.findViewById(R.id.mlist);
        // The sheet must have more than 40 rows because row 40 is tapped in
        // selfAssessmentUnder85CannotBeDeclared.
        Screens.until(() -> list.getAdapter().getCount() > 40);
        // Row 1 shows the project name set in sheet().
        assertEquals("一号工程", Screens.row(list, 1, R.id.textContent));
        Screens.tap(list, 5);
        ((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogKeyword)).setText("4");
        Screens.confirm();
        JsonObject saved = Screens.written("setOrgMeasureScore");
        // The typed "4" is sent as actualMeasure, and evalType "1" is sent with it.
        assertEquals("4", saved.get("actualMeasure").getAsString());
        assertEquals("1", saved.get("evalType").getAsString());
    }

    @Test
    public void sheetSavesNoScoreThatIsNoNumber() throws Exception {
        PMPloeAssessmentOrgMeasure04 sheet = sheet();
        ListView list = sheet.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() > 40);
        Screens.tap(list, 5);
        ((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.editTextDialogKeyword)).setText(".");
        Screens.confirm();
        // settle() runs before the check, so the empty write log is not just a save that has not
        // happened yet.
        Screens.settle();
        assertTrue(TestBackend.writes().isEmpty());
    }

    @Test
    public void selfAssessmentUnder85CannotBeDeclared() {
        PMPloeAssessmentOrgMeasure04 sheet = sheet();
        ListView list = sheet.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() > 40);
        Screens.tap(list, 40);
        // Choosing option 0 on row 40 tries to declare the project, and the data gives a
        // self-assessment score too low to do so.
        Screens.choose(0);
        assertEquals("自评得分少于85分，不能申报", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodPracticeIsListedOpenedAndAdded() throws Exception {
        // queryType "0" is passed on and comes back as the practice's type in the save.
        PMPloeAssessmentGoodPractice practices = Screens.start(PMPloeAssessmentGoodPractice.class, "projectId", "b1", "projectName", "一号工程", "queryType", "0");
        ListView list = practices.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() == 1);
        Screens.tap(list, 0);
        Activity detail = Screens.follow(practices);
        assertEquals(PMPloeAssessmentGoodPracticeDetail.class, detail.getClass());
        // The detail's image is loaded in the background, so the test waits for a drawable before
        // reading its text.
        Screens.until(() -> ((android.widget.ImageView) detail.findViewById(R.id.img)).getDrawable() != null);
        assertEquals("工具化防护", Screens.text(detail, R.id.text));

        PMPloeAssessmentGoodPracticeAdd add = Screens.start(PMPloeAssessmentGoodPracticeAdd.class, "projectId", "b1", "projectName", "一号工程", "queryType", "0");
        ((TextView) add.findViewById(R.id.preDesc)).setText("定型化防护栏");
        Screens.shoot(add, R.id.takephoto);
        add.findViewById(R.id.save).performClick();
        // Saving asks for confirmation before anything is written.
        Screens.confirm();
        JsonObject saved = Screens.written("setGoodPractice");
        assertEquals("定型化防护栏", saved.get("desc").getAsString());
        assertEquals("0", saved.get("type").getAsString());
    }

    @Test
    public void cancelledPhotoLeavesThePracticeWithoutAPhoto() {
        PMPloeAssessmentGoodPracticeAdd add = Screens.start(PMPloeAssessmentGoodPracticeAdd.class, "projectId", "b1", "projectName", "一号工程", "queryType", "0");
        ((TextView) add.findViewById(R.id.preDesc)).setText("定型化防护栏");
        add.findViewById(R.id.takephoto).performClick();
        // The camera result is cancelled with no data, so the practice has no photo when it is
        // saved.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        add.findViewById(R.id.save).performClick();
        // A practice without a photo is refused with a toast.
        assertEquals("照片不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void problemIsListedOpenedAndAdded() throws Exception {
        PloeProblem problems = Screens.start(PloeProblem.class, "projectId", "b1", "projectName", "一号工程");
        ListView list = problems.findViewById(R.id.mlist);
        Screens.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("1. 围挡破损", Screens.row(list, 0, R.id.textViewMainListItem));
        Screens.tap(list, 0);
        Activity check = Screens.follow(problems);
        // The problem screen fills its description in the background, so the test waits for the
        // text to appear.
        Screens.until(() -> Screens.text(check, R.id.proDes).equals("围挡破损"));
        // The problem's reply button is shown for this data.
        assertEquals(View.VISIBLE, check.findViewById(R.id.rectificateReplyDescBtn).getVisibility());

        // The add screen takes the project as "id" and "title", not as projectId and projectName.
        PloeProblemAdd add = Screens.start(PloeProblemAdd.class, "id", "b1", "title", "一号工程");
        ((TextView) add.findViewById(R.id.preDesc)).setText("道路积水");
        Screens.shoot(add, R.id.takephoto);
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        assertEquals("道路积水", Screens.written("setPloeProblem").get("desc").getAsString());
    }
}
