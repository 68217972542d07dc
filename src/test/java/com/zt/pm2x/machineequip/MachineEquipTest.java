/*
 * Robolectric tests of equipment management, signed in on the "com/zt/pm2x/machine" data. The
 * tests walk from the project list to a project's machines and a machine's details, then to the
 * records screen. That screen holds maintenance records at fragment 0 and fault records at
 * fragment 1 in a ViewPager. Adding a record goes through AddMaintenanceActivity. It needs two
 * photos, each from the camera (dialog item 0) or the album (item 1). One test saves and restores
 * the records screen to check that an add still reloads the page that is shown.
 */
package com.zt.pm2x.machineequip;

import static com.zt.pm2.Screens.chooseItem;
import static com.zt.pm2.Screens.follow;
import static com.zt.pm2.Screens.menu;
import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.tapRow;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static com.zt.pm2.Screens.written;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.TestBackend;

/** 设备管理: projects, their machines, a machine's details and its maintenance and fault records. */
@RunWith(RobolectricTestRunner.class)
public class MachineEquipTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.use("com/zt/pm2x/machine");
		Screens.signIn();
	}

	/**
	 * These extras name equipment e1 in project p1 for the records and add screens.
	 */
	private static Intent maintenance() {
		return new Intent().putExtra("parentId", "e1").putExtra("projectId", "p1");
	}

	/**
	 * The page is taken by its index in the fragment manager's list; the tests treat index 0 as
	 * maintenance and index 1 as faults.
	 */
	private static ListFragment page(MaintenanceActivity screen, int index) {
		return (ListFragment) screen.getSupportFragmentManager().getFragments().get(index);
	}

	@Test
	public void machineDetailsOpenItsRecords() {
		ProjectActivity projects = start(ProjectActivity.class, new Intent().putExtra("orgId", "o1"));
		waitFor(() -> projects.getListAdapter().getCount() == 2);
		assertEquals("区域公司:一公司   项目经理:王工", text(projects.getListView(), 0, R.id.subTitle));
		tapRow(projects.getListView(), 0);
		MachineEquipListActivity machines = follow(projects, MachineEquipListActivity.class);
		assertEquals("东湖花园", machines.getTitle());
		// The adapter stays null until the machines arrive, so it is checked before its count.
		waitFor(() -> machines.getListAdapter() != null && machines.getListAdapter().getCount() == 2);
		assertEquals("现场编号:TC-02", text(machines.getListView(), 1, R.id.num));
		tapRow(machines.getListView(), 0);
		MachineEquipDetailActivity detail = follow(machines, MachineEquipDetailActivity.class);
		TextView drivers = (TextView) detail.findViewById(R.id.subTitle3);
		// The detail text is filled after an asynchronous load, so its driver field is awaited.
		waitFor(() -> drivers.length() > 0);
		// a construction hoist has two drivers and two fall arresters
		assertTrue(drivers.getText().toString().startsWith("司机1姓名：钱一\n司机1证件编号：D1\n司机2姓名：孙二"));
		assertTrue(((TextView) detail.findViewById(R.id.subTitle1)).getText().toString().contains("\n防坠器2检测日期（最近）：2021-04-01\n"));
		// the model line shows the model, not the site number
		assertTrue(((TextView) detail.findViewById(R.id.subTitle1)).getText().toString().contains("\n设备规格型号：SC200\n"));

		detail.findViewById(R.id.maintenance).performClick();
		// Only the started intent is checked, to see that it carries the machine's parentId and
		// projectId.
		Intent records = Screens.next(detail, MaintenanceActivity.class);
		assertEquals("e1", records.getStringExtra("parentId"));
		assertEquals("p1", records.getStringExtra("projectId"));
	}

	@Test
	public void tabsShowMaintenanceAndFaultRecords() {
		MaintenanceActivity screen = start(MaintenanceActivity.class, maintenance());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.vp);
		// Both pages must exist and both must have loaded before either row is read.
		waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2
				&& page(screen, 0).getListAdapter() != null && page(screen, 1).getListAdapter() != null);
		assertEquals("保养人:吴八   监督人:郑九\n日期:2021-06-02\n周期:每月", text(page(screen, 0).getListView(), 0, R.id.text));
		assertEquals("记录人:吴八\n记录时间:2021-06-02\n故障:制动失灵", text(page(screen, 1).getListView(), 0, R.id.text));
		// a tap on the fault tab turns the pager
		((ViewGroup) screen.findViewById(R.id.tl_3)).getChildAt(1).performClick();
		// The tab at index 1 turns the pager to the fault page.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void recordsReloadAfterAnAddOnceTheScreenIsRecreated() {
		// The controller is kept so this very activity can later be paused, saved and destroyed.
		ActivityController<MaintenanceActivity> first = Robolectric.buildActivity(MaintenanceActivity.class, maintenance()).create().start().postCreate(null).resume();
		MaintenanceActivity shown = Screens.show(first);
		waitFor(() -> page(shown, 0).getListAdapter() != null);
		Bundle saved = new Bundle();
		// The state is saved and the screen destroyed; a new screen is then created from that
		// bundle, as after a configuration change.
		first.pause().saveInstanceState(saved).stop().destroy();
		MaintenanceActivity restored = Screens.show(Robolectric.buildActivity(MaintenanceActivity.class, maintenance())
				.create(saved).start().restoreInstanceState(saved).postCreate(saved).resume());
		waitFor(() -> page(restored, 0).getListAdapter() != null);
		// The adapter is kept by reference, so a reload shows up as a new adapter instance.
		ListAdapter before = page(restored, 0).getListAdapter();
		menu(restored, R.id.menu_weibao);
		// The add screen starts only after an asynchronous step triggered by the menu. The test
		// with the refused data shows that this step can end in a toast instead.
		waitFor(() -> shadowOf(restored).peekNextStartedActivity() != null);
		// An OK result with no data is enough to trigger the reload.
		shadowOf(restored).receiveResult(Screens.next(restored, AddMaintenanceActivity.class), Activity.RESULT_OK, null);
		// the added record reloads the restored page that is shown
		waitFor(() -> page(restored, 0).getListAdapter() != before);
	}

	@Test
	public void faultRecordIsAdded() throws Exception {
		MaintenanceActivity screen = start(MaintenanceActivity.class, maintenance());
		menu(screen, R.id.menu_guzhang);
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		AddMaintenanceActivity add = follow(screen, AddMaintenanceActivity.class);
		// The fault menu reuses the add screen with a fault title and the cycle field hidden.
		assertEquals("故障记录添加", add.getTitle());
		assertEquals(android.view.View.GONE, add.findViewById(R.id.cycle).getVisibility());
		((EditText) add.findViewById(R.id.maintainMan)).setText("吴八");
		((EditText) add.findViewById(R.id.fault)).setText("制动失灵");
		add.findViewById(R.id.takePhoto1).performClick();
		// Item 0 of the photo dialog is the camera; shoot supplies its picture.
		chooseItem(0);
		Screens.shoot(add);
		add.findViewById(R.id.takePhoto2).performClick();
		chooseItem(0);
		Screens.shoot(add);
		add.findViewById(R.id.submit).performClick();

		JsonObject sent = written("setMaintenance");
		assertEquals("e1", sent.get("parentId").getAsString());
		// The fault menu sends type "1".
		assertEquals("1", sent.get("type").getAsString());
		assertEquals("制动失灵", sent.get("fault").getAsString());
		JsonObject files = TestBackend.writes().get(0).getAsJsonObject("files");
		// The two photo slots are sent as the files attachment and attachment1.
		assertTrue(files.has("attachment") && files.has("attachment1"));
		waitFor(add::isFinishing);
	}

	@Test
	public void recordWithoutBothPhotosIsNotSent() throws Exception {
		AddMaintenanceActivity add = start(AddMaintenanceActivity.class, new Intent().putExtra("parentId", "e1"));
		add.findViewById(R.id.takePhoto1).performClick();
		chooseItem(0);
		Screens.shoot(add);
		add.findViewById(R.id.submit).performClick();
		// With only the first photo taken, the submit is refused by a toast, nothing is written
		// and the screen stays open.
		assertEquals("照片不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertTrue(TestBackend.writes().isEmpty());
	}

	@Test
	public void cancelledCameraKeepsTheAlbumPhoto() throws Exception {
		AddMaintenanceActivity add = start(AddMaintenanceActivity.class, new Intent().putExtra("parentId", "e1"));
		for (int slot : new int[] {R.id.takePhoto1, R.id.takePhoto2}) {
			add.findViewById(slot).performClick();
			// Item 1 is the album, and its result carries the image file as the intent's data URI.
			chooseItem(1);
			shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(new File(Screens.photo("album.png")))));
		}
		add.findViewById(R.id.takePhoto1).performClick();
		chooseItem(0);
		// A cancelled retake of slot 1 keeps the album photo, so the submit still goes through and
		// the screen finishes.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		add.findViewById(R.id.submit).performClick();
		waitFor(add::isFinishing);
	}

	@Test
	public void addingWithoutTheRightIsRefused() throws Exception {
		// With the refused data set, the menu shows a permission toast and starts nothing.
		TestBackend.use("com/zt/pm2x/refused");
		MaintenanceActivity screen = start(MaintenanceActivity.class, maintenance());
		menu(screen, R.id.menu_weibao);
		waitFor(() -> "您没有权限".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
