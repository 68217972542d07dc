/*
 * Drives the X edition of the project check screens through the Robolectric test runner against
 * the backend data set picked in setUp. main() opens the five-tab screen, and tab() and row() turn
 * to a tab and build its rows for checking. Other tests start a single screen directly, often with
 * the extras from check(), act on it, and then read what written() reports for a named backend
 * call. Most steps that start something in the background are followed by waitFor or follow before
 * any assertion, so the order of calls inside each test matters.
 */
package com.zt.pm2x.projectcheck;

import static com.zt.pm2.Screens.chooseItem;
import static com.zt.pm2.Screens.follow;
import static com.zt.pm2.Screens.menu;
import static com.zt.pm2.Screens.next;
import static com.zt.pm2.Screens.shoot;
import static com.zt.pm2.Screens.start;
import static com.zt.pm2.Screens.tapRow;
import static com.zt.pm2.Screens.text;
import static com.zt.pm2.Screens.waitFor;
import static com.zt.pm2.Screens.written;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.TestBackend;

/** 工程检查 (X edition): the five tabs, adding a check, and a check's problems, rewards, evaluation and standard. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCheckXTest {

	@Before
	public void setUp() throws Exception {
		// Every test here reads from this data set. addingACheckWithoutTheRightIsRefused switches
		// to another set after this has run.
		TestBackend.use("com/zt/pm2x/check");
		Screens.signIn();
	}

	/**
	 * The organisation extras are the only input the tab screen gets here, and every tab test
	 * starts from this call.
	 */
	private static MainActivity main() {
		return start(MainActivity.class, new Intent().putExtra("orgId", "o1").putExtra("orgName", "一公司"));
	}

	/** The tab at index, turned to and loaded with rows. */
	private static <T extends ListFragment> T tab(MainActivity main, int index, Class<T> type, int rows) {
		((ViewGroup) main.findViewById(R.id.tab)).getChildAt(index).performClick();
		// Checks that clicking the tab child really turned the pager before waiting on its
		// fragment.
		assertEquals(index, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
		// This is a one-element holder because the lambda can only capture effectively final
		// locals, yet it has to hand the matching fragment back out.
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
				// A fragment counts only once its view exists and its adapter holds exactly the
				// expected number of rows. This keeps the test from reading a tab that is still
				// loading or that belongs to another type.
				if (type.isInstance(fragment) && fragment.getView() != null
						&& ((ListFragment) fragment).getListAdapter().getCount() == rows) {
					// No break, so if several fragments match, the last one in the manager's list
					// is returned.
					found[0] = fragment;
				}
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	private static View row(ListFragment list, int position) {
		// Passing null as the convert view makes the adapter inflate a fresh row, so this row is
		// built for inspection rather than taken from the screen.
		return list.getListAdapter().getView(position, null, list.getListView());
	}

	/** A check's screen as the big check's action dialog opens it. */
	private static Intent check() {
		// Reused by the problem, reward, evaluation and standard tests. "k1" comes back as
		// parentId or id in their writes, and "达标" is the value
		// untouchedStandardKeepsItsStoredValue expects to be saved unchanged.
		return new Intent().putExtra("id", "k1").putExtra("projectId", "p1").putExtra("checkScore", "86.5")
				.putExtra("evaluation", "良好").putExtra("upStandardInfo", "达标");
	}

	@Test
	public void bigCheckShowsItsRectificationLightAndOpensItsEvaluation() {
		MainActivity main = main();
		BigCheckFragment big = tab(main, 0, BigCheckFragment.class, 2);
		assertEquals("2021年上半年大检查", ((TextView) big.getView().findViewById(R.id.checkName)).getText().toString());
		// rectifications still due light red, all done and passed light green
		assertSame(main.getDrawable(R.drawable.icon_light_red).getConstantState(),
				((ImageView) row(big, 0).findViewById(R.id.light)).getDrawable().getConstantState());
		// Each getDrawable call returns a new object, but drawables loaded from one resource share
		// a ConstantState. Comparing those states checks which light icon the row shows.
		assertSame(main.getDrawable(R.drawable.icon_light_green).getConstantState(),
				((ImageView) row(big, 1).findViewById(R.id.light)).getDrawable().getConstantState());
		// The score is shown with two decimals, so the 86.5 in the data appears as "86.50".
		assertTrue(text(big.getListView(), 0, R.id.textViewSubListItem)
				.contains("检查得分:86.50    排名:2\n整改通知:【需整改:3 ，  已整改:1 ，  整改合格:0】"));
		tapRow(big.getListView(), 0);
		// The third entry of the row's action dialog opens the evaluation, and it passes on the
		// row's id, score and evaluation.
		chooseItem(2);
		Intent evaluation = next(main, EvaluationActivity.class);
		assertEquals("k1", evaluation.getStringExtra("id"));
		assertEquals("86.5", evaluation.getStringExtra("checkScore"));
		assertEquals("良好", evaluation.getStringExtra("evaluation"));
	}

	@Test
	public void dailyAndSpecialRowsOpenTheirProblems() {
		MainActivity main = main();
		DailyCheckFragment daily = tab(main, 1, DailyCheckFragment.class, 1);
		// Daily check rows hide the rectification light that big check rows show.
		assertEquals(View.GONE, row(daily, 0).findViewById(R.id.light).getVisibility());
		tapRow(daily.getListView(), 0);
		Intent problems = next(main, ProblemListActivity.class);
		assertEquals("d1", problems.getStringExtra("id"));
		// The daily row belongs to project "p2", and that project id is passed on together with
		// the check id.
		assertEquals("p2", problems.getStringExtra("projectId"));

		SpecialCheckFragment special = tab(main, 2, SpecialCheckFragment.class, 1);
		assertEquals("1、南湖城", text(special.getListView(), 0, R.id.textViewMainListItem));
		tapRow(special.getListView(), 0);
		assertEquals("s1", next(main, ProblemListActivity.class).getStringExtra("id"));
	}

	@Test
	public void rankingAndPostScoresFollowTheFirstStandard() {
		MainActivity main = main();
		RankingFragment ranking = tab(main, 3, RankingFragment.class, 1);
		// the columns break after the first value and then every third
		assertEquals("总分:90   \n质量:30   安全:30   文明:30   \n", text(ranking.getListView(), 0, R.id.subTitle));
		PostScoreFragment posts = tab(main, 4, PostScoreFragment.class, 1);
		assertTrue(text(posts.getListView(), 0, R.id.subTitle).contains("分公司:一区\n施工阶段:主体"));
		assertTrue(text(posts.getListView(), 0, R.id.subTitle).contains("\n项目副经理:9.50    技术负责人:8.00"));
	}

	@Test
	public void bigCheckIsAddedFromTheMenu() {
		MainActivity main = main();
		menu(main, R.id.menu_bigcheck);
		// The menu action starts the add screen only after a background step, so follow is called
		// only once a started activity is queued.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		AddCheckActivity add = follow(main, AddCheckActivity.class);
		// Without a "type" extra the check type field is hidden. dailyCheckWithoutItsTypeIsNotSent
		// starts with type "1" and must fill that field.
		assertEquals(View.GONE, add.findViewById(R.id.checkTypeContainier).getVisibility());
		Screens.openDialog(add.findViewById(R.id.projectName));
		// Row 1 of the project filter list is project "p2", which is the projectId asserted below.
		tapRow((ListView) Screens.latestDialog().findViewById(R.id.project_filter_lv), 1);
		Screens.openDialog(add.findViewById(R.id.constructionStage));
		chooseItem(1);
		Screens.openDialog(add.findViewById(R.id.checkName));
		chooseItem(0);
		Screens.optionsMenu(add).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();

		JsonObject sent = written("setProjectCheckForAreaCheckX");
		assertEquals("p2", sent.get("projectId").getAsString());
		assertEquals("主体", sent.get("constructionStage").getAsString());
		assertEquals("di1", sent.get("checkNameId").getAsString());
		// The screen closes itself only after the save call has been written.
		waitFor(add::isFinishing);
	}

	@Test
	public void dailyCheckWithoutItsTypeIsNotSent() throws Exception {
		// With type "1" the check type field is required, and this test never fills it.
		AddCheckActivity add = start(AddCheckActivity.class, new Intent().putExtra("type", "1"));
		Screens.openDialog(add.findViewById(R.id.projectName));
		tapRow((ListView) Screens.latestDialog().findViewById(R.id.project_filter_lv), 0);
		Screens.openDialog(add.findViewById(R.id.constructionStage));
		chooseItem(0);
		Screens.openDialog(add.findViewById(R.id.checkName));
		chooseItem(0);
		Screens.optionsMenu(add).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
		assertEquals("请输入完整数据", ShadowToast.getTextOfLatestToast());
		// The refusal happens before any backend write, so the write log stays empty.
		assertTrue(TestBackend.writes().isEmpty());
	}

	@Test
	public void addingACheckWithoutTheRightIsRefused() throws Exception {
		// Replaces the data set from setUp before the screen starts, so the rights check reads the
		// refusing data.
		TestBackend.use("com/zt/pm2x/refused");
		MainActivity main = main();
		menu(main, R.id.menu_dailycheck);
		waitFor(() -> "您没有权限".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing at all is started, not even a screen that then refuses.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void problemIsAddedAndRectified() throws Exception {
		ProblemListActivity problems = start(ProblemListActivity.class, check());
		// The list must hold its one loaded problem before the menu is used, because row 0 is
		// tapped later.
		waitFor(() -> problems.getListAdapter().getCount() == 1);
		menu(problems, R.id.menu_new);
		waitFor(() -> shadowOf(problems).peekNextStartedActivity() != null);
		AddProblemActivity add = follow(problems, AddProblemActivity.class);
		Screens.openDialog(add.findViewById(R.id.checkType));
		chooseItem(0);
		Screens.openDialog(add.findViewById(R.id.checkContent));
		chooseItem(1);
		add.findViewById(R.id.takePhoto).performClick();
		// Item 0 of the photo chooser is followed by shoot, while item 1 is followed by a picked
		// file in cancelledCameraKeepsTheAlbumPhoto.
		chooseItem(0);
		shoot(add);
		assertEquals(4, shownWidth(add.findViewById(R.id.photo)));
		((EditText) add.findViewById(R.id.problemDescribe)).setText("钢筋保护层不足");
		add.findViewById(R.id.submit).performClick();
		JsonObject sent = written("setProjectProblemDesc");
		// The check id "k1" from check() is sent as the new problem's parent.
		assertEquals("k1", sent.get("parentId").getAsString());
		// Item 1 of the content dialog under check type 0 is "钢筋工程".
		assertEquals("钢筋工程", sent.get("checkContent").getAsString());
		assertTrue(sent.get("imagesrc").getAsString().length() > 0);

		tapRow(problems.getListView(), 0);
		ProblemActivity problem = follow(problems, ProblemActivity.class);
		// The rectify button becomes visible only after the problem has loaded. The review button
		// stays hidden for this problem.
		waitFor(() -> problem.findViewById(R.id.rectify).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, problem.findViewById(R.id.review).getVisibility());
		problem.findViewById(R.id.rectify).performClick();
		// next() only yields the intent, so the rectify screen is started by hand from it. That
		// same intent is handed back to receiveResult below.
		Intent toRectify = next(problem, RectifiActivity.class);
		RectifiActivity rectify = start(RectifiActivity.class, toRectify);
		rectify.findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		shoot(rectify);
		assertEquals(4, shownWidth(rectify.findViewById(R.id.photo)));
		((EditText) rectify.findViewById(R.id.desc)).setText("已加密支撑");
		rectify.findViewById(R.id.submit).performClick();
		sent = written("setReplyDescByRectificateX");
		assertEquals("pb1", sent.get("id").getAsString());
		assertEquals("k1", sent.get("parentId").getAsString());
		assertEquals("已加密支撑", sent.get("rectificateReplyDesc").getAsString());
		waitFor(rectify::isFinishing);
		// Delivers the rectify screen's result to the problem screen as if it had just returned
		// from it.
		shadowOf(problem).receiveResult(toRectify, Activity.RESULT_OK, shadowOf(rectify).getResultIntent());
		// the problem had no after photo: the photo just taken, not the empty placeholder
		assertEquals(4, shownWidth(problem.findViewById(R.id.photoAfter)));
	}

	/** The width of the bitmap a photo view shows once laid out (0 for none): the photos taken here are 4 wide. */
	private static int shownWidth(View photo) {
		// The size of the shown bitmap is read only once no layout is pending.
		waitFor(() -> !photo.isLayoutRequested());
		Bitmap shown = ((BitmapDrawable) ((ImageView) photo).getDrawable()).getBitmap();
		// A drawable without a bitmap counts as width 0.
		return shown == null ? 0 : shown.getWidth();
	}

	@Test
	public void cancelledCameraKeepsTheAlbumPhoto() throws Exception {
		AddProblemActivity add = start(AddProblemActivity.class, new Intent().putExtra("parentId", "k1"));
		Screens.openDialog(add.findViewById(R.id.checkType));
		chooseItem(0);
		Screens.openDialog(add.findViewById(R.id.checkContent));
		chooseItem(1);
		add.findViewById(R.id.takePhoto).performClick();
		// Item 1 picks from the album: the result carries a file Uri rather than coming from
		// shoot.
		chooseItem(1);
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(Screens.photo("album.png")))));
		add.findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		// A cancelled camera result with no data must not replace the album photo that was already
		// chosen.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(4, shownWidth(add.findViewById(R.id.photo)));
		((EditText) add.findViewById(R.id.problemDescribe)).setText("钢筋保护层不足");
		add.findViewById(R.id.submit).performClick();
		// The album photo is still what gets sent, so the image field is not empty.
		assertTrue(written("setProjectProblemDesc").get("imagesrc").getAsString().length() > 0);
	}

	@Test
	public void reviewIsSent() {
		ReviewActivity review = start(ReviewActivity.class, new Intent().putExtra("id", "pb1").putExtra("parentId", "k1"));
		((Switch) review.findViewById(R.id.isOk)).setChecked(false);
		((EditText) review.findViewById(R.id.depositToPunishment)).setText("500");
		((EditText) review.findViewById(R.id.content)).setText("未整改到位");
		menu(review, R.id.menu_save);
		JsonObject sent = written("setReplyDescByCompanyX");
		// With the switch off, isOk is sent as "0". The result handed back to the caller carries
		// the text "不合格" instead.
		assertEquals("0", sent.get("isOk").getAsString());
		// The punishment amount is sent as typed, as a string.
		assertEquals("500", sent.get("depositToPunishment").getAsString());
		waitFor(review::isFinishing);
		// The caller is told the outcome as text, not as the "0" that was sent.
		assertEquals("不合格", shadowOf(review).getResultIntent().getStringExtra("isOk"));
	}

	@Test
	public void rewardIsAdded() throws Exception {
		RewardListActivity rewards = start(RewardListActivity.class, check());
		waitFor(() -> rewards.getListAdapter().getCount() == 1);
		menu(rewards, R.id.menu_new);
		waitFor(() -> shadowOf(rewards).peekNextStartedActivity() != null);
		AddRewardActivity add = follow(rewards, AddRewardActivity.class);
		Screens.openDialog(add.findViewById(R.id.checkType));
		// Under check type 1, content item 0 is "临边防护", the value asserted below.
		chooseItem(1);
		Screens.openDialog(add.findViewById(R.id.checkContent));
		chooseItem(0);
		add.findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		shoot(add);
		assertEquals(4, shownWidth(add.findViewById(R.id.photo)));
		((EditText) add.findViewById(R.id.evalContent)).setText("临边防护到位");
		((EditText) add.findViewById(R.id.awardAmount)).setText("500");
		add.findViewById(R.id.submit).performClick();
		JsonObject sent = written("setAwardInfoNormalX");
		assertEquals("k1", sent.get("parentId").getAsString());
		assertEquals("临边防护", sent.get("checkContent").getAsString());
		assertEquals("500", sent.get("awardAmount").getAsString());
	}

	@Test
	public void evaluationItemsAndTheTotalAreSet() {
		EvaluationActivity evaluation = start(EvaluationActivity.class, check());
		ListAdapter items = evaluation.getListAdapter();
		// each check item under its heading, the total evaluation last
		waitFor(() -> items.getCount() == 6);
		assertEquals("质量管理", text(evaluation.getListView(), 0, R.id.title));
		assertEquals("责任岗位:质量员\n单项得分:10.00   得分率:80.00%\n评价:较好", text(evaluation.getListView(), 1, R.id.subTitle));
		// An item marked as missing shows only "缺项" in place of its scores.
		assertEquals("缺项", text(evaluation.getListView(), 3, R.id.subTitle));
		assertEquals("良好", text(evaluation.getListView(), 5, R.id.subTitle));

		// The row is inflated afresh to reach its button, because the list's own rows are not
		// used.
		items.getView(1, null, evaluation.getListView()).findViewById(R.id.button).performClick();
		AlertDialog dialog = Screens.latestDialog();
		((EditText) dialog.findViewById(R.id.score)).setText("8.5");
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		JsonObject sent = written("updateSummaryEvalX");
		assertEquals("e1", sent.get("id").getAsString());
		assertEquals("8.5", sent.get("singleScore").getAsString());
		// A score was entered, so the item is sent as not missing.
		assertEquals("false", sent.get("missItem").getAsString());
		// The list is rebuilt after the update. The test waits until row 1 shows the new rate
		// rather than checking it at once.
		waitFor(() -> text(evaluation.getListView(), 1, R.id.subTitle).contains("得分率:85.00%"));

		items.getView(5, null, evaluation.getListView()).findViewById(R.id.button).performClick();
		// The total's dialog input is found by searching the dialog's view tree, not by an id.
		findEdit((ViewGroup) Screens.latestDialog().getWindow().getDecorView()).setText("优秀");
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		sent = written("setTotalEvaluation");
		assertEquals("k1", sent.get("id").getAsString());
		assertEquals("优秀", sent.get("evaluation").getAsString());
	}

	/**
	 * Depth-first search for the first EditText under the group, or null when there is none. A
	 * matching subgroup is searched twice: once to find out that it holds an EditText, and once to
	 * return it.
	 */
	private static EditText findEdit(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				return (EditText) child;
			}
			if (child instanceof ViewGroup && findEdit((ViewGroup) child) != null) {
				return findEdit((ViewGroup) child);
			}
		}
		return null;
	}

	@Test
	public void standardIsSaved() {
		StandardActivity standard = start(StandardActivity.class, check());
		// Two standard options are shown. Tapping row 1 chooses "不达标".
		waitFor(() -> standard.getListAdapter().getCount() == 2);
		tapRow(standard.getListView(), 1);
		Screens.optionsMenu(standard).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
		JsonObject sent = written("updateUpStandardInfoNormalX");
		assertEquals("k1", sent.get("id").getAsString());
		assertEquals("不达标", sent.get("upStandardInfo").getAsString());
		waitFor(standard::isFinishing);
		// The screen reports RESULT_OK so the caller can refresh.
		assertEquals(Activity.RESULT_OK, shadowOf(standard).getResultCode());
	}

	@Test
	public void untouchedStandardKeepsItsStoredValue() {
		StandardActivity standard = start(StandardActivity.class, check());
		waitFor(() -> standard.getListAdapter().getCount() == 2);
		Screens.optionsMenu(standard).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
		// With no row tapped, the "达标" passed in by check() is saved unchanged.
		assertEquals("达标", written("updateUpStandardInfoNormalX").get("upStandardInfo").getAsString());
	}
}
