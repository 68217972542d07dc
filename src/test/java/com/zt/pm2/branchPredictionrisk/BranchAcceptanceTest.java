/*
 * Drives the branch acceptance screens under Robolectric with the answers under com/zt/pm2a/branch
 * after signing in. record() walks from the project list to the first record and waits for both of
 * its requests. row() and problemList() find detail rows by their label key, and items() opens the
 * acceptance items screen from a given row. Most tests end by reading the parameters of a named
 * write through written(). The problem-record tests build their intent directly through problem(),
 * and the camera tests exercise the picture chooser with and without recreation.
 */
package com.zt.pm2.branchPredictionrisk;

import static com.zt.pm2.Screens.follow;
import static com.zt.pm2.Screens.menu;
import static com.zt.pm2.Screens.next;
import static com.zt.pm2.Screens.pickPhoto;
import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.tapGroup;
import static com.zt.pm2.Screens.tapRow;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static com.zt.pm2.Screens.written;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.android.volley.RequestQueue;
import com.evtatro.data.ValueMapHolder;
import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import backend.TestBackend;

/** 分部预验: the project list, the record, its acceptance items and its problem records. */
@RunWith(RobolectricTestRunner.class)
public class BranchAcceptanceTest {

	/**
	 * Fixed encoded string, passed as the problem record's problemImgStr and, in the reviewer
	 * test, as its reformImgStr.
	 */
	private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	@Before
	public void setUp() throws Exception {
		// The answer set is chosen before signing in, so the sign-in request is answered from it
		// too.
		TestBackend.use("com/zt/pm2a/branch");
		Screens.signIn();
	}

	/** The record of the first project of the list, loaded. */
	private RecordDetailActivity record() {
		BranchPredictionriskBaseActivity list = start(BranchPredictionriskBaseActivity.class, new Intent());
		// The branch answers list two projects, and the first is the one opened.
		waitFor(() -> list.getListAdapter().getCount() == 2);
		tapRow(list.getListView(), 0);
		RecordDetailActivity record = follow(list, RecordDetailActivity.class);
		// the record and its problem list come on requests of their own
		waitFor(() -> record.getListAdapter().getCount() > 0 && problemList(record).getAdapter().getCount() == 1);
		return record;
	}

	/**
	 * The problem list is embedded in the detail row labelled "proList": the row's view is built
	 * through the adapter, and its inner listL list is returned.
	 */
	private static ListView problemList(RecordDetailActivity record) {
		ListView rows = record.getListView();
		View problems = rows.getAdapter().getView(row(record, rows, "proList"), null, rows);
		return (ListView) problems.findViewById(R.id.listL);
	}

