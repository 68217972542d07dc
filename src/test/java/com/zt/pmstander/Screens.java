package com.zt.pmstander;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test helper: starts ZT screens against the backend stand-in and waits for their answers. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads), at most ten seconds. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screens' background tasks (AsyncTask) have run and their results reached the screen. */
    static void settle() {
        // A pool thread that has taken a task but not yet started it counts neither as active nor as queued:
        // a mark run after the tasks given to execute() closes that gap for them.
        CountDownLatch serialDone = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(serialDone::countDown);
        until(() -> serialDone.getCount() == 0);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of the list as a user would. */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static Intent next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started != null ? started : shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Starts the screen that activity started last, with the intent it was given. */
    static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent intent = next(activity);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of the view id in row position of the list. */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Takes a photo: taps the camera button, writes a picture where the camera was told to, and returns to the screen. */
    static void shoot(Activity activity, int button) throws IOException {
        activity.findViewById(button).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button if a dialog is on top. */
    static void confirmIfAsked() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            confirm();
        }
    }

    /** The message of the dialog on top. */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Picks row which of the list dialog on top. */
    static void choose(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The parameters of the last write of that name the backend stand-in recorded; waits for it. */
    static JsonObject written(String name) {
        JsonObject[] found = new JsonObject[1];
        until(() -> {
            try {
                for (JsonObject write : TestBackend.writes()) {
                    if (write.get("name").getAsString().equals(name)) {
                        found[0] = write.getAsJsonObject("params");
                    }
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
