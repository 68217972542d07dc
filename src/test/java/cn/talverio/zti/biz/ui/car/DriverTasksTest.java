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

import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarOrderDetailsActivity;
import cn.talverio.zti.biz.ui.car.driver.page.JobOfCarOrderParentFragment;

import com.talverio.zti.biz.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The driver's tasks: those waiting for confirmation (confirmed with a tap), the day's tasks, and one task's history. */
@RunWith(RobolectricTestRunner.class)
public class DriverTasksTest {
    private Path data;

    @Before
    public void setUp() throws Exception {
        data = TestBackend.use("cn/talverio/zti/biz/ui/car");
    }

    @Test
    public void aPendingTaskIsConfirmedAndTheListsLoadAgain() throws Exception {
        Path details = data.resolve("dispatchCar/details.json");
        String before = Files.readString(details);
        JobOfCarOrderParentFragment tasks = CarTestSupport.host(JobOfCarOrderParentFragment.Companion.newInstance());
        TextView size = tasks.requireView().findViewById(R.id.sizeView);
        CarTestSupport.await(() -> size.getText().length() > 0);
        assertEquals("2个出车任务", size.getText().toString());

        RecyclerView pending = tasks.requireView().findViewById(R.id.rv);
        View first = CarTestSupport.row(pending, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.secondBtn).getVisibility());
        assertEquals(View.GONE, CarTestSupport.row(pending, 1).findViewById(R.id.secondBtn).getVisibility());
        try {
            Files.writeString(details, before.replace("\"status\":101", "\"status\":102"));
            CarTestSupport.tap(first.findViewById(R.id.secondBtn));
            CarTestSupport.await(() -> CarTestSupport.row(pending, 0).findViewById(R.id.secondBtn).getVisibility() == View.GONE);
            assertEquals(View.GONE, CarTestSupport.row(pending, 0).findViewById(R.id.secondBtn).getVisibility());
        } finally {
            Files.writeString(details, before);
        }
    }

    @Test
    public void taskDetailListsItsOperationsWithTheirPictures() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        JobOfCarOrderDetailsActivity.Launcher.start(caller, 52L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        JobOfCarOrderDetailsActivity screen = Robolectric.buildActivity(JobOfCarOrderDetailsActivity.class, intent).setup().get();
        RecyclerView history = screen.findViewById(R.id.rv2);
        CarTestSupport.await(() -> history.getAdapter().getItemCount() == 3);

        List<String> rows = CarTestSupport.rows(history);
        assertTrue(rows.get(0), rows.get(0).startsWith("任务开始 "));
        assertTrue(rows.get(1), rows.get(1).startsWith("任务挂起 ") && rows.get(1).endsWith("|轮胎漏气"));
        RecyclerView pictures = CarTestSupport.row(history, 1).findViewById(R.id.imageRv);
        assertEquals(1, pictures.getAdapter().getItemCount());
        assertTrue(rows.get(2), rows.get(2).startsWith("任务结束 "));
    }
}
