/*
 * Opens a project's basic information menu with project "p1" and checks the three screens reached
 * from rows 0, 1 and 2 of that menu. Each test starts the menu, taps a row, follows the screen it
 * starts, and reads the rows of that screen's list once they have loaded.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.zt.R;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A project's basic information: details, management team and labour teams. */
@RunWith(RobolectricTestRunner.class)
public class BasicInfoTest {

    @Before
    public void backend() throws Exception {
        // The same data set that BenchmarkTest uses.
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void projectDetailsShowYesNoForTheFlags() throws Exception {
        // Rows 0, 1 and 2 of this menu open the details, the management team and the labour teams.
        PMBasicInfoActivity menu = Screens.start(PMBasicInfoActivity.class, "id", "p1", "projectName", "一号工程");
        Screens.tap((ListView) menu.findViewById(R.id.mlist), 0);
        Activity details = Screens.follow(menu);
        ListView list = details.findViewById(R.id.mlist);
        // The details list is filled in the background, so the test waits until it has all 19
        // rows.
        Screens.until(() -> list.getAdapter().getCount() == 19);
        assertEquals("项目名称", Screens.row(list, 0, R.id.title));
        // Flag fields are shown as "是" or "否" rather than as raw values.
        assertEquals("是", Screens.row(list, 2, R.id.content));
        assertEquals("否", Screens.row(list, 18, R.id.content));
    }

    @Test
    public void teamMemberOpensWithAllFields() throws Exception {
        PMBasicInfoActivity menu = Screens.start(PMBasicInfoActivity.class, "id", "p1", "projectName", "一号工程");
        Screens.tap((ListView) menu.findViewById(R.id.mlist), 1);
        Activity team = Screens.follow(menu);
        ListView members = team.findViewById(R.id.mlist);
        Screens.until(() -> members.getAdapter().getCount() == 2);
        assertEquals("岗位:技术负责人", Screens.row(members, 1, R.id.textViewSubListItem));
        Screens.tap(members, 1);
        // The member's own screen is checked straight after follow, without waiting, for its 10
        // rows.
        ListView rows = Screens.follow(team).findViewById(R.id.mlist);
        assertEquals(10, rows.getAdapter().getCount());
        assertEquals("李工", Screens.row(rows, 0, R.id.content));
        // The project name shown for the member is the one passed to the menu as an extra.
        assertEquals("一号工程", Screens.row(rows, 1, R.id.content));
    }

    @Test
    public void labourTeamOpensWithAllFields() throws Exception {
        PMBasicInfoActivity menu = Screens.start(PMBasicInfoActivity.class, "id", "p1", "projectName", "一号工程");
        Screens.tap((ListView) menu.findViewById(R.id.mlist), 2);
        Activity labour = Screens.follow(menu);
        ListView teams = labour.findViewById(R.id.mlist);
        Screens.until(() -> teams.getAdapter().getCount() == 1);
        assertEquals("班组长:陈师傅   班组评价:优", Screens.row(teams, 0, R.id.textViewSubListItem));
        Screens.tap(teams, 0);
        ListView rows = Screens.follow(labour).findViewById(R.id.mlist);
        // A labour team's own screen has 11 rows, the first being the team name.
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals("木工班", Screens.row(rows, 0, R.id.content));
    }
}
