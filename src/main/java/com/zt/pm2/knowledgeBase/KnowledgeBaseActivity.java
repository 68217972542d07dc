/*
 * Builds the knowledge-base home screen: a WebView loads the server's /Banner/pm2 page over a
 * placeholder, and a grid below lists ten categories. Tapping a category's image starts
 * QuickQueryActivity for the first entry, or CommonShowKnowledgeActivity for the rest with a
 * title, a one-letter modelFlg and the orgId from the launching intent. setupWebView checks the
 * network before loadPage attaches clients that keep links inside the view and reveal it once
 * loading reaches 80 percent, which also sets pageLoaded. onBackPressed uses that flag to choose
 * between WebView history and leaving, and onDestroy detaches and destroys the WebView.
 */
package com.zt.pm2.knowledgeBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zt.App;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.pm2.knowledgeGroupBase.QuickQueryActivity;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeBaseActivity extends BaseActivity {
	private GridView gridView;
	private CategoryAdapter adapter;
	/**
	 * Read once in onCreate and forwarded to every category except quick query.
	 */
	private String orgId;
	private WebView webView;
	private ProgressBar progressBar;
	/**
	 * Set by the chrome client once progress reaches 80; until then back leaves the screen instead
	 * of walking WebView history.
	 */
	private boolean pageLoaded = false;
	// 无网络连接展示页面
	private TextView promptView;
	/**
	 * Placeholder shown until the page is ready; hidden together with the progress bar when the
	 * view becomes visible.
	 */
	private RelativeLayout navigationPage;

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(String url) {
		webView = (WebView) findViewById(R.id.load_webView);
		progressBar = (ProgressBar) findViewById(R.id.load_progressBar);
		navigationPage = (RelativeLayout) findViewById(R.id.navigation_page);
		promptView = (TextView) findViewById(R.id.prompt);
		// 没有连网
		if (!new ServerRequestHelper().isNetworkAvailable(this)) {
			// Without a connection, only the prompt text is set and the spinner hidden; no
			// settings are applied and nothing loads, so pageLoaded stays false.
			promptView.setText("No Internet Connection");
			progressBar.setVisibility(View.INVISIBLE);
		} else {
			WebSettings webSettings = webView.getSettings();
			// Cached copies are used when present, even if expired, and the network only on a
			// miss, so the banner appears quickly on revisits.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setSupportZoom(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setLoadWithOverviewMode(true);

			webView.requestFocus();

			loadPage(url);
		}
	}

	private void loadPage(String url) {
		// 设置WebView不跳转新的页面
		webView.setWebViewClient(new WebViewClient() {
			// Always returns true, so the WebView never navigates by itself: a URL with the
			// app-close marker finishes the activity, http and https are reloaded into this view,
			// mailto goes to a mail app, and any other scheme is ignored.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 自定义URL Scheme「rcmobile:app/」：关闭当前页面
				if (url.contains("rcmobile:app/")) {
					finish();
					// Http和https：在当前页面中加载
				} else if (url.startsWith("https://")
						|| url.startsWith("http://")) {
					view.loadUrl(url);
				} else if (url.startsWith("mailto:")) {
					Uri uri = Uri.parse(url);
					Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
					PackageManager paMan = KnowledgeBaseActivity.this
							.getPackageManager();
					List<ResolveInfo> names = paMan.queryIntentActivities(mail,
							PackageManager.MATCH_DEFAULT_ONLY);
					// The mail intent is started only when some activity resolves it; a failure to
					// start is swallowed so the page stays open.
					if (names.size() > 0) {
						try {
							startActivity(mail);
						} catch (Exception e) {

						}
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时不加载页面
				handler.cancel();
			}
		});
		// WebView WebChromeClient监听
		webView.setWebChromeClient(new WebChromeClient() {
			// Called on each progress update; from 80 up it shows the page, and repeating the
			// visibility changes and the flag on later updates is harmless.
			public void onProgressChanged(WebView view, int newProgress) {
				// 完全显示
				if (newProgress >= 80) {
					webView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					navigationPage.setVisibility(View.GONE);
					pageLoaded = true;
				}
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Before the page is shown, back always leaves; afterwards it first steps back through
		// pages opened inside the view.
		if (!pageLoaded) {
			super.onBackPressed();
		} else if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}

	}

	@SuppressLint("NewApi")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_knowledgebase_main_layout_activity);

		orgId = getIntent().getStringExtra("orgId");
		// The banner address is the configured server URL with /Banner/pm2 appended.
		String url = AppConfig.getServerUrl() + "/Banner/pm2";
		if (!TextUtils.isEmpty(url)) {
			setupWebView(url);
		}

		// Order matters: getView and its click handler switch on the list position, so entry 0
		// must stay quick query and so on through entry 9; adding or moving a label needs matching
		// cases in both switches.
		List<String> str = new ArrayList<String>();
		str.add("快速查询");
		str.add("推荐做法");
		str.add("样板审核");
		str.add("专业流水");
		str.add("经验教训");
		str.add("作业标准");
		str.add("深化设计");
		str.add("穿插施工");
		str.add("开工必学");
		str.add("集中加工");

		adapter = new CategoryAdapter(this, str);
		gridView = (GridView) findViewById(R.id.gridViewKnowledgeBase);
		gridView.setAdapter(adapter);
	}

	/**
	 * Adapter over the category labels; the position serves as the item id and as the key for both
	 * icon and target screen.
	 */
	class CategoryAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;

		public CategoryAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new cell on each call instead of reusing convertView, which is workable
			// for ten items.
			View view = View.inflate(context,
					R.layout.pm2_knowledgebase_item_layout_activity, null);
			TextView tv = (TextView) view
					.findViewById(R.id.textviewSubitemName);
			ImageView iv = (ImageView) view.findViewById(R.id.imageviewItem);
			tv.setText(items.get(position));
			// 按分类设置图片
			switch (position) {
			// 快速查询
			case 0:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_knowledge));
				break;
			// 推荐做法
			case 1:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_goodmethod));
				break;
			// 样板审核
			case 2:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_model_audit));
				break;
			// 专业流水
			case 3:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_laundry));
				break;
			// 经验教训
			case 4:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_exp));
				break;
			// 作业标准
			case 5:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_guidbook));
				break;
			// 深化设计
			case 6:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_deepdesgin));
				break;
			// 穿插施工
			case 7:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_construction));
				break;
			// Positions 8 and 9 share the same icon.
			case 8:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_standardized));
				break;
			case 9:
				iv.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_pm2_standardized));
				break;
			}
			// 添加单击事件
			iv.setOnClickListener(new View.OnClickListener() {
				// Only the image is clickable, not the whole cell; the listener captures this
				// cell's position to pick the target screen.
				public void onClick(View v) {
					Intent intent = new Intent();
					switch (position) {
					// 快速查询
					case 0:
						// Quick query gets an empty modelFlg and no orgId, unlike the other
						// entries.
						intent.setClass(KnowledgeBaseActivity.this,
								QuickQueryActivity.class);
						intent.putExtra("title", "快速查询");
						intent.putExtra("modelFlg", "");
						startActivity(intent);
						break;
					// 推荐做法
					case 1:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "推荐做法");
						intent.putExtra("modelFlg", "A");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					// 样板审核
					case 2:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "样板审核");
						intent.putExtra("modelFlg", "B");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					// 专业流水
					case 3:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "专业流水");
						intent.putExtra("modelFlg", "C");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					// 经验教训
					case 4:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "经验教训");
						intent.putExtra("modelFlg", "D");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					// 作业标准
					case 5:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						// Passes the title 作业指导, while the grid label for this entry reads 作业标准.
						intent.putExtra("title", "作业指导");
						intent.putExtra("modelFlg", "E");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					// 深化设计
					case 6:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "深化设计");
						intent.putExtra("modelFlg", "F");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					// 穿插施工
					case 7:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "穿插施工");
						intent.putExtra("modelFlg", "G");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					// Flags A through H cover positions 1 to 8; the last entry uses J.
					case 8:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "开工必学");
						intent.putExtra("modelFlg", "H");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					case 9:
						intent.setClass(KnowledgeBaseActivity.this,
								CommonShowKnowledgeActivity.class);
						intent.putExtra("title", "集中加工");
						intent.putExtra("modelFlg", "J");
						intent.putExtra("orgId", orgId);
						startActivity(intent);
						break;
					}
				}
			});
			return view;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Removing the WebView from its parent before destroy() detaches it from the window,
			// and removeAllViews clears its children first. The null check covers the case where
			// onCreate never reached setupWebView.
			ViewParent parent = webView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}

			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Consumes the back key: frees shared resources and finishes, returning true so the event
		// counts as handled.
		case KeyEvent.KEYCODE_BACK:
			// 资源释放
			App.getInstance().releaseResources();
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The action bar home button frees the same resources as the back key before finishing.
		case android.R.id.home:
			// 资源释放
			App.getInstance().releaseResources();
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
