/*
 * Covers the driver's expense screens against the car data. A helper opens the apply form for an
 * expense kind and a record id and waits for its rows to load. The create test walks from the
 * driver hub's upkeep tab through the type dialog to a new repair form, first submitting it
 * without the pickup date to see it refused, then completing it. Other tests edit and resubmit a
 * failed refuel record 71, delete it, and withdraw a repair from its list. The withdraw test
 * temporarily rewrites the served data file so the reloaded list shows the new status.
 */
package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CarOtherItemType;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.car.driver.page.DriverApplyFormActivity;
import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarManagerActivity;
import cn.talverio.zti.biz.ui.car.driver.page.MaintenanceCarFragment;
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.melmerix.android.ui.widget.NavigationToolbarView;
import com.smart.android.dialog.TraditionalDialog;
import com.talverio.zti.biz.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's expense applications: the lists by kind, and the apply form that creates (from the driver hub), resubmits, withdraws and deletes. */
@RunWith(RobolectricTestRunner.class)
public class CarExpensesTest {
    /**
     * The data directory returned by TestBackend.use. The withdraw test edits a file under it and
     * restores it afterwards.
     */
    private Path data;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        data = TestBackend.use("cn/talverio/zti/biz/ui/car");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Passes the kind and the record id to the launcher, then polls until the form rows are filled
     * from the loaded record.
     */
    private DriverApplyFormActivity form(CarOtherItemType type, Long id) throws Exception {
        DriverApplyFormActivity screen = Robolectric.buildActivity(DriverApplyFormActivity.class,
                DriverApplyFormActivity.launcher.createIntent(caller, type, id, false)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv);
        CarTestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        return screen;
    }

    private static void type(RecyclerView rows, int row, String text) {
        ((EditText) CarTestSupport.row(rows, row).findViewById(R.id.valueEdit)).setText(text);
    }

