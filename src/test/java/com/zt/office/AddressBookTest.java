/*
 * Drives the address book screens through Robolectric with answers from the addressbook backend
 * folder. The organisation list loads, a tapped organisation opens the people screen with its id,
 * and that screen's rows are read back through its adapter. A second case starts the people screen
 * against the empty folder, but holds its background load behind a latch on the serial AsyncTask
 * queue until the screen is destroyed. It then checks that no dialog appears.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.AddressBookActivity;
import com.zt.AddressBookDetailsActivity;
import com.zt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.CountDownLatch;

/** 集团通讯录: the organisations and the people of one, under a row naming their organisation. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so the second test's own backend call replaces this folder before
		// its screen starts.
		Office.backend("addressbook");
	}

	@Test
	public void anOrganisationListsItsPeopleWithTheirPhones() {
		final AddressBookActivity book = start(AddressBookActivity.class);
		final ExpandableListView orgs = book.findViewById(R.id.expandableListViewAddressBook);
		// The load answers on other threads, so waitFor idles the main looper until the adapter
		// holds both groups.
		waitFor(() -> orgs.getExpandableListAdapter().getGroupCount() == 2);

		// Row 1 is the second group, and its intent must carry that organisation's id; peek leaves
		// the intent for follow to take.
		tapRow(orgs, 1);
		assertEquals("ZGS01", org.robolectric.Shadows.shadowOf(book).peekNextStartedActivity().getStringExtra("orgId"));
		AddressBookDetailsActivity people = follow(book, AddressBookDetailsActivity.class);
		final ListView list = people.findViewById(R.id.listViewAddressBookDetails);
		// Three rows are expected: the organisation heading first, then its people, and row 1's
		// subtitle joins mobile, desk phone and post.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("物业公司", text(list, 0, R.id.textViewMainListItem));
		assertEquals("陈一", text(list, 1, R.id.textViewMainListItem));
		assertEquals("手机: 13900000011   座机: 0285551234\n岗位: 经理", text(list, 1, R.id.textViewSubListItem));
	}

	@Test
	public void aListArrivingAfterTheScreenClosedShowsNoNotice() throws Exception {
		Office.backend("addressbook-empty");
		CountDownLatch closed = new CountDownLatch(1);
		// This task blocks the serial executor, so any AsyncTask the screen queues during setup
		// cannot run until the latch opens after destroy.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				closed.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		Robolectric.buildActivity(AddressBookDetailsActivity.class).setup().pause().stop().destroy();
		closed.countDown();
		CountDownLatch loaded = new CountDownLatch(1);
		// This task is queued after the screen's loads, so once it has run those loads are done;
		// idling the main looper then hands their results to the destroyed screen.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		waitFor(() -> loaded.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
