/*
 * Drives the password-change screen under Robolectric against a canned backend. The setup picks a
 * fixture folder and stores a session id, and the submit helper fills the three fields and clicks.
 * The test then checks the mismatch toast and the requests TestBackend recorded. TestBackend's
 * list of writes is the state both submissions share: the first must leave it empty, and the
 * second must put the change request into it.
 */
package com.talverio.android.zti.ui.login.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talverio.android.zti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.TestBackend;
import cn.talverio.zti.biz.store.PreferenceStore;

/** The password change: both new entries must agree; the digests go out with the signed-in user's token. */
@RunWith(RobolectricTestRunner.class)
public class EditPwdActivityTest {

    @Before
    public void setUp() throws Exception {
        // Selects the fixture folder whose answers the screen's requests get.
        TestBackend.use("com/talverio/android/zti/ui/login/edit");
        // The token that the test later expects as "Bearer zti-token-1" in the write's
        // authorization.
        PreferenceStore.setSessionId("zti-token-1");
    }

    private static void submit(EditPwdActivity screen, String old, String new1, String new2) {
        ((TextView) screen.findViewById(R.id.oldEdit)).setText(old);
        ((TextView) screen.findViewById(R.id.newEdit)).setText(new1);
        ((TextView) screen.findViewById(R.id.new2Edit)).setText(new2);
        // past the button's one-second debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.nextBtn).performClick();
        // Runs what the click posted to the main looper, such as the toast, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeSendsTheDigestsWithTheTokenAndCloses() throws Exception {
        EditPwdActivity screen = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        // The two new entries differ only in their last character, so the screen stops with a
        // toast and sends nothing.
        submit(screen, "zti123456", "zti654321", "zti654320");
        assertEquals("新密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(TestBackend.writes().isEmpty());

        submit(screen, "zti123456", "zti654321", "zti654321");
        // The screen finishes only after work outside the main looper returns. The loop polls up
        // to 200 times at 25 ms, about 5 s in all, and idles the looper each round so the finish
        // posted back can run.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        List<JsonObject> writes = TestBackend.writes();
        assertEquals("user/editPwd", writes.get(0).get("path").getAsString());
        JsonObject params = writes.get(0).getAsJsonObject("params");
        // The password fields go out as these fixed hex strings, not as the typed text.
        assertEquals("8840bb5159ddcbc16756efba60a0e60c", params.get("oldPassword").getAsString());
        assertEquals("9686a517385866ab2ec10181dee5d7d1", params.get("newPassword").getAsString());
        assertEquals("Bearer zti-token-1", writes.get(0).get("authorization").getAsString());
    }
}
