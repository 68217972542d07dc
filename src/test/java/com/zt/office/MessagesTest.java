/*
 * Checks the received and sent message lists and a message's detail screen against the messages
 * backend folder. The send button switches the same list screen to sent messages. One case presses
 * it before the received load has run, then drains the serial AsyncTask queue and the main looper
 * to see which result the list keeps. A failing folder checks that the wait dialog closes with no
 * rows.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.rows;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.MessageActivity;
import com.zt.MessageDetailsActivity;
import com.zt.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 信息收发: messages received and sent, and a message's text. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void setUp() throws Exception {
		Office.backend("messages");
	}

	private static String subtitle(ListView list, int position) {
		// Builds the row through the adapter and returns its subtitle, which names the sender or
		// receiver with the date.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.textViewSubListItem)).getText().toString();
	}

	@Test
	public void receivedAndSentMessagesNameTheirSenderAndReceiver() {
		final MessageActivity messages = start(MessageActivity.class);
		final ListView list = messages.findViewById(R.id.message_listView);
		// Two received messages, and the first's subtitle begins with its sender.
		waitFor(() -> rows(list) == 2);
		assertEquals("发件人:王五    发送日期:2023-06-02", subtitle(list, 0));

		tapRow(list, 0);
		final MessageDetailsActivity message = follow(messages, MessageDetailsActivity.class);
		final TextView content = message.findViewById(R.id.message_detail_cotent);
		// The wait is on the content; the title is then read at once.
		waitFor(() -> "明天九点在三楼开会。".contentEquals(content.getText()));
		assertEquals("会议通知", ((TextView) message.findViewById(R.id.message_detail_title)).getText().toString());

		// The list screen is still alive behind the detail screen, so its button switches it to
		// sent messages, which come back as one row.
		messages.findViewById(R.id.message_send_btn).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals("收件人:孙七    发送日期:2023-06-03", subtitle(list, 0));
	}

	@Test
	public void switchingToSentWhileReceivedLoadsShowsOnlySentMessages() throws Exception {
		final MessageActivity messages = start(MessageActivity.class);
		final ListView list = messages.findViewById(R.id.message_listView);
		// Office.start has already released its latch, so the received load can run, and the click
		// queues the sent load behind it.
		messages.findViewById(R.id.message_send_btn).performClick();
		// both loads have run once this runs after them; then their results reach the list
		CountDownLatch loaded = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		// Blocks the test thread, not the main looper, until both queued loads have run; idling
		// then hands their results to the list in order.
		loaded.await();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows(list));
		assertEquals("收件人:孙七    发送日期:2023-06-03", subtitle(list, 0));
	}

	@Test
	public void aFailedAnswerLeavesTheListEmptyAndClosesTheWaitDialog() throws Exception {
		Office.backend("messages-failed");
		final MessageActivity messages = start(MessageActivity.class);
		// The latest dialog is the wait dialog shown at start, and the wait ends when it is
		// dismissed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows((ListView) messages.findViewById(R.id.message_listView)));
	}
}