    /** The driver hub's 维保 tab offers 申请 in its toolbar; the type chosen opens a new form. */
    @Test
    public void aRepairIsAppliedForFromTheDriverHub() throws Exception {
        // The factory starts the hub from the caller, and follow builds the activity from the
        // intent it started.
        JobOfCarManagerActivity.JobOfCarManagerActivityFactory.start(caller);
        JobOfCarManagerActivity hub = CarTestSupport.follow(caller, JobOfCarManagerActivity.class).get();
        CarTestSupport.await(() -> true);
        NavigationToolbarView toolbar = hub.findViewById(R.id.navigationToolbarView);
        assertEquals("车务管理", toolbar.getTitleTextView().getText().toString());
        ((BottomNavigationView) hub.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.nav_car_upkeep);
        // Selecting the upkeep tab swaps the toolbar's next view into the 申请 action, which is why
        // its visibility and text are checked after the tab switch.
        TextView apply = (TextView) toolbar.getNextView();
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertEquals("申请", apply.getText().toString());
        CarTestSupport.tap(apply);
        // The first row of the type dialog is chosen and then confirmed. Its type comes back as
        // type "101" in the write below.
        TraditionalDialog types = (TraditionalDialog) ShadowDialog.getLatestDialog();
        CarTestSupport.tap(CarTestSupport.row(types.findViewById(R.id.rv), 0));
        CarTestSupport.confirmLatest();
        // The new form is started from the hub, not from the caller.
        DriverApplyFormActivity screen = CarTestSupport.follow(hub, DriverApplyFormActivity.class).get();
        RecyclerView rows = screen.findViewById(R.id.rv);
        CarTestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("维保申请", ((NavigationToolbarView) screen.findViewById(R.id.navigationToolbarView)).getTitleTextView().getText().toString());
        CarTestSupport.tap(CarTestSupport.row(rows, 0));
        CarTestSupport.await(() -> screen.getSupportFragmentManager().findFragmentByTag("select_car") != null);
        // Taking the first car the dialog offers gives carId "11" in the write.
        DataSelectDialogFragment cars = (DataSelectDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("select_car");
        CarTestSupport.tap(cars.getViewBinding().tvSure);
        CarTestSupport.tap(CarTestSupport.row(rows, 1));
        CarTestSupport.pickDate();
        type(rows, 2, "12000");
        type(rows, 3, "城东修理厂");
        type(rows, 4, "更换刹车片");
        CarTestSupport.tap(screen.findViewById(R.id.confirmBtn));
        // Row 5, the expected pickup date, is still empty, so the form refuses with a toast naming
        // it and sends nothing.
        assertEquals("请选择预计取车日期", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.writes().isEmpty());

        CarTestSupport.tap(CarTestSupport.row(rows, 5));
        CarTestSupport.pickDate();
        type(rows, 6, "800");
        CarTestSupport.tap(screen.findViewById(R.id.confirmBtn));
        CarTestSupport.await(screen::isFinishing);
        JsonObject write = TestBackend.writes().get(0);
        // This write is identified by its name, not by a path as in the apply-for-car test.
        assertEquals("addCarMaintenance", write.get("name").getAsString());
        JsonObject sent = write.getAsJsonObject("params");
        assertEquals("101", sent.get("type").getAsString());
        assertEquals("11", sent.get("carId").getAsString());
        assertEquals("更换刹车片", sent.get("project").getAsString());
        assertEquals("101", sent.get("finishStatus").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** A failed application shows why; 编辑 unlocks it and 保存 sends it again under its id. */
    @Test
    public void aFailedRefuelIsResubmitted() throws Exception {
        DriverApplyFormActivity screen = form(CarOtherItemType.Refueling.INSTANCE, 71L);
        // Record 71 was refused, so the layout showing the reason is visible and the button starts
        // as 编辑.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notPassLayout).getVisibility());
        assertEquals("票据不清", ((TextView) screen.findViewById(R.id.notPassReasonView)).getText().toString());
        TextView confirm = screen.findViewById(R.id.confirmBtn);
        assertEquals("编辑", confirm.getText().toString());
        CarTestSupport.tap(confirm);
        // The first tap only unlocks the form and relabels the button; no write is made yet.
        assertEquals("保存", confirm.getText().toString());
        assertTrue(TestBackend.writes().isEmpty());
        type(screen.findViewById(R.id.rv), 5, "320");
        CarTestSupport.tap(confirm);
        CarTestSupport.await(screen::isFinishing);

        JsonObject write = TestBackend.writes().get(0);
        assertEquals("editCarRefuel", write.get("name").getAsString());
        JsonObject sent = write.getAsJsonObject("params");
        assertEquals("71", sent.get("carRefuelId").getAsString());
        assertEquals("320", sent.get("expenses").getAsString());
        // The attachment comes from the loaded record, so resubmitting keeps it while only the
        // expenses change.
        assertTrue(sent.get("attachment").getAsString().contains("receipt.jpg"));
    }

    @Test
    public void aFailedRefuelIsDeleted() throws Exception {
        DriverApplyFormActivity screen = form(CarOtherItemType.Refueling.INSTANCE, 71L);
        // Deleting needs the confirmation accepted, and the screen then finishes with RESULT_OK.
        CarTestSupport.tap(screen.findViewById(R.id.deleteBtn));
        CarTestSupport.confirmLatest();
        CarTestSupport.await(screen::isFinishing);
        JsonObject write = TestBackend.writes().get(0);
        assertEquals("deleteCarRefuel", write.get("name").getAsString());
        assertEquals("71", write.getAsJsonObject("params").get("carRefuelId").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The repair list offers to withdraw an application under review; once withdrawn the list loads again. */
    @Test
    public void anApplicationUnderReviewIsWithdrawnFromItsList() throws Exception {
        // The fragment is hosted alone. "f0" is the tag a ViewPager2 FragmentStateAdapter gives
        // the page with item id 0, here the repair list.
        MaintenanceCarFragment lists = CarTestSupport.host(MaintenanceCarFragment.Companion.newInstance());
        CarTestSupport.await(() -> lists.getChildFragmentManager().findFragmentByTag("f0") != null);
        Fragment repairs = lists.getChildFragmentManager().findFragmentByTag("f0");
        RecyclerView list = repairs.requireView().findViewById(R.id.rvList);
        CarTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        List<String> rows = CarTestSupport.rows(list);
        // The row text is passed as the failure message, so a mismatch shows what the list
        // displayed.
        assertTrue(rows.get(0), rows.get(0).startsWith("维修|申请中|"));
        assertTrue(rows.get(1), rows.get(1).startsWith("保养|待完善|"));

        Path maintenances = data.resolve("dispatchCar/maintenances.json");
        String before = Files.readString(maintenances);
        try {
            // Replaces only the first status value in the file, so the reload after the withdrawal
            // shows row 0 in its new state. Row 1 keeps its original status.
            Files.writeString(maintenances, before.replaceFirst("\"status\": 101", "\"status\": 102"));
            // nextBtn on row 0 withdraws it, and the list reloads once the confirmation is
            // accepted.
            CarTestSupport.tap(CarTestSupport.row(list, 0).findViewById(R.id.nextBtn));
            CarTestSupport.confirmLatest();
            CarTestSupport.await(() -> CarTestSupport.rows(list).get(0).startsWith("维修|申请取消|"));
            assertTrue(CarTestSupport.rows(list).get(0).startsWith("维修|申请取消|"));
        } finally {
            // Restores the file even if an assertion fails, so later tests read the original data.
            Files.writeString(maintenances, before);
        }
    }
}
