/*
 * Fills in and submits the new-schedule form, then checks the request and how the screen ends.
 * submit picks a backend folder, builds the screen with an intent for a fixed day, types the
 * content and taps the add button. One folder accepts the schedule, the other answers with a
 * refusal.
 */
package cn.talverio.zti.biz.ui.workbench;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static cn.talverio.zti.biz.ui.WorkScreens.writes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.workbench.page.ScheduleAddActivity;
import cn.talverio.zti.core.utils.DateUtils;

import com.google.gson.JsonObject;
import com.talverio.zti.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A new schedule on the day chosen in the calendar: two hours from now on that day, sent with its text. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAddTest {

    /**
     * A fixed day lets the sent start time be checked against a known date instead of today.
     */
    private static final long JUNE_FIRST = DateUtils.Companion.toDayTimestamp(true, "2025-6-1");

    private ScheduleAddActivity submit(String folder) throws Exception {
        // The folder is set before the screen is built, so the add request is answered from it.
        TestBackend.use(folder);
        // The intent comes from the screen's own Launcher with the fixed day, as a caller would
        // pass it.
        ScheduleAddActivity screen = Robolectric.buildActivity(ScheduleAddActivity.class,
                ScheduleAddActivity.Launcher.createIntent(RuntimeEnvironment.getApplication(), JUNE_FIRST)).setup().get();
        ((EditText) screen.findViewById(R.id.contentEdit)).setText("客户拜访");
        tap(screen.findViewById(R.id.addBtn));
        return screen;
    }

    @Test
    public void addsTheScheduleAndCloses() throws Exception {
        ScheduleAddActivity screen = submit("cn/talverio/zti/biz/ui/work");
        // The add request is the first recorded write.
        JsonObject sent = writes(1).get(0);
        assertTrue(sent.get("path").getAsString().endsWith("schedule/add"));
        JsonObject params = sent.getAsJsonObject("params");
        assertEquals("客户拜访", params.get("content").getAsString());
        long start = params.get("startTime").getAsLong();
        // Only the date part is compared, because the start hour follows the current time of day
        // when the test runs.
        assertEquals("2025-06-01", DateUtils.Companion.formatDate(start, "yyyy-MM-dd"));
        // 2 * 3600_000 ms is 7,200,000 ms, so the end lies exactly two hours after the start.
        assertEquals(start + 2 * 3600_000L, params.get("endTime").getAsLong());
        // The test never touches the remind field, so this is the value the form sends when left
        // alone.
        assertEquals("101", params.get("remind").getAsString());
        // The result code is read only once the screen is finishing, after the server has
        // accepted.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusalIsShownAndTheFormStays() throws Exception {
        ScheduleAddActivity screen = submit("cn/talverio/zti/biz/ui/work-refused");
        // The refusal arrives asynchronously as a toast carrying the server's message; the test
        // waits for it and then checks that the form is still open.
        await(() -> "日程时间冲突".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("日程时间冲突", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
