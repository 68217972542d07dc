/*
 * Loads one news article by the "id" extra, shows its HTML in a WebView and uses the article title
 * as the activity title. onCreate configures the WebView, maps the current text size to a level
 * from 1 to 5 and starts NewsContentLoadTask, whose background call to loadNewsContent feeds
 * onPostExecute on the UI thread. The font menu item steps that level up to 5, then down to 1,
 * then back up, applying each step to the shared settings.
 */
package com.zt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.NewsItem;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewsDetailsActivity extends BaseActivity {

	private WebView webView;
	private LoadingDialog loadingDialog;

	private String[] pendingLines;

	private List pendingList = new ArrayList();

	private List loadedList = new ArrayList();

	WebSettings settings;
	/**
	 * Levels 1 to 5 stand for SMALLEST through LARGEST. fontGrowing holds the direction of the
	 * next step.
	 */
	int fontLevel = 1;
	boolean fontGrowing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_webview);

		Intent itemIntent = this.getIntent();
		String newsId = itemIntent.getStringExtra("id");

		// 取得详细内容的容器
		webView = (WebView) this.findViewById(R.id.webViewDetails);

		loadingDialog = new LoadingDialog(NewsDetailsActivity.this);
		loadingDialog.show();
		settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		settings.setNeedInitialFocus(false);

		settings.setSupportZoom(true);
		// If the current size matches none of the five, fontLevel keeps its initial 1.
		if (settings.getTextSize() == WebSettings.TextSize.SMALLEST) {
			fontLevel = 1;
		}
		else if (settings.getTextSize() == WebSettings.TextSize.SMALLER) {
			fontLevel = 2;
		}
		else if (settings.getTextSize() == WebSettings.TextSize.NORMAL) {
			fontLevel = 3;
		}
		else if (settings.getTextSize() == WebSettings.TextSize.LARGER) {
			fontLevel = 4;
		}
		else if (settings.getTextSize() == WebSettings.TextSize.LARGEST) {
			fontLevel = 5;
		}

		new NewsContentLoadTask().execute(newsId);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.font_menu, menu);
		ServerRequestHelper srh = new ServerRequestHelper();
		try {
			srh.showOptionalIcons(menu, true);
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.fontsize:
			changeFontSize();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs on the worker thread and always returns a non-null NewsItem. When the reply ends with
	 * "failure", its title and subtitle are never set. The article HTML goes into the subtitle.
	 * Parse and network exceptions propagate to the task.
	 */
	public NewsItem loadNewsContent(String newsId) throws Exception {
		ServerRequestHelper srh = new ServerRequestHelper();
		NewsItem newsItem = new NewsItem();
		String base = AppConfig.getServerUrl();
		Map params = new HashMap();
		params.put("id", newsId);
		String newsResponse = srh.postForm(base + "/pad.do?method=getNewsContentById", params, AppConfig.getToken());
		if (!newsResponse.endsWith("failure")) {
			JSONObject o = new JSONObject(newsResponse);
			String content = o.getString("content");

			newsItem.setTitle(o.getString("title"));
			newsItem.setSubtitle(content);
		}
		return newsItem;
	}

	/**
	 * The direction flips at the ends. For example, starting from 3 while growing, successive taps
	 * give 4, 5, 4, 3, 2, 1, 2. Because the level is changed before the switch, a value outside 1
	 * to 5 would leave the size unchanged.
	 */
	void changeFontSize() {
		if (fontGrowing) fontLevel++;
		else fontLevel--;
		if (fontLevel == 5) fontGrowing = false;
		if (fontLevel == 1) fontGrowing = true;
		switch (fontLevel) {
		case 1:
			settings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 2:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 3:
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 4:
			settings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 5:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		}
	}

	class NewsContentLoadTask extends AsyncTask<String, Integer, NewsItem> {
		@Override
		protected NewsItem doInBackground(String... params) {
			// The item stays null only when loadNewsContent throws, and the null check in
			// onPostExecute then skips loading the page.
			NewsItem item = null;
			try {
				item = loadNewsContent(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return item;
		}

		@Override
		protected void onPostExecute(NewsItem result) {
			// The dialog is dismissed first, so it closes even when nothing is loaded.
			loadingDialog.dismiss();
			if (result != null) {
				// The UTF-8 encoding argument makes non-ASCII HTML decode as UTF-8.
				webView.loadDataWithBaseURL(null, result.getSubtitle(), "text/html", "UTF-8", null);
				NewsDetailsActivity.this.setTitle(result.getTitle());
			}
			super.onPostExecute(result);
		}

	}

}
