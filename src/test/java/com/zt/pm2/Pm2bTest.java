package com.zt.pm2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Assert;
import org.robolectric.Robolectric;

import backend.TestBackend;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Waiting for the backend stand-in in the tests of pm2 screens. */
public final class Pm2bTest {
    private Pm2bTest() {
    }

    /** Runs the main looper until cond holds (at most 10 s), while the stand-in answers. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for the backend stand-in");
    }

    /** How many writes the backend stand-in has recorded since the test's TestBackend.use. */
    public static int writeCount() {
        try {
            return TestBackend.writes().size();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row at position, as the user does. */
    public static void tapRow(ListView list, int position) {
        shadowOf(list).performItemClick(position);
    }

    /** The screen that from started last, which must be a cls, created and shown. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no screen started", started);
        Assert.assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Builds every row of the list, as scrolling through it would. */
    public static void renderAll(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list);
        }
    }
}
