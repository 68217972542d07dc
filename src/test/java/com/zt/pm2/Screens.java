package com.zt.pm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtatro.data.AppConfig;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helper of part zt-pm2a: runs its screens against the backend stand-in and follows the screens they open. */
public final class Screens {

	private Screens() {
	}

	/** The session every request sends as cookie JSESSIONID. */
	public static void signIn() {
		AppConfig.setToken("s-pm2a");
	}

	/** Runs the main looper until done holds: Volley and the AsyncTasks answer from other threads. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that from opened last, started with the intent from gave it. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return start(screen, next);
	}

	/** The text of the view viewId in the row at position of a list. */
	public static String text(AdapterView<?> list, int position, int viewId) {
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/** A tap on the row at position of a list. */
	public static void tapRow(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View row = adapter.getView(position, null, list);
		list.performItemClick(row, position, adapter.getItemId(position));
	}
}