	/**
	 * Scans the adapter items as maps and returns the first position whose "fieldLabelfield"
	 * equals key; a missing key fails the test with an AssertionError naming it.
	 */
	private static int row(Activity screen, ListView rows, String key) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (key.equals(((Map) rows.getAdapter().getItem(i)).get("fieldLabelfield"))) {
				return i;
			}
		}
		throw new AssertionError(key);
	}

	/** The acceptance items of the record's only group, opened from the record row key. */
	private CommonUpdateActivity items(String key) {
		RecordDetailActivity record = record();
		ListView rows = record.getListView();
		int position = row(record, rows, key);
		// The acceptanceDate row is opened by clicking its first child view, which is built here
		// with a null convertView; other rows are opened by a row tap.
		if ("acceptanceDate".equals(key)) {
			((ViewGroup) rows.getAdapter().getView(position, null, rows)).getChildAt(0).performClick();
		} else {
			tapRow(rows, position);
		}
		CommonUpdateActivity items = follow(record, CommonUpdateActivity.class);
		ExpandableListView groups = (ExpandableListView) items.findViewById(R.id.expandListView);
		// The only group is expanded, and its four items arrive on a request after the tap, so
		// their count is awaited.
		tapGroup(groups, 0);
		waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 4);
		return items;
	}

	@Test
	public void listOpensTheRecord() {
		RecordDetailActivity record = record();
		ListView rows = record.getListView();
		// Each field is located by its label key, not by position, so reordered rows do not break
		// these checks.
		assertEquals("地基与基础", text(rows, row(record, rows, "branchTypeCheck"), R.id.fieldContent));
		assertEquals("问题2项\n已整改1项", text(rows, row(record, rows, "countProblemRecord"), R.id.fieldContent));
		assertEquals("1、问题:", Screens.cell(problemList(record), 0, 0));
	}

	@Test
	public void refreshReplacesTheProblemRows() {
		RecordDetailActivity record = record();
		// A one-element array lets the listener lambda count finished requests, since a captured
		// local has to be effectively final.
		int[] done = {0};
		((RequestQueue) ReflectionHelpers.getField(record, "requestQueue")).addRequestFinishedListener(request -> done[0]++);
		// two refreshes before any answer: two record and two problem-list requests
		menu(record, R.id.menu_refresh);
		menu(record, R.id.menu_refresh);
		// Two refreshes make four requests, so waiting for four finishes means both answers of
		// each refresh have landed.
		waitFor(() -> done[0] == 4);
		// After both refreshes the problem list still holds one row, so the second answer replaces
		// the rows of the first.
		assertEquals(1, problemList(record).getAdapter().getCount());
	}

	@Test
	public void projectManagerSignsTheRecord() {
		RecordDetailActivity record = record();
		ListView rows = record.getListView();
		View sign = rows.getAdapter().getView(row(record, rows, "managerSignState"), null, rows);
		((ViewGroup) sign).getChildAt(1).findViewById(R.id.fieldContent).performClick();
		// Confirming the sign dialog writes updatePredictionriskRecord with the managerSign flag.
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("managerSign", written("updatePredictionriskRecord").get("updateFlg").getAsString());
	}

	@Test
	public void projectChecksAreGroupedByCheckProject() {
		CommonUpdateActivity items = items("applyDate");
		ExpandableListView groups = (ExpandableListView) items.findViewById(R.id.expandListView);
		// The first child of the group is a header item that carries the check project name as its
		// item code, with "tag" as its parent code.
		ProblemItem header = (ProblemItem) groups.getExpandableListAdapter().getChild(0, 0);
		assertEquals("现场准备工作", header.getItemCode());
		assertEquals("tag", header.getParentCode());
		// The fourth child, at index 3, is a check whose answer is "no", shown by its No toggle on
		// and its Yes toggle off.
		View check = groups.getExpandableListAdapter().getChildView(0, 3, false, null, groups);
		assertTrue(((ToggleButton) check.findViewById(R.id.toggleButtonNo)).isChecked());
		assertFalse(((ToggleButton) check.findViewById(R.id.toggleButton)).isChecked());
	}

	@Test
	public void failedCheckLeadsToAProblemPhoto() throws Exception {
		CommonUpdateActivity items = items("acceptanceDate");
		ExpandableListView groups = (ExpandableListView) items.findViewById(R.id.expandListView);
		View check = groups.getExpandableListAdapter().getChildView(0, 3, false, null, groups);
		// A No tap writes at once: record k2, flag checkResultByCompanyYesNo and value "no".
		check.findViewById(R.id.toggleButtonNo).performClick();
		JsonObject sent = written("updateBranchAcceptanceRecord");
		assertEquals("k2", sent.get("id").getAsString());
		assertEquals("checkResultByCompanyYesNo", sent.get("updateFlg").getAsString());
		assertEquals("no", sent.get("updateVal").getAsString());

		// The items screen then starts the problem-photo screen, which is awaited before it is
		// followed.
		waitFor(() -> shadowOf(items).peekNextStartedActivity() != null);
		AddUploadPicMenuActivity add = follow(items, AddUploadPicMenuActivity.class);
		menu(add, R.id.menu_icon_carme);
		pickPhoto(add, Screens.photo("rebar.png"));
		menu(add, R.id.menu_top_save);
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// The problem write is tied to record b1 and carries the description and a limit of 7
		// days.
		JsonObject problem = written("setProblemRecordStore");
		assertEquals("b1", problem.get("parentId").getAsString());
		assertEquals("钢筋间距", problem.get("problemDescribe").getAsString());
		assertEquals("7", problem.get("limitNumberDays").getAsString());
	}

	@Test
	public void acceptanceResultIsSubmitted() {
		CommonUpdateActivity items = items("acceptanceDate");
		menu(items, R.id.menu_top_menusave);
		AlertDialog result = Screens.latestDialog();
		((Spinner) result.findViewById(R.id.resultCheckSpinner)).setSelection(1);
		// An always-true wait gives the spinner's selection a turn to be delivered before the
		// dialog is confirmed.
		waitFor(() -> true);
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		JsonObject sent = written("updatePredictionriskRecord");
		assertEquals("acceptancePeople", sent.get("updateFlg").getAsString());
		// Selection 1 of the result spinner is sent as "pass".
		assertEquals("pass", sent.get("acceptanceResult").getAsString());
		waitFor(items::isFinishing);
	}

	@Test
	public void problemPhotoOpensFullSize() {
		RecordDetailActivity record = record();
		ListView rows = record.getListView();
		tapRow(problemList(record), 0);
		ShowProblemRecordActivity problem = follow(record, ShowProblemRecordActivity.class);
		((ViewGroup) problem.getListAdapter().getView(1, null, problem.getListView())).getChildAt(0).performClick();
		ShowUploadPicMenuActivity photo = follow(problem, ShowUploadPicMenuActivity.class);
		assertNotNull(((ImageView) photo.findViewById(R.id.showImgPhotoView)).getDrawable());
	}

	/** A problem record screen as the record opens it, in process state state. */
	private ShowProblemRecordActivity problem(String state, String reformPhoto) {
		// Builds the problem record as a map wrapped in a ValueMapHolder and passes it as itemMap,
		// with both rectification and acceptance rights set to true.
		Map<String, Object> problem = new HashMap<String, Object>();
		problem.put("id", "pr1");
		problem.put("problemImgStr", PHOTO);
		problem.put("reformImgStr", reformPhoto);
		ValueMapHolder holder = new ValueMapHolder();
		holder.setValues(problem);
		Intent intent = new Intent().putExtra("id", "pr1").putExtra("rectifCando", true).putExtra("acceptanceCando", true)
				.putExtra("processState", state).putExtra("itemMap", holder);
		return start(ShowProblemRecordActivity.class, intent);
	}

	@Test
	public void rectifierAddsTheReformPhoto() throws Exception {
		// In process state "2" with no reform photo, the add menu item is visible.
		ShowProblemRecordActivity problem = problem("2", "");
		assertTrue(Screens.optionsMenu(problem).findItem(R.id.add_menu).isVisible());
		menu(problem, R.id.add_menu);
		UpdateUploadPicMenuActivity update = follow(problem, UpdateUploadPicMenuActivity.class);
		menu(update, R.id.menu_icon_carme);
		pickPhoto(update, Screens.photo("reform.png"));
		((android.widget.EditText) update.findViewById(R.id.describeText)).setText("已加密钢筋");
		menu(update, R.id.menu_top_save);
		// The reform save writes imgReform together with the typed text and the picked file's
		// name.
		JsonObject sent = written("updateProblemRecordStore");
		assertEquals("pr1", sent.get("id").getAsString());
		assertEquals("imgReform", sent.get("flgChange").getAsString());
		assertEquals("已加密钢筋", sent.get("text").getAsString());
		assertEquals("reform.png", sent.get("fileName").getAsString());
	}

	@Test
	public void acceptorReviewsTheReform() {
		// State "1" with a reform photo present puts the review field at row 10, and clicking it
		// opens the check-result dialog.
		ShowProblemRecordActivity problem = problem("1", PHOTO);
		View review = problem.getListAdapter().getView(10, null, problem.getListView());
		review.findViewById(R.id.fieldContent).performClick();
		((Spinner) Screens.latestDialog().findViewById(R.id.checkResultSpinner)).setSelection(1);
		waitFor(() -> true);
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		JsonObject sent = written("updateProblemRecordStore");
		assertEquals("checkResult", sent.get("flgChange").getAsString());
		// Selection 1 of the check result is sent as "ok" under the checkResult flag.
		assertEquals("ok", sent.get("text").getAsString());
	}

	@Test
	public void cameraPhotoIsHandedBack() {
		// External storage is reported as mounted before the chooser starts.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		SelectPicActivity chooser = start(SelectPicActivity.class, new Intent());
		chooser.findViewById(R.id.btn_take_photo).performClick();
		// The take-photo button starts the system image-capture action.
		Intent camera = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns RESULT_OK with an empty intent, so the photo path in the chooser's
		// result has to come from the chooser itself; here it ends in .jpg.
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertTrue(shadowOf(chooser).getResultIntent().getStringExtra("photo_path").endsWith(".jpg"));
	}

	@Test
	public void cameraPhotoSurvivesTheChooserBeingRecreated() {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ActivityController<SelectPicActivity> controller = Robolectric.buildActivity(SelectPicActivity.class).setup();
		controller.get().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		// the system destroys the chooser while the camera is in front
		SelectPicActivity chooser = controller.recreate().get();
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// The new chooser still reports a .jpg path, so the path set before the camera started
		// survives recreation.
		assertTrue(shadowOf(chooser).getResultIntent().getStringExtra("photo_path").endsWith(".jpg"));
	}
}
