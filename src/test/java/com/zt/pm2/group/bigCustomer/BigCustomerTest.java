/*
 * Covers the big-customer delivery and fly-check list screens. Each test builds a list activity
 * against the bigcustomer answers chosen in the @Before method and then drives a filter popup, a
 * year picker, or a row tap into the matching detail. Filter popups are reached through the
 * application shadow's latest PopupWindow, whose content's first child is the choice list. Detail
 * values are read from the first row of the detail screen's own list.
 */
package com.zt.pm2.group.bigCustomer;

import static com.zt.pm2.Pm2bTest.await;
import static com.zt.pm2.Pm2bTest.follow;
import static com.zt.pm2.Pm2bTest.renderAll;
import static com.zt.pm2.Pm2bTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.zt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The big-customer delivery and fly-check lists of the Group menu and their details. */
@RunWith(RobolectricTestRunner.class)
public class BigCustomerTest {

    /**
     * Runs before every test, so each one starts against the same served answers.
     */
    @Before
    public void answers() throws Exception {
        TestBackend.use("com/zt/pm2b/bigcustomer");
    }

    /**
     * Binds row 0 of the detail list with no recycled view and reads one TextView from it;
     * fieldContent0 is the first field shown.
     */
    private static String detailText(android.app.ListActivity detail, int id) {
        View row = detail.getListAdapter().getView(0, null, detail.getListView());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCustomerChosenStartsTheDeliveryListAgainAndARowOpensItsDetail() throws Exception {
        BigCustomerDeliveryMainActivity list = Robolectric.buildActivity(BigCustomerDeliveryMainActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        renderAll(list.getListView());

        list.findViewById(R.id.btn_customertname).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView customers = (ListView) popup.getChildAt(0);
        assertEquals(2, customers.getAdapter().getCount());
        // Picking the second customer at position 1 must empty the list at once and then reload it
        // for that customer; the two checks below observe that order.
        customers.performItemClick(customers.getAdapter().getView(1, null, customers), 1, 1);
        assertEquals(0, list.getListAdapter().getCount());
        await(() -> list.getListAdapter().getCount() == 1);

        tapRow(list.getListView(), 0);
        BigCustomerDeliveryDetailActivity detail = follow(list, BigCustomerDeliveryDetailActivity.class);
        // The first detail field must carry the customer name served for this delivery.
        assertEquals("万科", detailText(detail, R.id.fieldContent0));
    }

    @Test
    public void aFlyCheckRowOpensItsDetail() throws Exception {
        BigCustomerFlyToCheckMainActivity list = Robolectric.buildActivity(BigCustomerFlyToCheckMainActivity.class).setup().get();
        await(() -> list.getListAdapter().getCount() == 1);
        renderAll(list.getListView());
        tapRow(list.getListView(), 0);
        BigCustomerFlyToCheckDetailActivity detail = follow(list, BigCustomerFlyToCheckDetailActivity.class);
        assertTrue(detailText(detail, R.id.fieldContent0).contains("保利"));
    }

    @Test
    public void theAreaFilterOffersItsChoicesBeforeAnyCustomerIsPicked() throws Exception {
        BigCustomerFlyToCheckMainActivity list = Robolectric.buildActivity(BigCustomerFlyToCheckMainActivity.class).setup().get();
        // The area button is clicked before any rows load or any customer is chosen, and it must
        // still offer two choices.
        list.findViewById(R.id.btn_area).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, ((ListView) popup.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void theYearQueryOpensTheYearPicker() throws Exception {
        BigCustomerFlyToCheckMainActivity list = Robolectric.buildActivity(BigCustomerFlyToCheckMainActivity.class).setup().get();
        list.findViewById(R.id.btn_yearquery).performClick();
        // The year button opens a first dialog whose btnChoose then shows the date picker as the
        // latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnChoose).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }
}
