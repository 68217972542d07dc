/*
 * Exercises an organisation's project hub. Tapping a project opens its module menu, and each menu
 * entry must start its screen with the project's id and name. The organisation's check entry leads
 * through a year list and a check-name choice to that check's projects, then to their problems.
 * Lists load asynchronously, so the tests wait for items to be non-null and not only for counts.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.evtatro.data.ProjectAssessment;
import com.zt.R;
import com.zt.pmstander.machineequip.MachineList;
import com.zt.pmstander.sitemanagement.PhotoTypeList;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project hub of an organisation: its projects, a project's modules, and the organisation's checks by year. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Before
    public void backend() throws Exception {
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void projectOpensItsModules() throws Exception {
        PMprojectActivity projects = Screens.start(PMprojectActivity.class, "orgId", "ZTJS01", "orgName", "一公司");
        ListView list = projects.findViewById(R.id.pm_projectcheck_listView);
        // The count alone is not enough: the test also waits until item 2 is non-null before
        // tapping it.
        Screens.until(() -> list.getAdapter().getCount() >= 3 && list.getAdapter().getItem(2) != null);
        assertEquals("一公司大检查", Screens.row(list, 0, R.id.textViewMainListItem));
        Screens.tap(list, 2);
        PMStanderActivity modules = (PMStanderActivity) Screens.follow(projects);
        // The tapped project is handed on as a serialized ProjectAssessment, not as plain strings.
        assertEquals("p1", ((ProjectAssessment) modules.getIntent().getSerializableExtra("pmProject")).getId());
        ListView menu = modules.findViewById(R.id.mlist);
        // Menu positions 0 to 4 map in order to these screens, so reordering the menu changes
        // which class each index must match.
        Class<?>[] screens = {PMprojectCheckListActivity.class, PMactualMeasureActivity.class, MachineList.class,
                PMBasicInfoActivity.class, PhotoTypeList.class};
        for (int i = 0; i < screens.length; i++) {
            Screens.tap(menu, i);
            Intent module = Screens.next(modules);
            assertEquals(screens[i].getName(), module.getComponent().getClassName());
            assertEquals("p1", module.getStringExtra("id"));
            assertEquals("一号工程", module.getStringExtra("projectName"));
        }
    }

    @Test
    public void organisationChecksGoFromYearToCheckNameToTheProjectsChecks() throws Exception {
        PMprojectActivity projects = Screens.start(PMprojectActivity.class, "orgId", "ZTJS01", "orgName", "一公司");
        ListView list = projects.findViewById(R.id.pm_projectcheck_listView);
        Screens.until(() -> list.getAdapter().getCount() >= 3);
        // Row 0 is the organisation's check entry, which opens the year list.
        Screens.tap(list, 0);
        Activity years = Screens.follow(projects);
        ListView yearList = years.findViewById(R.id.pm_projectcheck_listView);
        Screens.until(() -> yearList.getAdapter().getCount() >= 1 && yearList.getAdapter().getItem(0) != null);
        Screens.tap(yearList, 0);
        // Settling lets the dialog opened by the year tap appear before option 0 picks the check
        // name n1.
        Screens.settle();
        Screens.choose(0);
        Activity checks = Screens.follow(years);
        assertEquals(PMprojectCheckListForOrgActivity.class, checks.getClass());
        assertEquals("n1", checks.getIntent().getStringExtra("id"));
        ListView checkList = checks.findViewById(R.id.pm_projectcheck_list_listView);
        Screens.until(() -> checkList.getAdapter().getCount() >= 1 && checkList.getAdapter().getItem(0) != null);
        Screens.tap(checkList, 0);
        Intent problems = Screens.next(checks);
        assertEquals(PMprojectCheckListProblemActivity.class.getName(), problems.getComponent().getClassName());
        // The problem list is opened with ifUpStandardInfo "1" and with scoring enabled.
        assertEquals("1", problems.getStringExtra("ifUpStandardInfo"));
        assertTrue(problems.getBooleanExtra("isMarkScore", false));
    }
}
