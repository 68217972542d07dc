/*
 * Drives the completion-standard screens under Robolectric with the answers under
 * com/zt/pm2a/completion after signing in. detail() opens the first project's record and waits
 * until the record, both of its problem lists and its second-check right have all arrived. Rows
 * are found by label key through row(), and problems() returns the lists embedded in rows. Tests
 * then follow rows to the disclosure, score, evaluation store, problem, photo and labour screens,
 * checking displayed text, the parameters sent with named writes, and the toasts shown when a save
 * is refused or incomplete.
 */
package com.zt.pm2.completionUptoStandard;

import static com.zt.pm2.Screens.follow;
import static com.zt.pm2.Screens.menu;
import static com.zt.pm2.Screens.next;
import static com.zt.pm2.Screens.pickPhoto;
import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.tapChild;
import static com.zt.pm2.Screens.tapGroup;
import static com.zt.pm2.Screens.tapRow;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static com.zt.pm2.Screens.written;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.TestBackend;

/** 竣工达标: the project list, the record detail and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class CompletionRecordTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.use("com/zt/pm2a/completion");
		Screens.signIn();
	}

	/** The record detail of the first project of the list, loaded. */
	private CompletionRecordDetailActivity detail() {
		// The list shows two projects, and only the first one is opened.
		CompletionUptoStandardBaseActivity list = start(CompletionUptoStandardBaseActivity.class, new Intent());
		waitFor(() -> list.getListAdapter().getCount() == 2);
		tapRow(list.getListView(), 0);
		CompletionRecordDetailActivity detail = follow(list, CompletionRecordDetailActivity.class);
		// the detail, both problem lists and the rights come on requests of their own
		waitFor(() -> detail.getListAdapter().getCount() > 0 && problems(detail, "firstProList").getAdapter().getCount() == 1
				&& problems(detail, "secondProList").getAdapter().getCount() == 1
				&& org.robolectric.util.ReflectionHelpers.<Boolean>getField(detail, "secondCheckCando"));
		// When this returns, secondCheckCando has been read as true by reflection, so tests that
		// need the second-check right can rely on it.
		return detail;
	}

	/** The position of the detail row that shows key. */
	private static int row(CompletionRecordDetailActivity detail, String key) {
		// The first matching position is returned; an absent key fails with an AssertionError
		// naming it.
		for (int i = 0; i < detail.getListAdapter().getCount(); i++) {
			if (key.equals(((Map) detail.getListAdapter().getItem(i)).get("fieldLabelfield"))) {
				return i;
			}
		}
		throw new AssertionError(key);
	}

	/** The problem list embedded in the detail row key (firstProList, secondProList). */
	private static ListView problems(CompletionRecordDetailActivity detail, String key) {
		// The row view is built fresh through the adapter, and its inner listL is the problem
		// list.
		View row = detail.getListAdapter().getView(row(detail, key), null, detail.getListView());
		return (ListView) row.findViewById(R.id.listL);
	}

	@Test
	public void listOpensTheRecordDetail() {
		CompletionRecordDetailActivity detail = detail();
		assertEquals("东湖花园", text(detail.getListView(), row(detail, "projectName"), R.id.fieldContent));
		assertEquals("一区", text(detail.getListView(), row(detail, "areaUnit"), R.id.fieldContent));
		// The date field shows the date and the writer's name on separate lines.
		assertEquals("2020-06-01\n王工", text(detail.getListView(), row(detail, "projectApplyWriteDate"), R.id.fieldContent));
	}

	@Test
	public void dateTypedInAnotherFormIsLeftOut() {
		CompletionUptoStandardBaseActivity list = start(CompletionUptoStandardBaseActivity.class, new Intent());
		waitFor(() -> list.getListAdapter().getCount() == 2);
		menu(list, R.id.menu_news_query);
		((TextView) Screens.latestDialog().findViewById(R.id.editTextDateStart)).setText("2020/3/1");
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Both projects are still listed, so the date in slash form is not applied as a filter.
		waitFor(() -> list.getListAdapter().getCount() == 2);
	}

	@Test
	public void refreshingTwiceListsEachProblemOnce() {
		CompletionRecordDetailActivity detail = detail();
		menu(detail, R.id.menu_refresh);
		menu(detail, R.id.menu_refresh);
		// The Volley queue's mCurrentRequests set is read by reflection; once it is empty, every
		// request from both refreshes has been answered.
		java.util.Set<?> pending = org.robolectric.util.ReflectionHelpers.getField(
				org.robolectric.util.ReflectionHelpers.getField(detail, "mQueue"), "mCurrentRequests");
		waitFor(pending::isEmpty);
		// Each problem list still has one row, so a second answer replaces rows rather than adding
		// them.
		assertEquals(1, problems(detail, "firstProList").getAdapter().getCount());
		assertEquals(1, problems(detail, "secondProList").getAdapter().getCount());
	}

	@Test
	public void disclosurePhotoIsUploaded() throws Exception {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "disclosureInfo"));
		ShowDisclosureDetail disclosure = follow(detail, ShowDisclosureDetail.class);
		// The disclosure loads behind a dialog, and its cell at row 16, column 1 is read only once
		// that dialog closes.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(" \u3000\u3000良好", Screens.cell(disclosure.getListView(), 16, 1));

		menu(disclosure, R.id.menu_icon_carme);
		// The camera menu asks first through a dialog, and its yes button opens the add-photo
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn).performClick();
		DisclosurePicAddActivity add = follow(disclosure, DisclosurePicAddActivity.class);
		menu(add, R.id.menu_icon_carme);
		pickPhoto(add, Screens.photo("disclosure.png"));
		menu(add, R.id.menu_top_save);

		JsonObject sent = written("setDisclosurePhoto");
		assertEquals("c1", sent.get("id").getAsString());
		// The disclosure photo is saved for record c1 as photo type "1", with the picked file's
		// name.
		assertEquals("1", sent.get("photoType").getAsString());
		assertEquals("disclosure.png", sent.get("fileName").getAsString());
		waitFor(add::isFinishing);
	}

	@Test
	public void refusedUploadKeepsThePhoto() throws Exception {
		// The refused answers are set before the screen starts, so the upload request is refused.
		TestBackend.use("com/zt/pm2a/refused");
		// The add screen takes its photo type and record id from the intent extras.
		DisclosurePicAddActivity add = start(DisclosurePicAddActivity.class, new Intent().putExtra("photoType", "2").putExtra("id", "c1"));
		menu(add, R.id.menu_icon_carme);
		pickPhoto(add, Screens.photo("sign.png"));
		menu(add, R.id.menu_top_save);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A refused upload shows the save-failed toast and keeps the screen open with its photo.
		assertEquals("保存失败，请检查网络是否正常", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void disclosurePhotoOpensTheViewer() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "disclosureInfo"));
		ShowDisclosureDetail disclosure = follow(detail, ShowDisclosureDetail.class);
		// Row 18 of the disclosure is the photo row; its first child opens the viewer with the
		// photo's relative URL.
		View photoRow = disclosure.getListAdapter().getView(18, null, disclosure.getListView());
		((android.view.ViewGroup) photoRow).getChildAt(0).performClick();
		Intent viewer = next(disclosure, com.zt.pm2.riskmanagement.ShowPicActivity.class);
		assertEquals("/attachment/disclosure/p1.jpg", viewer.getStringExtra("imageProUrl"));
	}

	@Test
	public void selfEvaluationScoreShowsTheRates() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "projectStandardCheckScore"));
		ShowCheckResultScore score = follow(detail, ShowCheckResultScore.class);
		// (3 A + 0.5 × 1 B) / 4 rated items
		assertEquals("87.5%", ((TextView) score.findViewById(R.id.tv04)).getText().toString());
		assertEquals("85.5", ((TextView) score.findViewById(R.id.tv06)).getText().toString());
		// The fourth table is hidden for these answers.
		assertEquals(View.GONE, score.findViewById(R.id.tab4).getVisibility());
		waitFor(() -> score.getListAdapter().getCount() == 2);
		// The rated items arrive later; the first label ends with its item code.
		assertTrue(text(score.getListView(), 0, R.id.fieldLabel).endsWith("1-101"));
	}

	@Test
	public void finalScorePassesAtTheMark() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "finalScore"));
		FinalScoreDetailActivity finalScore = follow(detail, FinalScoreDetailActivity.class);
		// The first check box is on and the second is off, so the final score is shown as a pass.
		assertTrue(((CheckBox) finalScore.findViewById(R.id.checkbox1)).isChecked());
		assertFalse(((CheckBox) finalScore.findViewById(R.id.checkbox2)).isChecked());
		// The second-check line, the score table and the two list rows each come on a later
		// answer, so all three are awaited together.
		waitFor(() -> finalScore.findViewById(R.id.tvSecond).getVisibility() == View.VISIBLE
				&& ((TableLayout) finalScore.findViewById(R.id.finalScoreTab)).getChildCount() > 0
				&& finalScore.getListAdapter().getCount() == 2);
		assertEquals("二次验评合格率: \u300096%", ((TextView) finalScore.findViewById(R.id.tvSecond)).getText().toString());
	}

	@Test
	public void evaluationStoreOpensAnItem() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "projectApplyInfo"));
		ShowTestEvaluationStoreActivity store = follow(detail, ShowTestEvaluationStoreActivity.class);
		ExpandableListView groups = (ExpandableListView) store.findViewById(R.id.listExpandView);
		// The store's two groups load first, and group 0 is expanded after that.
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
		tapGroup(groups, 0);
		// the rights arrive on their own request
		waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 1
				&& org.robolectric.util.ReflectionHelpers.<Boolean>getField(store, "canApply"));
		tapChild(groups, 0, 0);
		Intent item = next(store, ShowGroupChildDetailActivity.class);
		assertEquals("n1", item.getStringExtra("id"));
		assertEquals("projectOneself", item.getStringExtra("queryFlg"));
		// The apply right read from the store is passed on to the item screen as permApplyCando.
		assertTrue(item.getBooleanExtra("permApplyCando", false));
	}

	@Test
	public void selfEvaluationOfAnItemIsSaved() {
		// The item screen is started with its id, the projectOneself query and the apply right,
		// without going through the store.
		Intent intent = new Intent().putExtra("id", "n1").putExtra("queryFlg", "projectOneself").putExtra("permApplyCando", true);
		ShowGroupChildDetailActivity item = start(ShowGroupChildDetailActivity.class, intent);
		waitFor(() -> item.getListAdapter().getCount() > 0);
		menu(item, R.id.menu_icon_carme);
		ChildRecordUpdateActivity update = follow(item, ChildRecordUpdateActivity.class);
		Spinner grade = (Spinner) update.findViewById(R.id.evaluationSpinner);
		// The grade spinner starts at the item's saved "C", and selection 0 changes it to "A".
		assertEquals("C", grade.getSelectedItem());
		assertEquals("屋面：防水层", ((TextView) update.findViewById(R.id.standardNode)).getText().toString());
		grade.setSelection(0);
		menu(update, R.id.menu_top_save);

		JsonObject sent = written("updateChildRecord");
		assertEquals("n1", sent.get("id").getAsString());
		assertEquals("apply", sent.get("inFlg").getAsString());
		assertEquals("A", sent.get("evaluation").getAsString());
		// No photo is picked, so the write has no imagesrc at all.
		assertNull(sent.get("imagesrc"));
	}

	@Test
	public void anEvaluationTheServerRefusesIsNotReportedAsSaved() throws Exception {
		Intent intent = new Intent().putExtra("id", "n1").putExtra("queryFlg", "projectOneself").putExtra("permApplyCando", true);
		ShowGroupChildDetailActivity item = start(ShowGroupChildDetailActivity.class, intent);
		waitFor(() -> item.getListAdapter().getCount() > 0);
		menu(item, R.id.menu_icon_carme);
		ChildRecordUpdateActivity update = follow(item, ChildRecordUpdateActivity.class);
		// The answers are swapped after the update screen has loaded, so only the save is refused.
		TestBackend.use("com/zt/pm2a/refused");
		menu(update, R.id.menu_top_save);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A refused save shows the no-permission toast, and the update screen stays open.
		assertEquals("您没有该操作的权限", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());
	}

	@Test
	public void evaluatingWithoutTheRightIsRefused() {
		// Without a permApplyCando extra, the camera menu starts no screen and shows a dialog
		// instead.
		Intent intent = new Intent().putExtra("id", "n1").putExtra("queryFlg", "companySecond");
		ShowGroupChildDetailActivity item = start(ShowGroupChildDetailActivity.class, intent);
		menu(item, R.id.menu_icon_carme);
		assertNull(shadowOf(item).getNextStartedActivity());
		assertTrue(Screens.latestDialog().isShowing());
	}

	@Test
	public void secondCheckOfAProblemIsSaved() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(problems(detail, "secondProList"), 0);
		ShowProblemActivity problem = follow(detail, ShowProblemActivity.class);
		menu(problem, R.id.menu_top_menuedit);
		AlertDialog check = Screens.latestDialog();
		((Spinner) check.findViewById(R.id.spinnerCheck)).setSelection(1);
		waitFor(() -> true);
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);

		JsonObject sent = written("secondUpdateProblemRecordStore");
		assertEquals("q1", sent.get("id").getAsString());
		assertEquals("ok", sent.get("checkResult").getAsString());
		waitFor(problem::isFinishing);
	}

	@Test
	public void clearedCheckResultIsNotSaved() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(problems(detail, "secondProList"), 0);
		ShowProblemActivity problem = follow(detail, ShowProblemActivity.class);
		menu(problem, R.id.menu_top_menuedit);
		Spinner result = (Spinner) Screens.latestDialog().findViewById(R.id.spinnerCheck);
		result.setSelection(1);
		waitFor(() -> true);
		// Choosing a result and then going back to the first entry leaves the check empty, so
		// confirming shows the empty-result toast and the screen stays open.
		result.setSelection(0);
		waitFor(() -> true);
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("复核结论不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(problem.isFinishing());
	}

	@Test
	public void firstCheckProblemPhotoIsUploaded() throws Exception {
		CompletionRecordDetailActivity detail = detail();
		View row = detail.getListAdapter().getView(row(detail, "firstProList"), null, detail.getListView());
		// Clicking the field of the firstProList row, rather than a row of its list, opens the
		// add-photo screen for the first check.
		row.findViewById(R.id.fieldContent).performClick();
		CheckFirstSecondPhotoAddActivity add = follow(detail, CheckFirstSecondPhotoAddActivity.class);
		menu(add, R.id.menu_icon_carme);
		pickPhoto(add, Screens.photo("problem.png"));
		((TextView) add.findViewById(R.id.describeText)).setText("墙面开裂");
		menu(add, R.id.menu_top_save);

		JsonObject sent = written("setProblemPhotoStore");
		assertEquals("c1", sent.get("parentId").getAsString());
		// The write ties the photo to parent c1 with checkFlg "first", the typed description and
		// the file name.
		assertEquals("first", sent.get("checkFlg").getAsString());
		assertEquals("墙面开裂", sent.get("problemDescribe").getAsString());
		assertEquals("problem.png", sent.get("fileName").getAsString());
	}

	@Test
	public void photoIsNeededBeforeSaving() {
		CheckFirstSecondPhotoAddActivity add = start(CheckFirstSecondPhotoAddActivity.class,
				new Intent().putExtra("photoType", "2").putExtra("parentId", "c1"));
		// Saving with no photo picked shows the choose-a-picture toast and the screen stays open.
		menu(add, R.id.menu_top_save);
		assertEquals("请先选择上传图片！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	@Test
	public void labourInformationOpensATeam() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "laborInfo"));
		LaborInfoListActivity labour = follow(detail, LaborInfoListActivity.class);
		waitFor(() -> labour.getListAdapter().getCount() == 1);
		tapRow(labour.getListView(), 0);
		LaborRecordDetailActivity team = follow(labour, LaborRecordDetailActivity.class);
		// Row 2, column 1 of the team detail shows the team name with its leading space and two
		// ideographic spaces.
		assertEquals(" \u3000\u3000一班", Screens.cell(team.getListView(), 2, 1));
	}

	@Test
	public void labourListKeepsItsRowsAtItsEnd() {
		LaborInfoListActivity labour = start(LaborInfoListActivity.class, new Intent().putExtra("id", "c1"));
		ListView list = labour.getListView();
		waitFor(() -> list.getAdapter().getCount() == 1);
		// scrolled to its last row, the list asks for the next page, which is empty
		labour.onScroll(list, 0, 1, 1);
		// The idle scroll state is what sends the next-page request after the scroll to the last
		// row.
		labour.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		java.util.Set<?> pending = org.robolectric.util.ReflectionHelpers.getField(
				org.robolectric.util.ReflectionHelpers.getField(labour, "requestQueue"), "mCurrentRequests");
		// The labour screen's own request queue is drained through its mCurrentRequests set before
		// the row count is checked.
		waitFor(pending::isEmpty);
		// The empty next page leaves the one existing row in place.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void standardActionsAreListed() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "presetNormalCarryoutCondition"));
		NormalCarryoutConditionActivity actions = follow(detail, NormalCarryoutConditionActivity.class);
		waitFor(() -> actions.getListAdapter().getCount() == 2);
		assertEquals("交底", text(actions.getListView(), 0, R.id.textViewNoteItem));
		// The second action's text keeps its leading space and two ideographic spaces.
		assertEquals(" \u3000\u3000样板引路", text(actions.getListView(), 1, R.id.textViewNoteItem));
	}
}
