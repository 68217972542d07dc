/*
 * Exercises the clock-in activity against the test backend. The data folder picked in setUp, or by
 * a test's own later use call, decides the attendance state the screen receives. Location
 * permissions are granted before any screen opens. Each test opens the activity through open,
 * polls with await until the clock button or the intro text is ready, and then reads the screen's
 * texts. Where a test taps, it checks the requests the backend recorded through writes. tearDown
 * destroys the activity that each test opened.
 */
package cn.talverio.zti.biz.ui.attendance;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static cn.talverio.zti.biz.ui.WorkScreens.latestDialog;
import static cn.talverio.zti.biz.ui.WorkScreens.rows;
import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static cn.talverio.zti.biz.ui.WorkScreens.writes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.TestBackend;

import cn.talverio.zti.biz.ui.attendance.page.AttendanceClockInActivity;
import cn.talverio.zti.biz.ui.attendance.page.AttendanceLegworkClockActivity;
import cn.talverio.zti.biz.ui.attendance.page.ZTLocationManager;

import com.google.gson.JsonObject;
import com.talverio.zti.biz.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Clocking in: the place is checked where the phone is, then the clock-in is sent from there. */
@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    /**
     * Set by open; all five tests call open, so tearDown always has an activity to destroy.
     */
    private ActivityController<AttendanceClockInActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** The clock-in screen; it stops locating when it goes. */
    private AttendanceClockInActivity open() {
        controller = Robolectric.buildActivity(AttendanceClockInActivity.class).setup();
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        // This is the default folder. Tests that need another state call use again before opening
        // the screen, which repoints the running server at the new folder and empties its write
        // log.
        TestBackend.use("cn/talverio/zti/biz/ui/work");
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application before any activity starts, so the screen finds both
        // location permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void clocksInAtTheCheckedPlace() throws Exception {
        AttendanceClockInActivity screen = open();
        TextView clock = screen.findViewById(R.id.clockView);
        TextView intro = screen.findViewById(R.id.introView);
        RecyclerView records = screen.findViewById(R.id.rv);
        // The wait covers both the enabled button and the two record cards, because the assertions
        // below read both.
        await(() -> clock.isEnabled() && records.getAdapter().getItemCount() == 2);

        assertEquals("打卡", clock.getText().toString());
        assertEquals("已进入考勤范围", intro.getText().toString());
        assertEquals("总部大楼", ((TextView) screen.findViewById(R.id.locationView)).getText().toString());
        List<String> cards = rows(records);
        assertEquals(2, cards.size());
        assertTrue(cards.get(0), cards.get(0).contains("更新打卡"));
        assertTrue(cards.get(1), cards.get(1).contains("未打卡"));

        // writes(1) keeps polling the log until the backend has recorded at least one request.
        // This matters because the clock-in request is answered off the main thread.
        tap(clock);
        List<JsonObject> sent = writes(1);
        JsonObject params = sent.get(0).getAsJsonObject("params");
        // Only the end of the path is matched, so whatever prefix comes before the route does not
        // matter.
        assertTrue(sent.get(0).get("path").getAsString().endsWith("attendance/clockIn"));
        assertEquals("39.908692", params.get("latitude").getAsString());
        assertEquals("116.397477", params.get("longitude").getAsString());
        await(() -> latestDialog().contains("打卡成功"));
        assertTrue(latestDialog(), latestDialog().contains("打卡成功"));
    }

    @Test
    public void aLateClockInIsConfirmedFirst() throws Exception {
        // This replaces the folder from setUp before the screen opens, so the screen's very first
        // requests already get this folder's answers.
        TestBackend.use("cn/talverio/zti/biz/ui/work-absent");
        AttendanceClockInActivity screen = open();
        TextView clock = screen.findViewById(R.id.clockView);
        await(() -> clock.isEnabled());
        assertEquals("迟到打卡", clock.getText().toString());

        tap(clock);
        assertTrue(latestDialog(), latestDialog().contains("确定要迟到打卡吗?"));
        // The confirmation dialog is up but the log is still empty. This shows the late clock-in
        // is held back until the dialog is answered.
        assertEquals(0, TestBackend.writes().size());
    }

    @Test
    public void outOfEveryAttendanceGroupNothingCanBeClocked() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work-outside");
        AttendanceClockInActivity screen = open();
        TextView intro = screen.findViewById(R.id.introView);
        // contentEquals compares against the CharSequence directly, so the check does not depend
        // on the text's span type.
        await(() -> "未配置考勤".contentEquals(intro.getText()));

        assertEquals("未配置考勤", intro.getText().toString());
        assertFalse(screen.findViewById(R.id.clockView).isEnabled());
    }

    @Test
    public void fieldWorkOpensTheFieldClockInAtThePlaceFound() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work-fieldwork");
        AttendanceClockInActivity screen = open();
        TextView clock = screen.findViewById(R.id.clockView);
        await(() -> clock.isEnabled());
        assertEquals("外勤打卡", clock.getText().toString());

        tap(clock);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // In the field-work case the tap starts the field clock-in screen and passes it the
        // address found, instead of posting a clock-in from here.
        assertEquals(AttendanceLegworkClockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("北京市东城区东长安街", next.getStringExtra("address"));
    }

    @Test
    public void withoutAFixTheUserIsToldToTurnLocationOn() throws Exception {
        AttendanceClockInActivity screen = open();
        TextView clock = screen.findViewById(R.id.clockView);
        await(() -> clock.isEnabled());

        // This calls the location manager's Kotlin object directly with a null location, code 404
        // and a message. It reaches whatever listener the screen registered there, and the test
        // then expects the failure dialog.
        ZTLocationManager.INSTANCE.onLocationChanged(null, 404, "no fix");
        await(() -> latestDialog().contains("定位失败"));
        assertTrue(latestDialog(), latestDialog().contains("定位失败"));
    }
}
