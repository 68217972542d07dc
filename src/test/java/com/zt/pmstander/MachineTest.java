/*
 * Exercises the large-machinery screens: the project list, a project's machines, the crane and
 * lifter detail field lists, and a machine's photos. Tapping a machine opens a detail screen
 * chosen by machine type. Setting an inspection date in a detail row writes it through
 * setCheckDate, and the row must keep that date when drawn again. Adding a photo carries the
 * machine id and photo type from the list into the saved request.
 */
package com.zt.pmstander;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.base.PhotoCheckActivity;
import com.zt.pmstander.machineequip.MachineDetailCrane;
import com.zt.pmstander.machineequip.MachineDetaillifter;
import com.zt.pmstander.machineequip.MachineList;
import com.zt.pmstander.machineequip.PhotoAdd;
import com.zt.pmstander.machineequip.PhotoList;
import com.zt.pmstander.machineequip.ProjectList;

import backend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Large machinery: a project's machines, a crane's details, and a machine's photos. */
@RunWith(RobolectricTestRunner.class)
public class MachineTest {

    @Before
    public void backend() throws Exception {
        TestBackend.use("com/zt/pmstander/data");
    }

    @Test
    public void menuEntryListsProjectsAndOpensTheMachinesOfOne() throws Exception {
        ProjectList projects = Screens.start(ProjectList.class);
        // The organisation bar holds one view per entry of R.array.orgName, and it is built before
        // the project list loads.
        assertEquals(getOrgCount(), ((LinearLayout) projects.findViewById(R.id.orgView)).getChildCount());
        Screens.until(() -> projects.getListAdapter().getCount() == 1);
        assertEquals("区域公司:一公司   项目经理:张经理", Screens.row(projects.getListView(), 0, R.id.textViewSubListItem));
        Screens.tap(projects.getListView(), 0);
        MachineList machines = (MachineList) Screens.follow(projects);
        assertEquals("p1", machines.getIntent().getStringExtra("id"));
        Screens.until(() -> machines.getListAdapter().getCount() == 2);
        Screens.tap(machines.getListView(), 0);
        // Row 0 is the crane t1 and row 1 the lifter, so each tap opens a different detail class.
        Intent crane = Screens.next(machines);
        assertEquals(MachineDetailCrane.class.getName(), crane.getComponent().getClassName());
        assertEquals("t1", crane.getStringExtra("machineid"));
        Screens.tap(machines.getListView(), 1);
        assertEquals(MachineDetaillifter.class.getName(), Screens.next(machines).getComponent().getClassName());
    }

    private static int getOrgCount() {
        // Counts the array through the app's resources, so the test follows any change to the
        // array.
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.orgName).length;
    }

    @Test
    public void craneInstallPhotosAreListedAndAddedTo() throws Exception {
        MachineDetailCrane crane = Screens.start(MachineDetailCrane.class, "projectId", "p1", "machineid", "t1");
        ListView fields = crane.getListView();
        // The crane detail lists 30 fields; row 4 reads 是, and row 28 opens the install photos
        // with photoType "0".
        Screens.until(() -> fields.getAdapter().getCount() == 30);
        assertEquals("是", Screens.row(fields, 4, R.id.fieldContent));
        Screens.tap(fields, 28);
        PhotoList photos = (PhotoList) Screens.follow(crane);
        assertEquals("0", photos.getIntent().getStringExtra("photoType"));
        Screens.until(() -> photos.getListAdapter().getCount() == 1);
        Screens.tap(photos.getListView(), 0);
        Intent viewer = Screens.next(photos);
        assertEquals(PhotoCheckActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("/photos/install.jpg", viewer.getStringExtra("photoPath"));

        // menu_new on the photo list opens the add form for the same machine and photo type.
        shadowOf(photos).clickMenuItem(R.id.menu_new);
        Activity add = Screens.follow(photos);
        assertEquals(PhotoAdd.class, add.getClass());
        add.findViewById(R.id.preDesc).performClick();
        // Option 1 of the description picker is saved as photoTypeDetail "1", while id t1 and
        // photoType "0" come from the list.
        Screens.choose(1);
        Screens.shoot(add, R.id.takephoto);
        add.findViewById(R.id.save).performClick();
        Screens.confirm();
        JsonObject saved = Screens.written("setMachinePhoto");
        assertEquals("t1", saved.get("id").getAsString());
        assertEquals("0", saved.get("photoType").getAsString());
        assertEquals("1", saved.get("photoTypeDetail").getAsString());
    }

    @Test
    public void craneInspectionDateStaysWhenItsRowIsDrawnAgain() {
        MachineDetailCrane crane = Screens.start(MachineDetailCrane.class, "projectId", "p1", "machineid", "t1");
        ListView fields = crane.getListView();
        Screens.until(() -> fields.getAdapter().getCount() == 30);
        // Row 25's date button opens a picker, and accepting it saves the date.
        fields.getAdapter().getView(25, null, fields).findViewById(R.id.btn).performClick();
        Screens.confirm();
        // The date is read from the request rather than fixed, so the test does not depend on
        // today's date.
        String date = Screens.written("setCheckDate").get("towerCraneYearDate").getAsString();
        // Row 25 is drawn again and must show the saved date, so the date has to live in the row's
        // data and not only on the old view.
        Screens.until(() -> Screens.row(fields, 25, R.id.fieldContent).equals(date));
    }

    @Test
    public void lifterInspectionDateIsSetUnderItsField() {
        MachineDetaillifter lifter = Screens.start(MachineDetaillifter.class, "projectId", "p1", "machineid", "s1");
        ListView fields = lifter.getListView();
        // The lifter detail lists 33 fields; row 26's button sets the fall-protection check date.
        Screens.until(() -> fields.getAdapter().getCount() == 33);
        fields.getAdapter().getView(26, null, fields).findViewById(R.id.btn).performClick();
        Screens.confirm();
        JsonObject saved = Screens.written("setCheckDate");
        assertEquals("t1", saved.get("id").getAsString());
        // The date may have an unpadded month and day, as in 2016-9-1, which the pattern allows.
        assertEquals(true, saved.get("fallingProofCheckDate").getAsString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
    }
}
