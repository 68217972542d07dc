/*
 * Exercises the 工程检查 screens against the pm2a/check fixture, signed in before every test, mostly
 * by driving widgets through the Screens helpers and reading back the JSON each save wrote under
 * its method name. Tests either start the main screen and find its big-check, daily-check and
 * ranking pages in the fragment manager, or start a single check screen with the extras that
 * check() builds. Several flows rely on fixed fixture choices, with dialog item positions mapping
 * to named stages, types and contents. tearDown drains the main looper after each test, so replies
 * still pending from untouched pages are handled before the next setUp switches the fixture.
 */
package com.zt.pm2.projectcheck;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.zt.R;
import com.zt.pm2.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import backend.TestBackend;

/** 工程检查: the big and daily checks, the rankings, and a check's problems, practices, rewards and scores. */
@RunWith(RobolectricTestRunner.class)
public class ProjectCheckTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.use("com/zt/pm2a/check");
		Screens.signIn();
	}

	/** The main screen's other pages load too; their replies are handled here, not in the next test's setup. */
	@After
	public void tearDown() throws InterruptedException {
		// Fifteen rounds of idling with 20 ms sleeps give roughly 300 ms for background replies to
		// post back and run on the main looper.
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Returns the first fragment attached to main that is an instance of type. If there is none,
	 * the test fails with the class name as its message.
	 */
	private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError(type.getName());
	}

	/** A check's screen as the big check's row menu opens it. */
	private static Intent check(Class<? extends Activity> screen) {
		// These are the extras the check screens read: check k1 of project p1, with score 86.5 and
		// the stored standard level 达标. storedStandardLevelIsSavedUntouched expects that level to
		// be sent back unchanged.
		return new Intent().putExtra("id", "k1").putExtra("projectId", "p1").putExtra("checkScore", "86.5")
				.putExtra("upStandardInfo", "达标");
	}

	private static void popupItem(int itemId) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the latest popup's listener directly with the item found by id, so the choice is
		// made without the popup being shown or tapped.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	@Test
	public void bigCheckRowMenuOpensItsProblems() {
		MainActivity main = start(MainActivity.class, new Intent());
		BigCheckFragment big = page(main, BigCheckFragment.class);
		waitFor(() -> big.getListAdapter().getCount() == 1);
		// Rows are titled with their position and the project name.
		assertEquals("1、东湖花园", text(big.getListView(), 0, R.id.title));
		tapRow(big.getListView(), 0);
		// A big-check row opens a popup first, and its problem item starts the problem list.
		popupItem(R.id.problem);
		Intent problems = shadowOf(main).getNextStartedActivity();
		assertEquals(ProblemListActivity.class.getName(), problems.getComponent().getClassName());
		assertEquals("k1", problems.getStringExtra("id"));
		assertEquals("p1", problems.getStringExtra("projectId"));
	}

	@Test
	public void dailyCheckRowOpensItsProblems() {
		MainActivity main = start(MainActivity.class, new Intent());
		((ViewGroup) main.findViewById(R.id.tl_3)).getChildAt(1).performClick();
		// Clicking the second child of the tab strip must move the pager to page 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
		NormalCheckFragment daily = page(main, NormalCheckFragment.class);
		waitFor(() -> daily.getListAdapter().getCount() == 1);
		// Unlike a big-check row, a daily row starts the problem list straight away, carrying d1
		// and p2.
		tapRow(daily.getListView(), 0);
		Intent problems = shadowOf(main).getNextStartedActivity();
		assertEquals("d1", problems.getStringExtra("id"));
		assertEquals("p2", problems.getStringExtra("projectId"));
	}

	@Test
	public void rankingFollowsTheChosenTab() {
		MainActivity main = start(MainActivity.class, new Intent());
		SumFragment ranks = page(main, SumFragment.class);
		waitFor(() -> ranks.getListAdapter().getCount() == 1);
		assertEquals("1、东湖花园", text(ranks.getListView(), 0, R.id.title));
		// Switching to the internal-check ranking reloads the list, so the first row turns to 西湖苑,
		// with per-item scores in its subtitle.
		ranks.getView().findViewById(R.id.internalCheckRank).performClick();
		waitFor(() -> "1、西湖苑".equals(text(ranks.getListView(), 0, R.id.title)));
		assertTrue(text(ranks.getListView(), 0, R.id.subTitle).contains("责任分工:9.00"));
	}

	@Test
	public void newDailyCheckIsSaved() {
		MainActivity main = start(MainActivity.class, new Intent());
		NormalCheckFragment daily = page(main, NormalCheckFragment.class);
		daily.getView().findViewById(R.id.newCheck).performClick();
		AddCheckActivity add = follow(main, AddCheckActivity.class);
		// The add screen opens with a dialog up, and the project picker is used only after that
		// dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		Screens.openDialog(add.findViewById(R.id.projectName));
		ListView projects = (ListView) Screens.latestDialog().findViewById(R.id.project_filter_lv);
		// Row 1 of the project filter is project p2.
		tapRow(projects, 1);
		waitFor(() -> true);
		Screens.openDialog(add.findViewById(R.id.constructionStage));
		// With this fixture, stage item 2 is 装修, check name item 0 is 月度检查 with id di1, and check
		// type item 0 is 质量管理.
		chooseItem(2);
		Screens.openDialog(add.findViewById(R.id.checkName));
		chooseItem(0);
		Screens.openDialog(add.findViewById(R.id.checkType));
		chooseItem(0);
		// Save is an action view, so its action_save button is clicked rather than the menu item.
		View save = Screens.optionsMenu(add).findItem(R.id.menu_save).getActionView();
		save.findViewById(R.id.action_save).performClick();

		// These are the parameters sent for setProjectCheck.
		JsonObject sent = written("setProjectCheck");
		assertEquals("p2", sent.get("projectId").getAsString());
		assertEquals("装修", sent.get("constructionStage").getAsString());
		assertEquals("月度检查", sent.get("checkName").getAsString());
		assertEquals("di1", sent.get("checkNameId").getAsString());
		assertEquals("质量管理", sent.get("checkType").getAsString());
		waitFor(add::isFinishing);
	}

	@Test
	public void newBigCheckNeedsNoCheckType() {
		MainActivity main = start(MainActivity.class, new Intent());
		page(main, BigCheckFragment.class).getView().findViewById(R.id.newCheck).performClick();
		AddCheckActivity add = follow(main, AddCheckActivity.class);
		// When opened from the big-check page, the form hides the check type row.
		assertEquals(View.GONE, add.findViewById(R.id.checkTypeContainier).getVisibility());
		Screens.openDialog(add.findViewById(R.id.projectName));
		tapRow((ListView) Screens.latestDialog().findViewById(R.id.project_filter_lv), 0);
		Screens.openDialog(add.findViewById(R.id.constructionStage));
		chooseItem(1);
		Screens.openDialog(add.findViewById(R.id.checkName));
		chooseItem(0);
		Screens.optionsMenu(add).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
		// A big check goes to setProjectCheckForAreaCheck and still sends checkType, as an empty
		// string.
		JsonObject sent = written("setProjectCheckForAreaCheck");
		assertEquals("p1", sent.get("projectId").getAsString());
		assertEquals("", sent.get("checkType").getAsString());
	}

	@Test
	public void otherProjectClearsTheCheckName() {
		// type "1" is passed directly, and the test relies only on the form letting a project and
		// a check name be picked.
		AddCheckActivity add = start(AddCheckActivity.class, new Intent().putExtra("type", "1"));
		Screens.openDialog(add.findViewById(R.id.projectName));
		tapRow((ListView) Screens.latestDialog().findViewById(R.id.project_filter_lv), 0);
		Screens.openDialog(add.findViewById(R.id.checkName));
		chooseItem(0);
		Screens.openDialog(add.findViewById(R.id.projectName));
		tapRow((ListView) Screens.latestDialog().findViewById(R.id.project_filter_lv), 1);
		// Picking a different project empties the check name already chosen for the first project.
		assertEquals("", ((TextView) add.findViewById(R.id.checkName)).getText().toString());
	}

	@Test
	public void problemOpensItsRectification() {
		ProblemListActivity problems = start(ProblemListActivity.class, check(ProblemListActivity.class));
		waitFor(() -> problems.getListAdapter().getCount() == 1);
		tapRow(problems.getListView(), 0);
		ProblemActivity problem = follow(problems, ProblemActivity.class);
		// The rectify button becomes visible once the problem has loaded, and the problem's
		// description lists its management category.
		waitFor(() -> problem.findViewById(R.id.rectify).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) problem.findViewById(R.id.descBefore)).getText().toString().contains("管理类别:实体质量"));
		problem.findViewById(R.id.rectify).performClick();
		// next returns the intent started for RectifiActivity, which carries the problem's id pb1.
		Intent rectify = next(problem, RectifiActivity.class);
		assertEquals("pb1", rectify.getStringExtra("id"));
	}

	@Test
	public void rectificationIsSent() throws Exception {
		RectifiActivity rectify = start(RectifiActivity.class, new Intent().putExtra("id", "pb1").putExtra("parentId", "k1"));
		rectify.findViewById(R.id.takePhoto).performClick();
		// Item 0 of the photo choice is the one that shoot completes.
		// cancelledRetakeKeepsThePickedPhoto uses item 1 and answers it with a file URI.
		chooseItem(0);
		shoot(rectify);
		((EditText) rectify.findViewById(R.id.desc)).setText("已加密支撑");
		rectify.findViewById(R.id.submit).performClick();
		JsonObject sent = written("setReplyDescByRectificate");
		assertEquals("pb1", sent.get("id").getAsString());
		assertEquals("已加密支撑", sent.get("rectificateReplyDesc").getAsString());
		// The check only confirms that some image was sent, not what it contains.
		assertTrue(sent.get("imagesrc").getAsString().length() > 0);
		waitFor(rectify::isFinishing);
		// The form returns the description it sent in its result intent.
		assertEquals("已加密支撑", shadowOf(rectify).getResultIntent().getStringExtra("desc"));
	}

	@Test
	public void cancelledRetakeKeepsThePickedPhoto() throws Exception {
		RectifiActivity rectify = start(RectifiActivity.class, new Intent().putExtra("id", "pb1").putExtra("parentId", "k1"));
		rectify.findViewById(R.id.takePhoto).performClick();
		chooseItem(1);
		// The intent started for item 1 is answered with an OK result whose data is the file URI
		// of album.png.
		shadowOf(rectify).receiveResult(shadowOf(rectify).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(new java.io.File(Screens.photo("album.png")))));
		rectify.findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		// The retake through item 0 is cancelled with no data, and the photo picked before must
		// still be sent.
		shadowOf(rectify).receiveResult(shadowOf(rectify).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		((EditText) rectify.findViewById(R.id.desc)).setText("已加密支撑");
		rectify.findViewById(R.id.submit).performClick();
		assertTrue(written("setReplyDescByRectificate").get("imagesrc").getAsString().length() > 0);
	}

	@Test
	public void reviewIsSent() {
		ReviewActivity review = start(ReviewActivity.class, new Intent().putExtra("id", "pb1").putExtra("parentId", "k1"));
		((Switch) review.findViewById(R.id.isOk)).setChecked(true);
		((EditText) review.findViewById(R.id.content)).setText("整改到位");
		// A checked switch is sent as isOk 1, and the result intent reports it as 合格.
		menu(review, R.id.menu_save);
		JsonObject sent = written("setReplyDescByCompany");
		assertEquals("1", sent.get("isOk").getAsString());
		assertEquals("整改到位", sent.get("content").getAsString());
		waitFor(review::isFinishing);
		assertEquals("合格", shadowOf(review).getResultIntent().getStringExtra("isOk"));
	}

	@Test
	public void newProblemIsSaved() throws Exception {
		ProblemListActivity problems = start(ProblemListActivity.class, check(ProblemListActivity.class));
		menu(problems, R.id.menu_new);
		// The new-problem screen is started asynchronously, hence the wait before following it.
		waitFor(() -> shadowOf(problems).peekNextStartedActivity() != null);
		AddProblemActivity add = follow(problems, AddProblemActivity.class);
		waitFor(() -> true);
		Screens.openDialog(add.findViewById(R.id.checkType));
		chooseItem(0);
		// Check type item 0 reveals the management category row.
		assertEquals(View.VISIBLE, add.findViewById(R.id.managementCategory_llay).getVisibility());
		Screens.openDialog(add.findViewById(R.id.checkContent));
		// Check content item 1 is 钢筋工程.
		chooseItem(1);
		add.findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		shoot(add);
		((EditText) add.findViewById(R.id.problemDescribe)).setText("钢筋保护层不足");
		add.findViewById(R.id.submit).performClick();
		JsonObject sent = written("setProjectProblemDesc");
		// The new problem is linked to its check through parentId k1.
		assertEquals("k1", sent.get("parentId").getAsString());
		assertEquals("钢筋工程", sent.get("checkContent").getAsString());
		assertEquals("钢筋保护层不足", sent.get("problemDescribe").getAsString());
	}

	@Test
	public void goodPracticeIsAdded() throws Exception {
		GoodMethodListActivity practices = start(GoodMethodListActivity.class, check(GoodMethodListActivity.class));
		waitFor(() -> practices.getListAdapter().getCount() == 1);
		menu(practices, R.id.menu_new);
		waitFor(() -> shadowOf(practices).peekNextStartedActivity() != null);
		AddGoodMethodActivity add = follow(practices, AddGoodMethodActivity.class);
		add.findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		shoot(add);
		((EditText) add.findViewById(R.id.evalContent)).setText("工具化防护");
		add.findViewById(R.id.submit).performClick();
		// The practice is tied to check k1 through parentId.
		JsonObject sent = written("setRecommendPracticeNormal");
		assertEquals("k1", sent.get("parentId").getAsString());
		assertEquals("工具化防护", sent.get("evalContent").getAsString());
	}

	@Test
	public void rewardIsAdded() throws Exception {
		RewardListActivity rewards = start(RewardListActivity.class, check(RewardListActivity.class));
		waitFor(() -> rewards.getListAdapter().getCount() == 1);
		menu(rewards, R.id.menu_new);
		waitFor(() -> shadowOf(rewards).peekNextStartedActivity() != null);
		AddRewardActivity add = follow(rewards, AddRewardActivity.class);
		waitFor(() -> true);
		Screens.openDialog(add.findViewById(R.id.checkType));
		// Check type item 1 is 安全管理, and content item 0 is then 临边防护.
		chooseItem(1);
		Screens.openDialog(add.findViewById(R.id.checkContent));
		chooseItem(0);
		add.findViewById(R.id.takePhoto).performClick();
		chooseItem(0);
		shoot(add);
		((EditText) add.findViewById(R.id.evalContent)).setText("临边防护到位");
		((EditText) add.findViewById(R.id.awardAmount)).setText("500");
		add.findViewById(R.id.submit).performClick();
		JsonObject sent = written("setAwardInfoNormal");
		assertEquals("安全管理", sent.get("checkType").getAsString());
		assertEquals("临边防护", sent.get("checkContent").getAsString());
		// The amount is sent as the text that was entered.
		assertEquals("500", sent.get("awardAmount").getAsString());
	}

	@Test
	public void summaryScoreIsSet() {
		EvaluationActivity evaluation = start(EvaluationActivity.class, check(EvaluationActivity.class));
		waitFor(() -> evaluation.getListAdapter().getCount() == 4);
		// getView builds a fresh view of row 3, the last of four. Its button is clicked through
		// that view's listeners, not through the list's on-screen row.
		View row = evaluation.getListAdapter().getView(3, null, evaluation.getListView());
		assertEquals(View.VISIBLE, row.findViewById(R.id.button).getVisibility());
		row.findViewById(R.id.button).performClick();
		AlertDialog dialog = Screens.latestDialog();
		((EditText) dialog.findViewById(R.id.postName)).setText("安全员");
		((EditText) dialog.findViewById(R.id.score)).setText("8.5");
		// Confirming sends updateSummaryEval for row e2 with singleScore 8.5.
		Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
		JsonObject sent = written("updateSummaryEval");
		assertEquals("e2", sent.get("id").getAsString());
		assertEquals("8.5", sent.get("singleScore").getAsString());
		// Once the reply is handled, row 3's subtitle ends with a rate of 85.00% for the 8.5
		// entered.
		waitFor(() -> text(evaluation.getListView(), 3, R.id.subTitle).endsWith("得分率:85.00%"));
	}

	@Test
	public void postScoreIsSet() {
		EvaluationActivity evaluation = start(EvaluationActivity.class, check(EvaluationActivity.class));
		waitFor(() -> evaluation.getListAdapter().getCount() == 4);
		menu(evaluation, R.id.menu_new);
		AddEvalutationActivity posts = follow(evaluation, AddEvalutationActivity.class);
		ViewPager pager = (ViewPager) posts.findViewById(R.id.viewPager);
		// The pager is filled asynchronously, and it must reach two pages before its first
		// fragment is looked up.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		AddEvalutationActivity.MyFragment first = (AddEvalutationActivity.MyFragment) posts.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> first.getListAdapter() != null && first.getListAdapter().getCount() == 2);
		// The button on the first page's second row opens a popup. Item a1 then sends post 质量员
		// with value 9.0 for row v1.
		first.getListAdapter().getView(1, null, first.getListView()).findViewById(R.id.button).performClick();
		popupItem(R.id.a1);
		JsonObject sent = written("updateProjectEval2Normal");
		assertEquals("v1", sent.get("id").getAsString());
		assertEquals("质量员", sent.get("postName").getAsString());
		assertEquals("9.0", sent.get("value").getAsString());
	}

	@Test
	public void qualityItemIsChecked() {
		QualityActivity quality = start(QualityActivity.class, check(QualityActivity.class));
		waitFor(() -> quality.getListAdapter().getCount() == 2);
		// Clicking the checkbox on row 1 saves at once, with no save menu, as i1 with value 5 and
		// isChecked true.
		quality.getListAdapter().getView(1, null, quality.getListView()).findViewById(R.id.checkBox).performClick();
		JsonObject sent = written("updateInternalCheckNormal");
		assertEquals("i1", sent.get("id").getAsString());
		assertEquals("5", sent.get("value").getAsString());
		assertEquals("true", sent.get("isChecked").getAsString());
	}

	@Test
	public void standardLevelIsSaved() {
		StandardActivity standard = start(StandardActivity.class, check(StandardActivity.class));
		waitFor(() -> standard.getListAdapter().getCount() == 2);
		// Tapping row 1 sets the level to 不达标 before saving.
		tapRow(standard.getListView(), 1);
		View save = Screens.optionsMenu(standard).findItem(R.id.menu_save).getActionView();
		save.findViewById(R.id.action_save).performClick();
		JsonObject sent = written("updateUpStandardInfoNormal");
		assertEquals("k1", sent.get("id").getAsString());
		assertEquals("不达标", sent.get("upStandardInfo").getAsString());
		waitFor(standard::isFinishing);
		// Saving finishes the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(standard).getResultCode());
	}

	@Test
	public void storedStandardLevelIsSavedUntouched() {
		StandardActivity standard = start(StandardActivity.class, check(StandardActivity.class));
		waitFor(() -> standard.getListAdapter().getCount() == 2);
		Screens.optionsMenu(standard).findItem(R.id.menu_save).getActionView().findViewById(R.id.action_save).performClick();
		// Without a tap, the level sent is the 达标 passed in by check().
		assertEquals("达标", written("updateUpStandardInfoNormal").get("upStandardInfo").getAsString());
	}
}
