/*
 * Runs the process screens under Robolectric against the "process" backend answers and checks what
 * each step shows or sends. The first test loads the process list and expands its only group. It
 * taps the group's three children in turn: one starts ImageCheckActivity, one opens the attachment
 * dialog and one opens the opinion summary. It then presses the done button and expects two
 * groups. The approval tests start ProcessDetailActivity with a processInstanceId and taskId
 * extra, wait until the next approver has loaded, type an opinion and confirm the dialog. They
 * then read Office.writes() to see which request went out, or that none did.
 */
package com.zt.office;

import static com.zt.office.Office.dialogList;
import static com.zt.office.Office.follow;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtatro.data.AppConfig;
import com.google.gson.JsonObject;
import com.zt.ImageCheckActivity;
import com.zt.ProcessDetailActivity;
import com.zt.ProcessInfoActivity;
import com.zt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 流程: processes to do and done, a process's form, attachments and opinions, and approving it. */
@RunWith(RobolectricTestRunner.class)
public class ProcessTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from the "process" answers; the typed-approver test swaps in
		// "process-typed" before it opens its own screen.
		Office.backend("process");
	}

	@Test
	public void aProcessShowsItsFormAttachmentsAndOpinionsAndTheDoneOnesList() {
		final ProcessInfoActivity processes = start(ProcessInfoActivity.class);
		final ExpandableListView list = processes.findViewById(R.id.expandableListViewProcess);
		// The list loads asynchronously, so nothing is tapped until its single group exists.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		// the list is read with the session of the sign-in made on opening
		assertEquals("office-signed-in", AppConfig.getToken());

		// Flat position 0 is the group header, and tapping it expands the group. Positions 1 to 3
		// only reach the children once group 0 is open, which is why the test waits for the
		// expansion before going on.
		tapRow(list, 0);
		waitFor(() -> list.isGroupExpanded(0));
		assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));

		tapRow(list, 1);
		// peekNextStartedActivity leaves the intent in place, so follow can still take it
		// afterwards.
		waitFor(() -> shadowOf(processes).peekNextStartedActivity() != null);
		assertNotNull(follow(processes, ImageCheckActivity.class));

		tapRow(list, 2);
		// The first attachment dialog lists one entry, and the test reads its main text.
		waitFor(() -> dialogList() != null && dialogList().getCount() == 1);
		assertEquals("病假条", ((TextView) dialogList().getAdapter().getView(0, null, dialogList()).findViewById(R.id.textViewMainListItem)).getText().toString());

		tapRow(list, 3);
		waitFor(() -> "审批意见汇总".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		// The summary puts every department's opinion in row 0, one per line, so two opinions read
		// "部门：同意\n人事：同意".
		assertEquals("部门：同意\n人事：同意", ((TextView) dialogList().getAdapter().getView(0, null, dialogList()).findViewById(R.id.processSussgestItem)).getText().toString());

		Button done = processes.findViewById(R.id.message_send_btn);
		done.performClick();
		// After the done button the list reloads with two groups instead of one.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
	}

	@Test
	public void approvingSendsTheOpinionToTheProcessModule() throws Exception {
		Intent task = new Intent().putExtra("processInstanceId", "oa_leave.1001").putExtra("taskId", "t1");
		final ProcessDetailActivity form = start(ProcessDetailActivity.class, task);
		final EditText nextMan = form.findViewById(R.id.nextMan);
		// The next approver field fills only when the task data has arrived, so waiting for it
		// keeps the submit from running on an empty form.
		waitFor(() -> "李经理".contentEquals(nextMan.getText()));

		((EditText) form.findViewById(R.id.mySuggestion)).setText("同意");
		form.findViewById(R.id.buttonProcessAuditSuggestion).performClick();
		// The audit button asks for confirmation first, and only the positive button sends the
		// request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "流程处理成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

		List<JsonObject> writes = Office.writes();
		// Exactly one write: the approval alone, and no other request that changes data.
		assertEquals(1, writes.size());
		assertEquals("leave.do", writes.get(0).get("path").getAsString());
		JsonObject params = writes.get(0).getAsJsonObject("params");
		assertEquals("completeTask", writes.get(0).get("name").getAsString());
		// transName comes from the loaded task, since the test never sets it, while mySuggestion
		// and taskId come from the typed text and the intent.
		assertEquals("部门审批", params.get("transName").getAsString());
		assertEquals("同意", params.get("mySuggestion").getAsString());
		assertEquals("t1", params.get("taskId").getAsString());
	}

	@Test
	public void aThreePartProcessIdNamesItsModuleByTheSecondPart() throws Exception {
		// The instance id here has three underscore parts, and its second part "car" must give the
		// path car.do.
		final ProcessDetailActivity form = start(ProcessDetailActivity.class,
				new Intent().putExtra("processInstanceId", "oa_car_7").putExtra("taskId", "t7"));
		waitFor(() -> "李经理".contentEquals(((EditText) form.findViewById(R.id.nextMan)).getText()));
		((EditText) form.findViewById(R.id.mySuggestion)).setText("同意");
		form.findViewById(R.id.buttonProcessAuditSuggestion).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// No success message is checked here, so the test waits for the recorded write itself.
		waitFor(() -> Office.writes().size() == 1);
		assertEquals("car.do", Office.writes().get(0).get("path").getAsString());
	}

	@Test
	public void aTypedApproverWhoDoesNotExistIsRefusedAndNothingIsSent() throws Exception {
		Office.backend("process-typed");
		final ProcessDetailActivity form = start(ProcessDetailActivity.class,
				new Intent().putExtra("processInstanceId", "oa_leave.1001").putExtra("taskId", "t1"));
		final EditText nextMan = form.findViewById(R.id.nextMan);
		// The form counts as loaded once the next-step spinner has an adapter and the latest
		// dialog is no longer showing. Only then is the approver typed.
		waitFor(() -> ((Spinner) form.findViewById(R.id.nextStep)).getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		// The "process-typed" answers know no user by this name.
		nextMan.setText("查无此人");
		((EditText) form.findViewById(R.id.mySuggestion)).setText("同意");
		form.findViewById(R.id.buttonProcessAuditSuggestion).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "你所指定的用户不存在".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The refused name is cleared from the field, and the write count stays at zero.
		assertEquals("", nextMan.getText().toString());
		assertEquals(0, Office.writes().size());
	}
}
