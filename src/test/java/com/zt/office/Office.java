package com.zt.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtatro.data.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.TestBackend;

/** Test helper: runs the office screens against the backend stand-in and follows the screens they open. */
public final class Office {

	private Office() {
	}

	/** Answers from src/test/resources/com/zt/office/folder, signed in as the user of its users.json. */
	public static void backend(String folder) throws Exception {
		TestBackend.use("com/zt/office/" + folder);
		AppConfig.setPhone("13900000001");
		AppConfig.setToken("office-session");
	}

	/** The writes the stand-in recorded since backend(...). */
	public static List<JsonObject> writes() {
		try {
			return TestBackend.writes();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until done holds: Volley and the AsyncTasks answer from other threads. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Starts a screen as a device shows it: its window (and action bar menu) is up before the
	 * background loads it starts come back, so those wait on the AsyncTask queue until then.
	 */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		CountDownLatch shown = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				shown.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			return Robolectric.buildActivity(screen, intent).setup().get();
		} finally {
			shown.countDown();
		}
	}

	public static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	/** The screen that from opened last, started with the intent from gave it. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** A tap on the row at position of a list (header and footer rows count). */
	public static void tapRow(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View row = adapter.getView(position, null, list);
		list.performItemClick(row, position, adapter.getItemId(position));
	}

	/** The rows of a list without its footer. */
	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** A tap on the group or child row at flat position of an expandable list. */
	public static void tapRow(ExpandableListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The list a dialog shows as its own view (the attachment and opinion lists). */
	public static ListView dialogList() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup view = dialog == null ? null : (ViewGroup) shadowOf(dialog).getView();
		return view == null ? null : (ListView) view.getChildAt(0);
	}
}
