/*
 * Walks the news screen against the news backend folder in a single case: the first page, the next
 * page appended on scroll, a keyword search, an article and its gallery. Paging is driven by
 * calling the screen's scroll callbacks directly, and the search goes through the dialog the menu
 * opens. The gallery opens from a simulated tap on the article's WebView, whose hit-test result
 * names a small picture.
 */
package com.zt.office;

import static com.zt.office.Office.follow;
import static com.zt.office.Office.rows;
import static com.zt.office.Office.start;
import static com.zt.office.Office.tapRow;
import static com.zt.office.Office.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.ImagePagerActivity;
import com.zt.NewsActivity;
import com.zt.NewsDetailsImageActivity;
import com.zt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** 新闻: the paged list, its keyword search, an article and the gallery of its pictures. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void setUp() throws Exception {
		Office.backend("news");
	}

	@Test
	public void listPagesSearchesAndOpensAnArticleWithItsPictures() {
		final NewsActivity news = start(NewsActivity.class);
		final ListView list = news.findViewById(R.id.listViewNews);
		// Twelve data rows make the first page; the footer is not counted.
		waitFor(() -> rows(list) == 12);

		// scrolled to the footer: the next page is appended
		news.onScroll(list, 1, 12, 13);
		news.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(list) == 13);

		// a keyword search starts again at the first page
		shadowOf(news).clickMenuItem(R.id.menu_news_query);
		// The query dialog is the latest alert dialog, the one the menu item just opened.
		AlertDialog query = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) query.findViewById(R.id.editTextDialogKeyword)).setText("开工");
		query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The search result replaces the appended list: twelve rows again, not thirteen plus more.
		waitFor(() -> rows(list) == 12);

		tapRow(list, 0);
		final NewsDetailsImageActivity article = follow(news, NewsDetailsImageActivity.class);
		waitFor(() -> "项目开工".contentEquals(article.getTitle()));

		// a tap on the article's small picture opens the gallery at the large one
		WebView page = article.findViewById(R.id.webViewDetails);
		ShadowWebView shadowPage = (ShadowWebView) org.robolectric.shadow.api.Shadow.extract(page);
		// The hit-test result is what the page reports for the touched point, here an image type
		// with a small picture's address.
		shadowPage.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://127.0.0.1:18089/newsImgSuo/2.jpg"));
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point make the tap that the article's touch handling reacts
		// to.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		ImagePagerActivity gallery = follow(article, ImagePagerActivity.class);
		// 2/2 is the gallery's counter showing the second of two pictures.
		assertEquals("2/2", ((TextView) gallery.findViewById(R.id.pagerNum)).getText().toString());
	}
}
