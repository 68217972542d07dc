/*
 * Shows one news article in a WebView. onCreate sets up the WebView and starts LoadArticleTask,
 * which posts the item id from the launching Intent to the server on a background thread and
 * parses the title, HTML body and image URL list. On the UI thread the task then loads the HTML
 * and attaches the touch handler. Tapping an image opens ImagePagerActivity over the whole
 * imageUrls array at the tapped image's index. The font-size menu item steps the WebView text size
 * through five levels, using the textSizeLevel and textSizeIncreasing state that onCreate seeds.
 */
package com.zt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtatro.data.AppConfig;
import com.evtatro.data.NewsItem;
import com.evtatro.data.ServerRequestHelper;
import com.zt.base.BaseActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDetailsImageActivity extends BaseActivity {
	private WebView webView;
	private LoadingDialog loadingDialog;
	/**
	 * Filled by loadNewsContent on the background thread and handed whole to the image pager;
	 * stays null until a load succeeds.
	 */
	private String[] imageUrls;
	private List imageUrlList = new ArrayList();
	WebSettings webSettings;
	private List unusedTextList = new ArrayList();
	/**
	 * Text size position, from 1 for SMALLEST up to 5 for LARGEST, seeded in onCreate from the
	 * WebView's current size.
	 */
	int textSizeLevel = 1;
	/**
	 * Direction of the next step in changeTextSize; it flips at each end so the size bounces
	 * between 1 and 5.
	 */
	boolean textSizeIncreasing = true;

	private View.OnTouchListener touchListener = new ImageTouchHandler();

	private class ImageTouchHandler implements View.OnTouchListener {
		float downX = 0f, downY = 0f;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The press position is kept in raw screen coordinates, truncated to whole pixels,
				// so the release can be compared against it to tell a tap from a drag.
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_UP:

				// Only a release within 50 px of the press on both axes counts as a tap; for
				// example, down at (100,200) and up at (130,260) moves 60 px vertically and is
				// ignored.
				if ((Math.abs(downX - event.getRawX()) < 50)
						&& (Math.abs(downY - event.getRawY()) < 50)) {
					WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
					if (hr != null) {
						// 点击图片时打开图片浏览
						if (hr.getType() == WebView.HitTestResult.IMAGE_TYPE
								|| hr.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
								|| hr.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
							// The hit URL has newsImgSuo replaced by newsImg before it is looked
							// up in imageUrls; if no entry matches, the pager opens at index 0.
							String imageUrl = hr.getExtra().toString()
									.replace("newsImgSuo", "newsImg");

							Intent imagePagerIntent = new Intent(
									NewsDetailsImageActivity.this,
									ImagePagerActivity.class);
							imagePagerIntent.putExtra("images", imageUrls);
							imagePagerIntent.putExtra("image_index",
									indexOfImage(imageUrl, imageUrls));
							startActivity(imagePagerIntent);
						}
					}
				}
				break;
			}
			// Returning false leaves the event to the WebView, so scrolling, zooming and link
			// handling still work.
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_webview);
		Intent intent = getIntent();
		String itemId = intent.getStringExtra("id");
		webView = (WebView) findViewById(R.id.webViewDetails);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportZoom(true);
		// Maps the WebView's current size onto levels 1 to 5; any other value leaves the default
		// of 1.
		if (webSettings.getTextSize() == WebSettings.TextSize.SMALLEST) {
			textSizeLevel = 1;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.SMALLER) {
			textSizeLevel = 2;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.NORMAL) {
			textSizeLevel = 3;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.LARGER) {
			textSizeLevel = 4;
		} else if (webSettings.getTextSize() == WebSettings.TextSize.LARGEST) {
			textSizeLevel = 5;
		}

		// Network loading runs off the UI thread, and the loading dialog stays up until
		// onPostExecute.
		new LoadArticleTask().execute(new String[] { itemId });
	}

	/**
	 * 加载准备菜单
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.font_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		// Reflection failures while enabling menu icons are only logged; the menu is still
		// inflated and shown.
		try {
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 菜单选择完成事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.fontsize) {
			changeTextSize();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Linear search that returns the first exact match; an absent key yields 0, the first image,
	 * rather than -1.
	 */
	int indexOfImage(String key, String[] values) {

		for (int i = 0; i < values.length; i++) {
			if (key.equals(values[i])) {
				return i;
			}
		}

		return 0;
	}

	public NewsItem loadNewsContent(String itemId) throws Exception {
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		NewsItem newsItem = new NewsItem();
		Map params = new HashMap();
		params.put("id", itemId);
		String json = serverRequestHelper.postForm(
				AppConfig.getBaseUrl()
						+ "/pad.do?method=getNewsContentAndImageById", params,
				AppConfig.getToken());
		// A response ending in failure leaves the NewsItem empty and imageUrls unchanged instead
		// of throwing; JSON parse errors do throw and are caught in doInBackground.
		if (!json.endsWith("failure")) {
			JSONObject contentObject = new JSONObject(json);
			String articleHtml = contentObject.getString("content");
			String title = contentObject.getString("title");
			JSONArray imageSrcList = contentObject.getJSONArray("imageSrcList");

			imageUrls = new String[imageSrcList.length()];
			for (int i = 0; i < imageSrcList.length(); i++) {
				imageUrls[i] = imageSrcList.getString(i);
			}
			newsItem.setTitle(title);
			// The article HTML is kept in the subtitle field, which onPostExecute loads into the
			// WebView.
			newsItem.setSubtitle(articleHtml);
		}

		return newsItem;
	}

	void changeTextSize() {
		if (textSizeIncreasing)
			textSizeLevel++;
		else
			textSizeLevel--;

		// The direction flips after the step, so starting from 3 while increasing the sequence is
		// 4, 5, 4, 3, 2, 1, 2, and so on.
		if (textSizeLevel == 5)
			textSizeIncreasing = false;
		if (textSizeLevel == 1)
			textSizeIncreasing = true;

		switch (textSizeLevel) {
		case 1:
			webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 2:
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 3:
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 4:
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 5:
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		}
	}

	class LoadArticleTask extends AsyncTask<String, Integer, NewsItem> {
		@Override
		protected NewsItem doInBackground(String... itemId) {
			// Stays null when loadNewsContent throws, which tells onPostExecute to skip rendering.
			NewsItem result = null;
			try {
				result = loadNewsContent(itemId[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(NewsItem newsItem) {
			loadingDialog.dismiss();
			// 加载失败时不再继续
			if (newsItem == null) {
				return;
			}
			webView.loadDataWithBaseURL(null, newsItem.getSubtitle(), "text/html", "UTF-8",
					null);
			// The image touch handler is attached only after content is loaded, so taps during
			// loading open nothing.
			webView.setOnTouchListener(touchListener);
			setTitle(newsItem.getTitle());
			super.onPostExecute(newsItem);
		}
	}
}
