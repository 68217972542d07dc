package com.zt.pm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evtatro.data.AppConfig;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.TestBackend;

/** Test helper: runs pm2 screens against the backend stand-in and follows the screens they open. */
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

	/**
	 * The screen started as the system starts it. On a device the window's first layout comes long before the
	 * stand-in's answers to the requests onCreate sends, so the window is added and laid out here before the main
	 * looper runs those answers (a page of a ViewPager, for one, exists only after that layout).
	 */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return show(Robolectric.buildActivity(screen, intent).create().start().postCreate(null).resume());
	}

	/** The resumed screen laid out and shown, before the main looper runs its requests' answers. */
	public static <T extends Activity> T show(ActivityController<T> controller) {
		T activity = controller.get();
		ReflectionHelpers.setField(activity, "mDecor", activity.getWindow().getDecorView());
		ReflectionHelpers.callInstanceMethod(activity, "makeVisible");
		List<?> roots = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mRoots");
		Object root = roots.get(roots.size() - 1);
		ReflectionHelpers.callInstanceMethod(root, "doTraversal");
		return controller.visible().topActivityResumed(true).get();
	}

	/** The screen that from opened last, started with the intent from gave it. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return start(screen, next(from, screen));
	}

	/** The intent of the screen that from opened last, which must be screen. */
	public static Intent next(Activity from, Class<? extends Activity> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The text of the view viewId in the row at position of a list. */
	public static String text(AdapterView<?> list, int position, int viewId) {
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/** The text of the child-th view of the row at position, for rows the screens build in code. */
	public static String cell(AdapterView<?> list, int position, int child) {
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		return ((TextView) ((android.view.ViewGroup) row).getChildAt(child)).getText().toString();
	}

	/** A tap on the row at position of a list. */
	public static void tapRow(AdapterView<?> list, int position) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		View row = adapter.getView(position, null, list);
		list.performItemClick(row, position, adapter.getItemId(position));
	}

	/** A tap on a group of an expandable list. */
	public static void tapGroup(ExpandableListView list, int group) {
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getExpandableListAdapter().getGroupView(group, false, null, list), flat, group);
	}

	/** A tap on a child of an expanded group. */
	public static void tapChild(ExpandableListView list, int group, int child) {
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		list.performItemClick(list.getExpandableListAdapter().getChildView(group, child, false, null, list), flat, child);
	}

	/** A tap on an item of the screen's options menu. */
	public static void menu(Activity screen, int itemId) {
		shadowOf(screen).clickMenuItem(itemId);
	}

	/** A tap on a button (AlertDialog.BUTTON_POSITIVE ...) of the dialog shown last. */
	public static void dialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** A small photo file, as the camera or the album leaves one. */
	public static String photo(String name) throws Exception {
		File file = new File(System.getProperty("java.io.tmpdir"), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	/** Answers the camera screen opened last: a photo is left where it was asked to write one. */
	public static void shoot(Activity screen) throws Exception {
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		File file = new File(out.getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Taps view until it opens a dialog: the lists it offers load from the stand-in first. */
	public static AlertDialog openDialog(View view) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		waitFor(() -> {
			view.performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != before;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The options menu screen makes, on a platform menu (action views included). */
	public static android.view.Menu optionsMenu(Activity screen) {
		android.view.Menu menu = new android.widget.PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
		screen.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Chooses the item at position of the list dialog shown last. */
	public static void chooseItem(int position) {
		org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
	}

	/** Answers the photo chooser (SelectPicActivity) that screen opened with the photo at path. */
	public static void pickPhoto(Activity screen, String path) {
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.zt.pm2.branchPredictionrisk.SelectPicActivity", chooser.getComponent().getClassName());
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("photo_path", path));
	}

	/** The form fields of the last write named name the stand-in recorded, once it has one. */
	public static JsonObject written(String name) {
		final JsonObject[] found = new JsonObject[1];
		waitFor(() -> {
			try {
				List<JsonObject> writes = TestBackend.writes();
				for (JsonObject write : writes) {
					if (name.equals(write.get("name").getAsString())) {
						found[0] = write.getAsJsonObject("params");
					}
				}
				return found[0] != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return found[0];
	}
}
