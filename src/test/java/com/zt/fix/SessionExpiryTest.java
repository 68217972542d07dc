/*
 * Posts a form to the canned backend from a separate thread and checks that postForm returns
 * "failure". The fixture answers as for a lapsed session. The request also leaves a dialog on the
 * main looper. Pressing the dialog's negative button clears AppConfig's token and starts
 * MainActivity.
 */
package com.zt.fix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import backend.TestBackend;

/** An answer {"login":"N"}: the request fails, and the timeout dialog leads back to the launcher without the session. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void expiredSessionLeadsBackToTheLauncher() throws Exception {
        TestBackend.use("com/zt/expired");
        AppConfig.setToken("old-session");
        final String[] answer = new String[1];
        // The request runs on its own thread, and the join below waits for it. The one-element
        // array carries out either the result or the exception's text.
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    answer[0] = new ServerRequestHelper().postForm(AppConfig.getServerUrl() + "/pad.do?method=getNews",
                            new HashMap<String, String>(), AppConfig.getToken());
                } catch (Exception e) {
                    // An exception becomes its text, so the assertion below fails showing that
                    // message.
                    answer[0] = e.toString();
                }
            }
        });
        request.start();
        request.join();
        assertEquals("failure", answer[0]);

        // The dialog is posted to the main looper from the request thread; idling lets it show
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the one that leads back to the launcher here.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The token set at the start is gone after the press.
        assertNull(AppConfig.getToken());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
