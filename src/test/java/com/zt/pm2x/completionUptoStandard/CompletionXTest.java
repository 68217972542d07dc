/*
 * Robolectric tests of the X edition completion screens, each starting signed in on the
 * "com/zt/pm2x/completion" data. The tests move from the project list to a record's detail, then
 * to its score and final score screens and its evaluation store. From the store they reach one
 * item's detail and the update screen that saves a first evaluation with a photo. detail() opens
 * the list's first project and waits for its rows. row() finds a row by the fieldLabelfield value
 * in the adapter's map items, so the tests don't rely on fixed positions. Some tests switch data
 * sets midway to get a refusal from the server.
 */
package com.zt.pm2x.completionUptoStandard;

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

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;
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

/** 竣工达标 (X edition): the list, the record detail, its scores and the evaluation store down to one item's edit. */
@RunWith(RobolectricTestRunner.class)
public class CompletionXTest {

	@Before
	public void setUp() throws Exception {
		// The data set and sign-in are shared by every test; a test may still switch data sets
		// later on.
		TestBackend.use("com/zt/pm2x/completion");
		Screens.signIn();
	}

	/** The record detail of the list's first project, loaded. */
	private CompletionRecordDetailActivity detail() {
		CompletionUptoStandardBaseActivity list = start(CompletionUptoStandardBaseActivity.class,
				new Intent().putExtra("orgId", "o1").putExtra("orgName", "一公司"));
		// The list loads asynchronously; the wait for its two fixture projects makes sure row 0
		// exists before it is tapped.
		waitFor(() -> list.getListAdapter().getCount() == 2);
		tapRow(list.getListView(), 0);
		CompletionRecordDetailActivity detail = follow(list, CompletionRecordDetailActivity.class);
		waitFor(() -> detail.getListAdapter().getCount() > 0);
		return detail;
	}

