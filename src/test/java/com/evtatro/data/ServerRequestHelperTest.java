/*
 * Points the test backend at a set of responses and posts a form to an unknown method from a
 * worker thread. It then checks the string that comes back and the toast that follows.
 */
package com.evtatro.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.TestBackend;

/** A request the server can't answer fails with "failure", and the message shows on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestHelperTest {

    @Test
    public void failedRequestOffTheMainThreadShowsTheMessage() throws Exception {
        TestBackend.use("com/zt/expired");
        // A one-element array lets the lambda hand back its result, since captured locals must be
        // effectively final.
        final String[] answer = new String[1];
        Thread request = new Thread(() -> {
            try {
                answer[0] = new ServerRequestHelper().postForm(AppConfig.getServerUrl() + "/pad.do?method=noSuchList",
                        new HashMap<String, String>(), "s");
            } catch (Exception e) {
                answer[0] = e.toString();
            }
        });
        request.start();
        request.join();
        assertEquals("failure", answer[0]);
        // The message is posted to the main looper from the worker thread, so the looper must run
        // before the toast exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("访问失败，请检查网络信号是否正常，稍后重试...", ShadowToast.getTextOfLatestToast());
    }
}
