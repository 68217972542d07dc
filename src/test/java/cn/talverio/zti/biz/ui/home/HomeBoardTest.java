package cn.talverio.zti.biz.ui.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.home.page.HomeFragment;

import com.talverio.zti.biz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home tab: the default portal is chosen among the server's portals and its fixed apps are shown. */
@RunWith(RobolectricTestRunner.class)
public class HomeBoardTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
    }

    @Test
    public void theDefaultPortalAndItsAppsAreShown() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = HomeFragment.Companion.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TextView portal = home.requireView().findViewById(R.id.tv_project);
        RecyclerView apps = home.requireView().findViewById(R.id.fixedRV);
        for (int i = 0; i < 250 && (!"华东公司".contentEquals(portal.getText()) || apps.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("华东公司", portal.getText().toString());
        assertEquals(1, apps.getAdapter().getItemCount());
    }
}