	/** The position of the row that shows key. */
	private static int row(android.app.ListActivity screen, String key) {
		for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
			// Adapter items are raw maps, and a row matches when its fieldLabelfield equals the
			// key.
			if (key.equals(((Map) screen.getListAdapter().getItem(i)).get("fieldLabelfield"))) {
				return i;
			}
		}
		// A missing key fails the test with the key as its message, instead of handing back a
		// position that doesn't exist.
		throw new AssertionError(key);
	}

	@Test
	public void listOpensTheXRecordDetail() {
		CompletionRecordDetailActivity detail = detail();
		// The tapped project's id and areaUnit reach the detail as intent extras.
		assertEquals("c1", detail.getIntent().getStringExtra("id"));
		assertEquals("一区", detail.getIntent().getStringExtra("areaUnit"));
		assertEquals("东湖花园", text(detail.getListView(), row(detail, "projectName"), R.id.fieldContent));
	}

	@Test
	public void selfEvaluationScoreShowsTheRates() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "projectStandardCheckScore"));
		ShowCheckResultScore score = follow(detail, ShowCheckResultScore.class);
		// (3 A + 0.5 × 1 B) / 4 rated items
		assertEquals("87.5%", ((TextView) score.findViewById(R.id.tv04)).getText().toString());
		assertEquals("85.5", ((TextView) score.findViewById(R.id.tv06)).getText().toString());
		// tab4 is hidden on the self-evaluation score.
		assertEquals(View.GONE, score.findViewById(R.id.tab4).getVisibility());
		// The header values are checked before the two rated rows of the list have loaded.
		waitFor(() -> score.getListAdapter().getCount() == 2);
	}

	@Test
	public void finalScorePassesAtTheMark() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "finalScore"));
		FinalScoreDetailActivity finalScore = follow(detail, FinalScoreDetailActivity.class);
		// The final score is at the passing mark, so checkbox1 is ticked and checkbox2 is not.
		assertTrue(((CheckBox) finalScore.findViewById(R.id.checkbox1)).isChecked());
		assertFalse(((CheckBox) finalScore.findViewById(R.id.checkbox2)).isChecked());
		waitFor(() -> finalScore.findViewById(R.id.tvSecond).getVisibility() == View.VISIBLE
				&& finalScore.getListAdapter().getCount() == 2);
		assertEquals("二次验评合格率: \u300096%", ((TextView) finalScore.findViewById(R.id.tvSecond)).getText().toString());
	}

	@Test
	public void evaluationStoreOpensAnItem() {
		CompletionRecordDetailActivity detail = detail();
		tapRow(detail.getListView(), row(detail, "firstCheckInfo"));
		ShowTestEvaluationStoreActivity store = follow(detail, ShowTestEvaluationStoreActivity.class);
		ExpandableListView groups = (ExpandableListView) store.findViewById(R.id.listExpandView);
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
		tapGroup(groups, 0);
		waitFor(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 1
				&& org.robolectric.util.ReflectionHelpers.<Boolean>getField(store, "canFirstEvaluate"));
		tapChild(groups, 0, 0);
		// next only returns the started intent; the item screen is not built.
		Intent item = next(store, ShowGroupChildDetailActivity.class);
		assertEquals("n1", item.getStringExtra("id"));
		assertEquals("companyFirst", item.getStringExtra("queryFlg"));
		assertTrue(item.getBooleanExtra("permEvaluateFirstCando", false));
		assertFalse(item.getBooleanExtra("permEvaluateSecondCando", true));
	}

	@Test
	public void firstEvaluationOfAnItemIsSavedWithItsPhoto() throws Exception {
		// The item is opened directly as a company first evaluation, with the first-evaluation
		// right already granted.
		Intent intent = new Intent().putExtra("id", "n1").putExtra("queryFlg", "companyFirst").putExtra("permEvaluateFirstCando", true);
		ShowGroupChildDetailActivity item = start(ShowGroupChildDetailActivity.class, intent);
		waitFor(() -> item.getListAdapter().getCount() > 0);
		menu(item, R.id.menu_icon_carme);
		ChildRecordUpdateActivity update = follow(item, ChildRecordUpdateActivity.class);
		Spinner grade = (Spinner) update.findViewById(R.id.evaluationSpinner);
		// the company's first evaluation is the one shown
		assertEquals("B", grade.getSelectedItem());
		assertEquals("屋面：防水层", ((TextView) update.findViewById(R.id.standardNode)).getText().toString());
		// Position 0 changes the grade to "A", the value expected in the write.
		grade.setSelection(0);
		menu(update, R.id.menu_icon_carme);
		pickPhoto(update, Screens.photo("scene.png"));
		menu(update, R.id.menu_top_save);

		// The first-evaluation flag arrives as inFlg "first", and the picked file's name is sent
		// along. imagesrc is only checked to be non-empty.
		JsonObject sent = written("updateChildRecordX");
		assertEquals("n1", sent.get("id").getAsString());
		assertEquals("first", sent.get("inFlg").getAsString());
		assertEquals("A", sent.get("evaluation").getAsString());
		assertEquals("scene.png", sent.get("fileName").getAsString());
		assertTrue(sent.get("imagesrc").getAsString().length() > 0);
		waitFor(update::isFinishing);
	}

	@Test
	public void anEvaluationTheServerRefusesIsNotReportedAsSaved() throws Exception {
		Intent intent = new Intent().putExtra("id", "n1").putExtra("queryFlg", "companyFirst").putExtra("permEvaluateFirstCando", true);
		ShowGroupChildDetailActivity item = start(ShowGroupChildDetailActivity.class, intent);
		waitFor(() -> item.getListAdapter().getCount() > 0);
		menu(item, R.id.menu_icon_carme);
		ChildRecordUpdateActivity update = follow(item, ChildRecordUpdateActivity.class);
		// The data set is switched after the update screen has loaded, so that only the save meets
		// the refusal.
		TestBackend.use("com/zt/pm2x/completion-refused");
		menu(update, R.id.menu_top_save);
		// The progress dialog has to close before the toast is read.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("您没有该操作的权限", ShadowToast.getTextOfLatestToast());
		// A refused save leaves the update screen open.
		assertFalse(update.isFinishing());
	}

	@Test
	public void scenePhotoOpensTheViewer() {
		ShowGroupChildDetailActivity item = start(ShowGroupChildDetailActivity.class,
				new Intent().putExtra("id", "n1").putExtra("queryFlg", "projectOneself"));
		waitFor(() -> item.getListAdapter().getCount() > 0);
		View photoRow = item.getListAdapter().getView(row(item, "sceneCarryoutPhotoOne"), null, item.getListView());
		((ViewGroup) photoRow).getChildAt(0).performClick();
		Intent viewer = next(item, com.zt.pm2.riskmanagement.ShowPicActivity.class);
		assertEquals("/attachment/scene/n1.png", viewer.getStringExtra("imageProUrl"));
	}

	@Test
	public void evaluatingWithoutTheRightIsRefused() {
		ShowGroupChildDetailActivity item = start(ShowGroupChildDetailActivity.class,
				new Intent().putExtra("id", "n1").putExtra("queryFlg", "companySecond"));
		menu(item, R.id.menu_icon_carme);
		// The camera menu starts nothing and shows a dialog instead.
		assertNull(shadowOf(item).getNextStartedActivity());
		assertTrue(Screens.latestDialog().isShowing());
	}
}
