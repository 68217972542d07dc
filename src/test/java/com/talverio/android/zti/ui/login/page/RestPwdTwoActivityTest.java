/*
 * Checks the two forgot-password screens together. Step one is built, given a phone and clicked,
 * and its started intent is caught by polling with StartTest.await. Step two is then built from
 * that very intent. One test lets the main looper run 61 s to end step two's countdown and presses
 * resend. The other changes the phone field while the request runs and checks which number the
 * intent carries.
 */
package com.talverio.android.zti.ui.login.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talverio.android.zti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import backend.TestBackend;
import com.talverio.android.zti.StartTest;

/** Forgot password, step two: once the 60 s countdown is over, 重新发送 asks for a new code for the same phone. */
@RunWith(RobolectricTestRunner.class)
public class RestPwdTwoActivityTest {

    @Test
    public void resendAfterTheCountdownAsksForTheCodeAgainAndRestartsIt() throws Exception {
        // Fixture folder that answers user/resetCheck; both tests use the same one.
        TestBackend.use("com/talverio/android/zti/ui/login/reset");
        Application app = RuntimeEnvironment.getApplication();
        RestPwdOneActivity one = Robolectric.buildActivity(RestPwdOneActivity.class).setup().get();
        ((TextView) one.findViewById(R.id.et_account)).setText("13800000001");
        // past the button's one-second debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        one.findViewById(R.id.nextBtn).performClick();
        Intent[] next = new Intent[1];
        // The request finishes outside the main looper, so the next started activity is polled
        // until it appears. The one-element array carries it out of the lambda.
        StartTest.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Built from step one's actual intent, so step two gets whatever extras step one put in.
        RestPwdTwoActivity two = Robolectric.buildActivity(RestPwdTwoActivity.class, next[0]).setup().get();
        TextView resend = two.findViewById(R.id.codeView);
        // The countdown is running as soon as step two is set up, so resend starts disabled.
        assertFalse(resend.isEnabled());

        // past the 60 s countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // 61 s rather than 60 leaves a margin past the countdown's last tick.
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        // Waits for the view to be disabled again, which marks the countdown restarting after the
        // click.
        StartTest.await(() -> !resend.isEnabled());
        // The label carries the remaining seconds in brackets; right after the restart it reads
        // 59.
        assertEquals("重新发送(59)", resend.getText().toString());
        List<JsonObject> writes = TestBackend.writes();
        // Two writes: step one's request and the resend, both for the same phone.
        assertEquals(2, writes.size());
        for (JsonObject write : writes) {
            assertEquals("user/resetCheck", write.get("path").getAsString());
            assertEquals("13800000001", write.getAsJsonObject("params").get("phone").getAsString());
        }
    }

    /** The second step gets the number the code was asked for, though the field changes while the request runs. */
    @Test
    public void theNumberAskedForGoesOnThoughTheFieldChangesMeanwhile() throws Exception {
        TestBackend.use("com/talverio/android/zti/ui/login/reset");
        Application app = RuntimeEnvironment.getApplication();
        RestPwdOneActivity one = Robolectric.buildActivity(RestPwdOneActivity.class).setup().get();
        TextView account = one.findViewById(R.id.et_account);
        account.setText("13800000001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        one.findViewById(R.id.nextBtn).performClick();
        // Changed after the click but before the intent is caught. The assertion below requires
        // the number as it stood at click time.
        account.setText("13800000002");
        Intent[] next = new Intent[1];
        StartTest.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("13800000001", next[0].getStringExtra("phone"));
    }
}
