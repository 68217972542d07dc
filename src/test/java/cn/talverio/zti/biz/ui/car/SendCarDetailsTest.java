package cn.talverio.zti.biz.ui.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.car.approval.page.SendCarDetailsActivity;

import com.talverio.zti.biz.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The approver's dispatch details: one application and the cars sent for it, with their report state. */
@RunWith(RobolectricTestRunner.class)
public class SendCarDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/car");
    }

    @Test
    public void showsTheApplicationAndTheCarsSent() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SendCarDetailsActivity.Companion.start(caller, 7L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SendCarDetailsActivity screen = Robolectric.buildActivity(SendCarDetailsActivity.class, intent).setup().get();
        TextView user = screen.findViewById(R.id.userView);
        CarTestSupport.await(() -> user.getText().length() > 0);

        assertEquals("李明 13800000001", user.getText().toString());
        assertEquals("始发地:总部", ((TextView) screen.findViewById(R.id.startView)).getText().toString());
        assertEquals("待开始", ((TextView) screen.findViewById(R.id.statusView)).getText().toString());
        List<String> cars = CarTestSupport.rows(screen.findViewById(R.id.rv));
        assertEquals(2, cars.size());
        assertTrue(cars.get(0), cars.get(0).startsWith("京A12345|已上报|王强(轿车)"));
        assertEquals("京B67890|未上报|赵六(商务车)|", cars.get(1));
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
    }
}
