/*
 * Robolectric tests of measuring, signed in on the "com/zt/pm2x/measure" data. Company measuring
 * runs from the project list, where a choice dialog offers creating a record (item 0) or showing
 * the records (item 1), on to a record's detail. The detail's ViewPager holds four tab fragments,
 * each with a measureType argument from 1 to 4. Edits are started from a tab, and their results
 * are fed back by hand through the tab's onActivityResult. Request code 1 is used for the header
 * edit and 2 for an item edit, and the tests then check that the tab shows the new values. The
 * last test covers the project department's list, buildings and record pages.
 */
package com.zt.pm2x.measure;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.TestBackend;

/** 实测实量: the company's measuring (records, their four tabs and edits) and the project department's. */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.use("com/zt/pm2x/measure");
		Screens.signIn();
	}

	/** The company's project list, loaded. */
	private CompanyMeasureListActivity projects() {
		CompanyMeasureListActivity list = start(CompanyMeasureListActivity.class, new Intent().putExtra("orgId", "o1"));
		// Two fixture projects must load before any row is tapped.
		waitFor(() -> list.getListAdapter().getCount() == 2);
		return list;
	}

	/** The record detail of the first project's first record, with the tab fragment at page loaded. */
	private Fragment tab(int page) {
		CompanyMeasureListActivity list = projects();
		tapRow(list.getListView(), 0);
		// Item 1 of the choice dialog opens the project's records.
		chooseItem(1);
		ShowCompanyMeasureActivity records = follow(list, ShowCompanyMeasureActivity.class);
		waitFor(() -> records.getListAdapter() != null && records.getListAdapter().getCount() == 1);
		tapRow(records.getListView(), 0);
		CompanyMeasureDetailActivity detail = follow(records, CompanyMeasureDetailActivity.class);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		// The pager gets its adapter only after the record loads.
		waitFor(() -> pager.getAdapter() != null);
		pager.setCurrentItem(page);
		// The pager creates a tab's fragment only when needed, so the wait covers both the
		// fragment being added and its view being inflated.
		waitFor(() -> fragment(detail, page) != null && fragment(detail, page).getView() != null);
		return fragment(detail, page);
	}

	private static Fragment fragment(CompanyMeasureDetailActivity detail, int page) {
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			// A tab is matched by its measureType argument, page plus one: page 0 gives 1 and page
			// 3 gives 4. null is returned while no fragment matches, which is what the waits above
			// poll on.
			if (f.getArguments() != null && f.getArguments().getInt("measureType") == page + 1) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void companyMeasureIsAdded() {
		CompanyMeasureListActivity list = projects();
		assertEquals("区域:一公司   分公司:一区   项目经理:王工", text(list.getListView(), 0, R.id.subTitle));
		tapRow(list.getListView(), 0);
		// Item 0 of the choice dialog opens the create screen for the tapped project.
		chooseItem(0);
		CreateCompanyMeasureActivity create = follow(list, CreateCompanyMeasureActivity.class);
		assertEquals("项目名称：     东湖花园", ((TextView) create.findViewById(R.id.projectName)).getText().toString());

		AlertDialog checkNames = Screens.openDialog(create.findViewById(R.id.checkName));
		// Picking item 1 of the check names selects id k2, 装饰实测.
		shadowOf(checkNames).clickOnItem(1);
		((EditText) create.findViewById(R.id.measureMan)).setText("张三");
		create.findViewById(R.id.measureDate).performClick();
		// The date picker is shown after the looper runs, and its positive button accepts the date
		// it opened with. The date is therefore matched only by pattern, which lets month and day
		// be one or two digits.
		shadowOf(Looper.getMainLooper()).idle();
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		create.findViewById(R.id.save).performClick();

		JsonObject sent = written("setAreaMeasure");
		assertEquals("p1", sent.get("projectId").getAsString());
		assertEquals("k2", sent.get("checkNameId").getAsString());
		assertEquals("装饰实测", sent.get("checkName").getAsString());
		assertEquals("张三", sent.get("measureMan").getAsString());
		assertTrue(sent.get("measureDate").getAsString().matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
		waitFor(create::isFinishing);
	}

	@Test
	public void incompleteMeasureIsNotSent() throws Exception {
		CreateCompanyMeasureActivity create = start(CreateCompanyMeasureActivity.class,
				new Intent().putExtra("orgId", "o1").putExtra("projectId", "p1").putExtra("projectName", "东湖花园"));
		create.findViewById(R.id.save).performClick();
		// An empty form shows a dialog fragment tagged "" and sends nothing.
		waitFor(() -> create.getFragmentManager().findFragmentByTag("") != null);
		assertFalse(create.isFinishing());
		assertTrue(TestBackend.writes().isEmpty());
	}

	@Test
	public void measureWithoutTheRightIsRefused() throws Exception {
		TestBackend.use("com/zt/pm2x/refused");
		CreateCompanyMeasureActivity create = start(CreateCompanyMeasureActivity.class,
				new Intent().putExtra("orgId", "o1").putExtra("projectId", "p1").putExtra("projectName", "东湖花园"));
		create.findViewById(R.id.save).performClick();
		// The refused data set shows a dialog fragment tagged "alert" instead of saving.
		waitFor(() -> create.getFragmentManager().findFragmentByTag("alert") != null);
		assertTrue(TestBackend.writes().isEmpty());
	}

	@Test
	public void recordsShowTheirScoresAndOpenTheMeasureTab() {
		View tab = tab(0).getView();
		ListView items = (ListView) tab.findViewById(R.id.listView);
		TextView headerText = (TextView) tab.findViewById(R.id.textView);
		// The four item rows and the header text load separately, so both are awaited.
		waitFor(() -> items.getAdapter().getCount() == 4 && headerText.length() > 0);
		String header = headerText.getText().toString();
		assertTrue(header, header.startsWith("项目名称：东湖花园\n楼号：1号楼\n楼层：3"));
		// a measured item shows its counts and rate, a missing item dashes
		String measured = text(items, 1, R.id.textView);
		assertTrue(measured, measured.contains("合  格  率：0.90\n是否缺项：否"));
		String missing = text(items, 2, R.id.textView);
		assertTrue(missing, missing.contains("实测点数：--") && missing.endsWith("是否缺项：是"));
	}

	@Test
	public void recordsThatArriveWhileAwayAreShown() {
		ShowCompanyMeasureActivity records = Robolectric.buildActivity(ShowCompanyMeasureActivity.class,
				new Intent().putExtra("projectId", "p1")).create().start().resume().pause().stop().get();
		waitFor(() -> records.getListAdapter() != null && records.getListAdapter().getCount() == 1);
	}

	@Test
	public void measureItemIsUpdated() {
		Fragment tab = tab(0);
		ListView items = (ListView) tab.getView().findViewById(R.id.listView);
		waitFor(() -> items.getAdapter().getCount() == 4);
		tapRow(items, 1);
		// The item row starts the update screen from the tab's activity, which is then built from
		// that intent.
		Intent edit = shadowOf(tab.getActivity()).getNextStartedActivity();
		UpdateCompanyMeasureActivity update = start(UpdateCompanyMeasureActivity.class, edit);
		assertEquals("10", ((EditText) update.findViewById(R.id.measurePoint)).getText().toString());
		((EditText) update.findViewById(R.id.qualifiedPoint)).setText("8");
		update.findViewById(R.id.save).performClick();

		JsonObject sent = written("updateMeasureDataForArea");
		assertEquals("d1", sent.get("id").getAsString());
		assertEquals("8", sent.get("qualifiedPoint").getAsString());
		assertEquals("1", sent.get("measureType").getAsString());
		waitFor(update::isFinishing);
		// The edit's result goes back to the tab with request code 2. The row then shows 8
		// qualified out of the 10 measured points, and so 8 / 10 = 0.80.
		tab.onActivityResult(2, Activity.RESULT_OK, shadowOf(update).getResultIntent());
		assertTrue(text(items, 1, R.id.textView).contains("合格点数：8\n合  格  率：0.80"));
	}

	@Test
	public void recordPhotoIsUploaded() throws Exception {
		Fragment tab = tab(0);
		TextView header = (TextView) tab.getView().findViewById(R.id.textView);
		waitFor(() -> header.length() > 0);
		tab.getView().findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		Screens.shoot(tab.getActivity());
		Intent preview = Screens.next(tab.getActivity(), com.zt.pm2.drawingreview.PhotoPreviewActivity.class);
		// The preview gets the upload address for measure pictures.
		assertEquals("/padPm2X.do?method=setMeasurePic", preview.getStringExtra("url"));
		com.zt.pm2.drawingreview.PhotoPreviewActivity upload = start(com.zt.pm2.drawingreview.PhotoPreviewActivity.class, preview);
		upload.findViewById(R.id.submit).performClick();

		JsonObject sent = written("setMeasurePic");
		// the photo belongs to the loaded record, not to the record list's row
		assertEquals("m1", sent.get("parentId").getAsString());
		assertEquals("1", sent.get("measureType").getAsString());
	}

	@Test
	public void missingItemIsSentAlone() {
		// The item is handed over by hand with an empty map, as a missing item of measureType 2.
		Intent edit = new Intent().putExtra("id", "d2").putExtra("measureType", "2").putExtra("position", "1");
		com.evtatro.data.ValueMapHolder item = new com.evtatro.data.ValueMapHolder();
		item.setValues(new java.util.HashMap<String, Object>());
		edit.putExtra("map", item);
		UpdateCompanyMeasureActivity update = start(UpdateCompanyMeasureActivity.class, edit);
		((Switch) update.findViewById(R.id.status)).setChecked(true);
		// With the missing switch on, only the missing-item call is sent, carrying status "1" and
		// no points.
		update.findViewById(R.id.save).performClick();

		JsonObject sent = written("updateMeasureMissItemForArea");
		assertEquals("1", sent.get("status").getAsString());
		assertEquals("d2", sent.get("id").getAsString());
		assertFalse(sent.has("measurePoint"));
	}

	@Test
	public void recordHeaderIsEdited() {
		Fragment tab = tab(0);
		View header = tab.getView().findViewById(R.id.textView);
		waitFor(() -> ((TextView) header).getText().length() > 0);
		((View) header.getParent().getParent()).performClick();
		UpdateCompanyMeasureInfoActivity edit = start(UpdateCompanyMeasureInfoActivity.class,
				shadowOf(tab.getActivity()).getNextStartedActivity());
		assertEquals("木一班", ((EditText) edit.findViewById(R.id.woodTeam)).getText().toString());
		AlertDialog buildings = Screens.openDialog(edit.findViewById(R.id.buildingName));
		shadowOf(buildings.getListView()).performItemClick(0);
		// Items 0 and 2 of the building list are checked, giving 1号楼 and 3号楼.
		shadowOf(buildings.getListView()).performItemClick(2);
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		edit.findViewById(R.id.save).performClick();

		JsonObject sent = written("updateActualMeasureXNormal");
		// the checked buildings replace the record's, joined in list order
		assertEquals("1号楼,3号楼", sent.get("buildingName").getAsString());
		assertEquals("m1", sent.get("id").getAsString());
		assertEquals("东湖花园", sent.get("projectName").getAsString());
		waitFor(edit::isFinishing);
		// The header edit comes back with request code 1 and updates the header text.
		tab.onActivityResult(1, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
		assertTrue(((TextView) header).getText().toString().contains("楼号：1号楼,3号楼\n"));
		// the editor opened again starts from the edit, not from the record as loaded
		((View) header.getParent().getParent()).performClick();
		UpdateCompanyMeasureInfoActivity again = start(UpdateCompanyMeasureInfoActivity.class,
				shadowOf(tab.getActivity()).getNextStartedActivity());
		assertEquals("1号楼,3号楼", ((TextView) again.findViewById(R.id.buildingName)).getText().toString());
	}

	@Test
	public void senseItemsStandUnderTheirHeadings() {
		// Page 3 is the tab with measureType 4, the sense items.
		Fragment tab = tab(3);
		ListView items = (ListView) tab.getView().findViewById(R.id.listView);
		// four headings, each before its items; a type out of 1 to 4 is dropped
		waitFor(() -> items.getAdapter().getCount() == 8);
		assertEquals("混凝土工程（40分）", text(items, 1, R.id.textView));
		assertTrue(text(items, 2, R.id.textView).startsWith("检查内容：梁柱"));
		assertEquals("砌体工程（25分）", text(items, 3, R.id.textView));
		assertTrue(text(items, 4, R.id.textView).startsWith("检查内容：墙面"));
		assertEquals("安装工程（10分）", text(items, 6, R.id.textView));

		tapRow(items, 4);
		// Row 4 is the 墙面 item, and its update screen is built from the intent the tab started.
		UpdateCompanySenseActivity update = start(UpdateCompanySenseActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity());
		assertEquals("墙面", ((TextView) update.findViewById(R.id.senseContent)).getText().toString());
		((EditText) update.findViewById(R.id.value)).setText("3");
		update.findViewById(R.id.save).performClick();
		JsonObject sent = written("updateSenseDataForAreaNormal");
		assertEquals("s1", sent.get("id").getAsString());
		assertEquals("3", sent.get("value").getAsString());
		// missItem is sent as the string "false".
		assertEquals("false", sent.get("missItem").getAsString());
		waitFor(update::isFinishing);
		// The sense edit also comes back with request code 2, and row 4 then shows the new score.
		tab.onActivityResult(2, Activity.RESULT_OK, shadowOf(update).getResultIntent());
		assertTrue(text(items, 4, R.id.textView).contains("得分：3\n"));
	}

	@Test
	public void projectDepartmentMeasureShowsTheBuildingsRecords() {
		ProjectMeasureListActivity list = start(ProjectMeasureListActivity.class, new Intent().putExtra("orgId", "o1"));
		waitFor(() -> list.getListAdapter().getCount() == 1);
		tapRow(list.getListView(), 0);
		ProjectMeasureActivity buildings = follow(list, ProjectMeasureActivity.class);
		waitFor(() -> buildings.getListAdapter().getCount() == 1);
		// The building's row sums up each kind of work by the floors measured and its score rate.
		assertTrue(text(buildings.getListView(), 0, R.id.textView).contains("砌体--已测层数:2     得分率0.80"));
		tapRow(buildings.getListView(), 0);
		ProjectMeasureDetailActivity detail = follow(buildings, ProjectMeasureDetailActivity.class);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
		waitFor(() -> !detail.getSupportFragmentManager().getFragments().isEmpty());
		View page = detail.getSupportFragmentManager().getFragments().get(0).getView();
		ListView records = (ListView) page.findViewById(R.id.listView);
		// The first page's records load asynchronously; its single record shows floor, teams,
		// rate, measurer and date on separate lines.
		waitFor(() -> records.getAdapter().getCount() == 1);
		assertEquals("1、\n楼层：3\n木工班：木一班\n混凝土班：砼二班\n实测得分率：92.50%\n实测人员：张三\n实测日期：2021-5-6",
				text(records, 0, R.id.textView));
		assertEquals(4, pager.getAdapter().getCount());
	}
}
