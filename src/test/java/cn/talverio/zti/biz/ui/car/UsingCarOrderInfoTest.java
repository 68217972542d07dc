package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.car.page.UsingCarOrderInfoActivity;

import com.talverio.zti.biz.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user follows an order: its application, the cars sent (none yet), and withdrawing it while it waits for review. */
@RunWith(RobolectricTestRunner.class)
public class UsingCarOrderInfoTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/car");
    }

    @Test
    public void showsTheOrderAndWithdrawsIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UsingCarOrderInfoActivity.Companion.start(caller, 9L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        UsingCarOrderInfoActivity screen = Robolectric.buildActivity(UsingCarOrderInfoActivity.class, intent).setup().get();
        TextView status = screen.findViewById(R.id.statusView);
        CarTestSupport.await(() -> status.getText().length() > 0);

        assertEquals("待审核", status.getText().toString());
        List<String> rows = CarTestSupport.rows(screen.findViewById(R.id.rv1));
        assertEquals("目的地|机场", rows.get(3));
        assertEquals("用车事由|接客户", rows.get(6));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());

        CarTestSupport.tap(screen.findViewById(R.id.cancelBtn));
        CarTestSupport.confirmLatest();
        CarTestSupport.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
