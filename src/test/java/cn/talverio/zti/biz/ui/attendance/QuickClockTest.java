/*
 * Covers the quick clock-in in two parts. The setting screen loads the current choices and posts
 * the whole setting when a box is toggled. The automatic clock-in is triggered just by starting
 * any Activity and depends on whether a session id is stored. The preference store outlives each
 * test's Application, so tearDown clears the session and the next test starts signed out unless it
 * sets one.
 */
package cn.talverio.zti.biz.ui.attendance;

import static cn.talverio.zti.biz.ui.WorkScreens.await;
import static cn.talverio.zti.biz.ui.WorkScreens.tap;
import static cn.talverio.zti.biz.ui.WorkScreens.writes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import backend.TestBackend;

import cn.talverio.zti.biz.store.PreferenceStore;
import cn.talverio.zti.biz.ui.attendance.page.AttendanceQuickClockSettingActivity;

import com.google.gson.JsonObject;
import com.talverio.zti.biz.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The quick clock-in: its setting, and the clock-in made when the app comes to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class QuickClockTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.use("cn/talverio/zti/biz/ui/work");
    }

    /** the session outlives the test's application (the store is opened once a JVM) */
    @After
    public void tearDown() {
        PreferenceStore.setSessionId(null);
    }

    @Test
    public void theSettingShowsAndChangesWhatIsClockedQuickly() throws Exception {
        AttendanceQuickClockSettingActivity screen = Robolectric.buildActivity(AttendanceQuickClockSettingActivity.class).setup().get();
        CompoundButton in = screen.findViewById(R.id.cbWork);
        CompoundButton out = screen.findViewById(R.id.cbFinishWork);
        // Waits until the loaded setting checks the sign-in box; the sign-out box is expected to
        // stay unchecked.
        await(in::isChecked);
        assertFalse(out.isChecked());
        assertEquals("进入考勤范围打开应用即打上班卡", ((TextView) screen.findViewById(R.id.workTip)).getText().toString());

        tap(out);
        JsonObject sent = writes(1).get(0).getAsJsonObject("params");
        // After only the sign-out box is tapped, both flags are sent as "1". The request carries
        // the state of both boxes plus the config id of the loaded setting, not just the change.
        assertEquals("1", sent.get("auditSignIn").getAsString());
        assertEquals("1", sent.get("auditSignOut").getAsString());
        assertEquals("9", sent.get("staffAttendanceConfigId").getAsString());
    }

    @Test
    public void comingToTheForegroundSignedInClocksInWhereThePhoneIs() throws Exception {
        PreferenceStore.setSessionId("s-1");
        // A plain Activity is enough, because the clock-in follows the app coming to the
        // foreground rather than any particular screen.
        Robolectric.buildActivity(Activity.class).setup();

        List<JsonObject> sent = writes(1);
        assertTrue(sent.get(0).get("path").getAsString().endsWith("attendance/quickClock"));
        assertEquals("39.908692", sent.get(0).getAsJsonObject("params").get("latitude").getAsString());
    }

    @Test
    public void signedOutNothingIsClocked() throws Exception {
        PreferenceStore.setSessionId(null);
        Robolectric.buildActivity(Activity.class).setup();
        // A negative check has no condition to wait on, so it sleeps a fixed 300 ms and runs the
        // main looper once. A request arriving after that would not be caught.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(0, TestBackend.writes().size());
    }
}
