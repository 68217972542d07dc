package cn.talverio.zti.biz.ui.home;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static cn.talverio.zti.biz.ui.WorkScreens.rows;
import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static cn.talverio.zti.biz.ui.WorkScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import backend.TestBackend;

import com.talverio.android.zti.ui.main.page.MainOfTemporaryActivity;
import com.talverio.android.zti.ui.main.page.MainZTIActivity;
import com.talverio.zti.biz.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tabs of the main screens: the default portal among the server's portals (集团门户, and 华东公司 the
 * default), its fixed apps, and switching to another portal in the portal popup.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBoardTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /** Opens the portal popup from the title and taps the portal named there; gives the title. */
    private static TextView switchPortal(Activity main, String portal) throws Exception {
        TextView title = main.findViewById(R.id.tv_project);
        await(() -> "华东公司".contentEquals(title.getText()));
        assertEquals("华东公司", title.getText().toString());
        tap(title);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        RecyclerView list = windows.get(windows.size() - 1).findViewById(R.id.rv_type);
        assertEquals(2, rows(list).size());
        View row = withText(list, portal);
        assertNotNull(row);
        tap((View) row.getParent());
        await(() -> portal.contentEquals(title.getText()));
        return title;
    }

    @Test
    public void theDefaultPortalAndItsAppsAreShownAndAnotherPortalCanBeChosen() throws Exception {
        MainZTIActivity main = Robolectric.buildActivity(MainZTIActivity.class).setup().get();
        RecyclerView apps = main.findViewById(R.id.fixedRV);
        await(() -> apps.getAdapter().getItemCount() > 0);
        assertEquals(1, apps.getAdapter().getItemCount());
        assertEquals("集团门户", switchPortal(main, "集团门户").getText().toString());
    }

    @Test
    public void theManagerHomeSwitchesToAnotherPortal() throws Exception {
        MainOfTemporaryActivity main = Robolectric.buildActivity(MainOfTemporaryActivity.class).setup().get();
        assertEquals("集团门户", switchPortal(main, "集团门户").getText().toString());
    }
}
