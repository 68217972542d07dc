/*
 * Runs the approval screen for application 7 against the car data and checks the write for a pass
 * or a rejection. setUp waits for the application details to load before it looks up the car-rows
 * fragment tagged "add". The helpers then add a car row, pick the first offered car and driver
 * through dialogs in that fragment's child manager, and confirm a button's dialog. Passing is
 * validated row by row on the screen, while rejecting skips those checks.
 */
package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.car.approval.page.ApprovalSendCarActivity;
import cn.talverio.zti.biz.ui.car.approval.page.SelectAndAddToCarFragment;
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment;

import com.google.gson.JsonObject;
import com.talverio.zti.biz.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The approver passes an application with the cars and drivers chosen for it, or rejects it. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalSendCarTest {
    private ApprovalSendCarActivity screen;
    private SelectAndAddToCarFragment cars;

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/car");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        screen = Robolectric.buildActivity(ApprovalSendCarActivity.class,
                ApprovalSendCarActivity.Companion.createIntent(caller, 7L)).setup().get();
        RecyclerView info = screen.findViewById(R.id.infoRV);
        // Seven rows in the info list show the application has loaded. The "add" fragment is only
        // looked up after this.
        CarTestSupport.await(() -> info.getAdapter().getItemCount() == 7);
        cars = (SelectAndAddToCarFragment) screen.getSupportFragmentManager().findFragmentByTag("add");
    }

    /**
     * Fetched again on every call, since rows are added and rebound while a test runs.
     */
    private RecyclerView carRows() {
        return cars.requireView().findViewById(R.id.rv);
    }

    /** Taps the row's car or driver and takes the first option the dialog offers. */
    private void choose(int row, int view, String tag) throws Exception {
        CarTestSupport.tap(CarTestSupport.row(carRows(), row).findViewById(view));
        // The selection dialog is added asynchronously to the fragment's child manager, so the
        // test polls for its tag before casting it.
        CarTestSupport.await(() -> cars.getChildFragmentManager().findFragmentByTag(tag) != null);
        DataSelectDialogFragment dialog = (DataSelectDialogFragment) cars.getChildFragmentManager().findFragmentByTag(tag);
        CarTestSupport.tap(dialog.getViewBinding().tvSure);
        // A condition that is already true just idles the main looper once, letting the choice
        // reach the row.
        CarTestSupport.await(() -> true);
    }

    /**
     * Used for both pass (confirmBtn) and reject (cancelBtn). Each needs the confirmation dialog
     * accepted before the request goes out.
     */
    private void confirm(int button) throws Exception {
        CarTestSupport.tap(screen.findViewById(button));
        CarTestSupport.confirmLatest();
        CarTestSupport.await(screen::isFinishing);
    }

    @Test
    public void passesTheApplicationWithTheChosenCar() throws Exception {
        // Each row reads as its visible texts joined by "|", for example label|value, so index 2
        // is the origin row.
        List<String> rows = CarTestSupport.rows(screen.findViewById(R.id.infoRV));
        assertEquals("申请人|工程部 李明", rows.get(0));
        assertEquals("始发地|总部", rows.get(2));

        CarTestSupport.tap(CarTestSupport.row(carRows(), 0).findViewById(R.id.addbtn));
        // The first option of each dialog leads to carId 11 and driverId 31 in the cars parameter
        // below.
        choose(0, R.id.selectCarView, "select_car");
        choose(0, R.id.selectDiverView, "select_driver");
        assertEquals("京A12345", ((TextView) CarTestSupport.row(carRows(), 0).findViewById(R.id.selectCarView)).getText().toString());
        confirm(R.id.confirmBtn);

        JsonObject sent = TestBackend.writes().get(0).getAsJsonObject("params");
        assertEquals("submitApproval", TestBackend.writes().get(0).get("name").getAsString());
        assertEquals("7", sent.get("dispatchCarId").getAsString());
        assertEquals("1", sent.get("pass").getAsString());
        // The cars travel as one JSON string holding an array of driverId/carId pairs, one per
        // row.
        assertEquals("[{\"driverId\":31,\"carId\":11}]", sent.get("cars").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** Passing needs at least one row, and every row needs both a car and a driver; a rejection sends no cars. */
    @Test
    public void carRowsAreCheckedBeforePassingButNotForRejecting() throws Exception {
        CarTestSupport.tap(screen.findViewById(R.id.confirmBtn));
        CarTestSupport.confirmLatest();
        // The toast may appear only after the confirmation is handled, so the test polls for any
        // toast.
        CarTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请至少添加一辆车辆", ShadowToast.getTextOfLatestToast());

        CarTestSupport.tap(CarTestSupport.row(carRows(), 0).findViewById(R.id.addbtn));
        // Only a car is chosen here, not a driver, so the row is incomplete and a different toast
        // follows.
        choose(0, R.id.selectCarView, "select_car");
        CarTestSupport.tap(screen.findViewById(R.id.confirmBtn));
        CarTestSupport.confirmLatest();
        CarTestSupport.await(() -> true);
        assertEquals("请为每条派车数据选择车辆和司机", ShadowToast.getTextOfLatestToast());
        // Neither refused pass reached the backend.
        assertTrue(TestBackend.writes().isEmpty());

        // The row still holds a car, yet the rejection sends pass "0" and no cars key at all.
        confirm(R.id.cancelBtn);
        JsonObject sent = TestBackend.writes().get(0).getAsJsonObject("params");
        assertEquals("0", sent.get("pass").getAsString());
        assertTrue(!sent.has("cars"));
    }
}
