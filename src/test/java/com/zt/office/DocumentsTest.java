/*
 * Drives the document screens against the documents backend folder. Before each test the list
 * loads, its first row opens, and the attachment dialog is shown from the menu, with the document
 * screen kept in a field. The attachment cases register a viewer, or none, with the package
 * manager and check either the started view intent or the notices shown. The paging case switches
 * folders between scroll requests, so loads first fail and then succeed.
 */
package com.zt.office;

import static com.zt.office.Office.dialogList;
import static com.zt.office.Office.follow;
import static com.zt.office.Office.rows;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evtatro.helper.DocumentOpener;
import com.zt.FileActivity;
import com.zt.FileDetailsActivity;
import com.zt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** 公文: the document list, a document, its attachments and opening one in a viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
	/**
	 * Set by openTheFirstDocument, and its latest alert dialog holds the attachment list the tests
	 * tap.
	 */
	private FileDetailsActivity document;

	@Before
	public void openTheFirstDocument() throws Exception {
		Office.backend("documents");
		final FileActivity files = start(FileActivity.class);
		final ListView list = files.findViewById(R.id.listViewFiles);
		waitFor(() -> rows(list) == 2);
		tapRow(list, 0);
		// The row hands its document id in the intent, and peek leaves that intent for follow to
		// take.
		assertEquals("d1", shadowOf(files).peekNextStartedActivity().getStringExtra("id"));
		document = follow(files, FileDetailsActivity.class);
		// The title is set once the document's details arrive, so its text shows the load has
		// finished.
		waitFor(() -> "关于安全生产的通知".contentEquals(document.getTitle()));
		shadowOf(document).clickMenuItem(R.id.menu_file_detail_attachment);
		// Two attachments are expected in the list the latest alert dialog shows.
		waitFor(() -> dialogList() != null && dialogList().getCount() == 2);
	}

	@Test
	public void aPageThatFailsToLoadShowsNoneOfItsRowsAndIsAskedForAgain() throws Exception {
		// the tabs' folder has no document list, so the request fails
		Office.backend("tabs");
		// A second list screen is started here, besides the one the setup opened, and it fails on
		// the tabs folder.
		final FileActivity files = start(FileActivity.class);
		final ListView list = files.findViewById(R.id.listViewFiles);
		waitFor(() -> ShadowToast.showedToast("加载失败"));
		// a reply with an unreadable date fails too, after its first row was read
		ShadowToast.reset();
		Office.backend("documents-broken");
		// First 0, visible 1 and total 1 puts the last row in view, and the idle state then asks
		// for the next page.
		files.onScroll(list, 0, 1, 1);
		files.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> ShadowToast.showedToast("加载失败"));
		// Zero rows: the row read before the failure is not kept.
		assertEquals(0, rows(list));

		Office.backend("documents");
		// The same scroll, after switching back, asks for the page again, and this time it gives
		// two rows.
		files.onScroll(list, 0, 1, 1);
		files.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list) == 2);
	}

	@Test
	public void anAttachmentIsDownloadedAndOpenedInItsViewer() {
		// Robolectric's MIME map starts without this extension, so doc is mapped by hand.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("doc", "application/msword");
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "cn.wps.moffice_eng";
		viewer.activityInfo.name = "Viewer";
		// The resolve info is keyed on the exact intent DocumentOpener builds for attachment a1
		// with extension doc, so only that intent finds a viewer.
		shadowOf(document.getPackageManager()).addResolveInfoForIntent(DocumentOpener.createIntent(document, "a1", "doc"), viewer);

		tapRow(dialogList(), 0);
		// The download runs in the background, so the test waits until an activity has been
		// started.
		waitFor(() -> shadowOf(document).peekNextStartedActivity() != null);
		Intent view = shadowOf(document).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/msword", view.getType());
		// The downloaded file is named from the attachment id and its extension.
		assertTrue(new File(DocumentOpener.getDocumentDir(), "a1.doc").exists());
	}

	@Test
	public void anAttachmentNoViewerOpensOffersWps() {
		// Attachment 1 has no registered viewer, so a toast and then a dialog titled 提示 are
		// expected.
		tapRow(dialogList(), 1);
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("无法打开该文档"));
		assertEquals("提示", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}
}
