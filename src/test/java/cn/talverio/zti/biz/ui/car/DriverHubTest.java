/*
 * Opens the driver hub from a caller and switches its bottom tabs, checking the fragments
 * registered under the tags "0" and "3".
 */
package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarManagerActivity;
import cn.talverio.zti.biz.ui.car.driver.page.MaintenanceCarFragment;
import cn.talverio.zti.biz.ui.car.driver.page.TrackerLaunchFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talverio.zti.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver hub opens on the trip tab; a tab shown hides the one before. */
@RunWith(RobolectricTestRunner.class)
public class DriverHubTest {

    @Test
    public void tabsSwitch() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/car");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JobOfCarManagerActivity.JobOfCarManagerActivityFactory.start(caller);
        JobOfCarManagerActivity hub = CarTestSupport.follow(caller, JobOfCarManagerActivity.class).get();
        CarTestSupport.await(() -> true);
        // Tag "0" holds the trip fragment the hub shows first.
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("0") instanceof TrackerLaunchFragment);

        BottomNavigationView tabs = hub.findViewById(R.id.bottomNavigationView);
        tabs.setSelectedItemId(R.id.nav_car_upkeep);
        CarTestSupport.await(() -> true);
        // Selecting the upkeep tab adds the maintenance fragment under tag "3".
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("3") instanceof MaintenanceCarFragment);
        tabs.setSelectedItemId(R.id.nav_car_job);
        CarTestSupport.await(() -> true);
        // Moving back to the job tab leaves fragment "3" in the manager, hidden rather than
        // removed.
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("3").isHidden());
    }
}
