/*
 * Fills the direct-send form and checks the sent write. Picking a member starts the member screen,
 * which is not run; instead a StaffInfo is posted through the application's view model, and the
 * form picks it up. The trip rows are then typed and dated, one car row gets the first offered car
 * and driver, and the screen is expected to finish with RESULT_OK.
 */
package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.model.StaffInfo;

import backend.TestBackend;

import cn.talverio.zti.biz.config.ConfigListener;
import cn.talverio.zti.biz.ui.book.page.SelectMemberActivity;
import cn.talverio.zti.biz.ui.car.approval.page.DirectSendCarActivity;
import cn.talverio.zti.biz.ui.car.approval.page.SelectAndAddToCarFragment;
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment;

import com.google.gson.JsonObject;
import com.talverio.zti.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The approver sends cars without an application: the member picked in the address book, the trip and a car with its driver. */
@RunWith(RobolectricTestRunner.class)
public class DirectSendCarTest {

    @Test
    public void sendsCarsToThePickedMember() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/car");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DirectSendCarActivity screen = Robolectric.buildActivity(DirectSendCarActivity.class,
                DirectSendCarActivity.Companion.createIntent(caller)).setup().get();
        RecyclerView form = screen.findViewById(R.id.formRv);

        // Row 0 only starts SelectMemberActivity. The test checks the started intent, and the
        // selection arrives by another route below.
        CarTestSupport.tap(CarTestSupport.row(form, 0));
        assertEquals(SelectMemberActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Member id 57 comes back as staffId "57" in the write.
        StaffInfo picked = new StaffInfo(57L, "李娜", null, null, null, null, null, null, null, null, null, null, null, null, null, null, false);
        ((ConfigListener) RuntimeEnvironment.getApplication()).getViewModel().postSelectMemberFlow(picked);
        // Idles the looper once so the posted member reaches the form before the other rows are
        // filled.
        CarTestSupport.await(() -> true);
        ((EditText) CarTestSupport.row(form, 1).findViewById(R.id.valueEdit)).setText("2");
        ((EditText) CarTestSupport.row(form, 2).findViewById(R.id.valueEdit)).setText("总部");
        ((EditText) CarTestSupport.row(form, 3).findViewById(R.id.valueEdit)).setText("机场");
        // Rows 4 and 5 open date pickers, and each is submitted at the date it opened on.
        CarTestSupport.tap(CarTestSupport.row(form, 4));
        CarTestSupport.pickDate();
        CarTestSupport.tap(CarTestSupport.row(form, 5));
        CarTestSupport.pickDate();

        // The same "add" car-rows fragment as in the approval screen, looked up by its tag.
        SelectAndAddToCarFragment cars = (SelectAndAddToCarFragment) screen.getSupportFragmentManager().findFragmentByTag("add");
        RecyclerView carRows = cars.requireView().findViewById(R.id.rv);
        CarTestSupport.tap(CarTestSupport.row(carRows, 0).findViewById(R.id.addbtn));
        // The car is chosen before the driver, each by taking the first option of its dialog,
        // giving carId 11 and driverId 31.
        for (String tag : new String[] {"select_car", "select_driver"}) {
            CarTestSupport.tap(CarTestSupport.row(carRows, 0).findViewById(
                    tag.equals("select_car") ? R.id.selectCarView : R.id.selectDiverView));
            CarTestSupport.await(() -> cars.getChildFragmentManager().findFragmentByTag(tag) != null);
            CarTestSupport.tap(((DataSelectDialogFragment) cars.getChildFragmentManager().findFragmentByTag(tag)).getViewBinding().tvSure);
        }
        // Unlike approval, no confirmation dialog is accepted here; the tap alone sends the
        // request.
        CarTestSupport.tap(screen.findViewById(R.id.confirmBtn));
        CarTestSupport.await(screen::isFinishing);

        JsonObject write = TestBackend.writes().get(0);
        // Identified by its request path "car/directSend".
        assertEquals("car/directSend", write.get("path").getAsString());
        JsonObject sent = write.getAsJsonObject("params");
        assertEquals("57", sent.get("staffId").getAsString());
        assertEquals("机场", sent.get("destination").getAsString());
        assertEquals("[{\"driverId\":31,\"carId\":11}]", sent.get("cars").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
