/*
 * Shows one news article with images in a WebView. onCreate reads the article id from the intent,
 * shows a loading dialog and starts ContentLoadTask. That task posts the id to the server off the
 * UI thread, fills imageUrls and returns the title and HTML content, which onPostExecute loads
 * into the page. Once the page is loaded, a tap on an image opens ImagePagerActivity with every
 * image URL and the index of the tapped one. The font-size menu item steps the text size up and
 * down through five levels.
 */
package com.zt.pm2.news.engineeringManagement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zt.ImagePagerActivity;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.NewsItem;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class NewsTitleDetailsImageActivity extends BaseActivity {

	// Levels 1 to 5 stand for SMALLEST to LARGEST; onCreate sets this from the WebView's current
	// size.
	int textSizeLevel = 1;
	// Direction of the next font-size step; it flips when either end of the range is reached.
	boolean increasing = true;
	private WebView webView;
	WebSettings webSettings;
	private String[] imageUrls;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_details_webview);
		Intent intent = getIntent();
		String id = intent.getStringExtra("id");
		webView = (WebView) findViewById(R.id.webViewDetails);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		webSettings = webView.getSettings();

		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportZoom(true);

		// Matches the level to the WebView's starting size so the first menu press steps from
		// there; for example, NORMAL gives 3 and the next press gives 4.
		if (webSettings.getTextSize() == WebSettings.TextSize.SMALLEST)
			textSizeLevel = 1;
		else if (webSettings.getTextSize() == WebSettings.TextSize.SMALLER)
			textSizeLevel = 2;
		else if (webSettings.getTextSize() == WebSettings.TextSize.NORMAL)
			textSizeLevel = 3;
		else if (webSettings.getTextSize() == WebSettings.TextSize.LARGER)
			textSizeLevel = 4;
		else if (webSettings.getTextSize() == WebSettings.TextSize.LARGEST)
			textSizeLevel = 5;

		ContentLoadTask task = new ContentLoadTask();
		task.execute(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.font_menu, menu);
		// Any reflection failure while enabling menu icons is only logged, and the menu is still
		// shown.
		ServerRequestHelper d=new ServerRequestHelper();
		try {
			d.showOptionalIcons(menu, true);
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
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.fontsize:
			changeTextSize();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// Counts a release as a tap when the finger moved less than 50 px on both axes. Returning
	// false lets the WebView handle the event as well.
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Raw screen coordinates of the last ACTION_DOWN, compared with those of ACTION_UP.
		float downX = 0, downY = 0;

		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(downX - event.getRawX()) < 50
						&& Math.abs(downY - event.getRawY()) < 50) {
					WebView webview = (WebView) v;
					WebView.HitTestResult result = webview.getHitTestResult();
					if (null == result)
						return false;
					int type = result.getType();
					if (type == WebView.HitTestResult.IMAGE_TYPE
							|| type == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
							|| type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
						// Rewrites the newsImgSuo part of the tapped src to newsImg so that it can
						// equal an entry in imageUrls.
						String imgSrc = result.getExtra().toString()
								.replace("newsImgSuo", "newsImg");
						Intent intent = new Intent(
								NewsTitleDetailsImageActivity.this,
								ImagePagerActivity.class);
						intent.putExtra("images", imageUrls);
						intent.putExtra("image_index", indexOfImage(imgSrc,
								imageUrls));
						startActivity(intent);
					}

				}

				break;
			}
			return false;
		}
	};

	// Linear search by exact string. It returns 0 when nothing matches, so an unmatched tap opens
	// the pager at the first image.
	int indexOfImage(String path, String[] strs) {
		for (int i = 0; i < strs.length; i++) {
			if (path.equals(strs[i]))
				return i;
		}
		return 0;
	}

	class ContentLoadTask extends AsyncTask<String, Integer, NewsItem> {

		@Override
		protected NewsItem doInBackground(String... params) {
			NewsItem news;

			// Any exception, from the request or from JSON parsing, becomes null, so onPostExecute
			// only hides the dialog.
			try {
				news = loadNewsContent(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				news = null;
			}

			return news;
		}

		@Override
		protected void onPostExecute(NewsItem news) {
			loadingDialog.dismiss();
			// loading failed: nothing to show
			if (news == null) {
				return;
			}
			// The UTF-8 encoding argument makes non-ASCII content decode correctly.
			webView.loadDataWithBaseURL(null, news.getSubtitle(), "text/html", "UTF-8", null);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				webView.addJavascriptInterface(this, "javatojs");
			}
			// The touch listener is attached only after content has loaded, when imageUrls has
			// been filled.
			webView.setOnTouchListener(touchListener);
			NewsTitleDetailsImageActivity.this.setTitle(news.getTitle());
			super.onPostExecute(news);
		}
	}

	// Runs on the background thread and sets imageUrls as a side effect, which the touch listener
	// reads later. A response ending in "failure" skips parsing and returns a NewsItem with no
	// title or content set.
	public NewsItem loadNewsContent(final String id) throws Exception{
		ServerRequestHelper d=new ServerRequestHelper();
		NewsItem news = new NewsItem();
		String result = null;

		Map map = new HashMap();
		
		map.put("id",id);
		result=d.postForm(AppConfig.getServerUrl()+"/padPm.do?method=getNewsTitleContentAndImageById", map, AppConfig.getToken());

		if (!result.endsWith("failure")) {
			JSONObject jsonObj = new JSONObject(result);

			String content=jsonObj.getString("content");
			String title = jsonObj.getString("title");
			JSONArray jsonArray = jsonObj.getJSONArray("imageSrcList");
			// The array follows the server's order, so an index found here is the image_index the
			// pager receives.
			imageUrls = new String[jsonArray.length()];
			for(int i = 0; i < jsonArray.length(); i++) {
				imageUrls[i] = jsonArray.getString(i);
			}
			
			news.setTitle(title);
			news.setSubtitle(content);
		}
		return news;
	}

	// Moves one level in the current direction and then reverses at the ends, so repeated presses
	// from level 1 go 2, 3, 4, 5, 4, 3, 2, 1, 2 and so on.
	void changeTextSize() {
		if (increasing)
			textSizeLevel++;
		else
			textSizeLevel--;

		if (textSizeLevel == 5)
			increasing = false;
		if (textSizeLevel == 1)
			increasing = true;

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

}
