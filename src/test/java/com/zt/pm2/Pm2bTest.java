package com.zt.pm2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.TestBackend;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Waiting for the backend stand-in in the tests of pm2 part B. */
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
}
