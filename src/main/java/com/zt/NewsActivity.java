/*
 * Shows a paged news list that grows as the user scrolls, filtered by document type and keyword.
 * Every load is a NewsLoadTask: its doInBackground calls fetchNews while holding a lock on the
 * activity, fetchNews fills pendingItems from the reply, and the task copies that list so
 * onPostExecute can append it to newsItems, the adapter's list, on the UI thread. Menu actions
 * reset pageStart and keyword (and, for the type dialog, docType), clear the list and increment
 * loadGeneration so results of tasks started earlier are ignored. Reaching the end of the list
 * advances pageStart by pageSize and starts another task. Tapping a row opens
 * NewsDetailsImageActivity with that item's id.
 */
package com.zt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.zt.marketinfo.NewsListAdapter;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Set by onScroll to one past the last visible row. onScrollStateChanged compares it with the
	 * adapter count; both include the footer row. For example, 12 news rows plus the footer make
	 * 13, and first visible 5 plus 8 visible gives 13, which triggers the next page.
	 */
	private int lastVisibleIndex = 0;
	private ListView newsList;

	/* 搜索界面 */
	private SearchView searchView;

	/* 进度对话框 */
	private LoadingDialog progressDialog;

	/* 适配内容数据 */
	private List newsItems = new ArrayList();

	/* 用于接收新闻条目的载入 */
	private List pendingItems = new ArrayList();

	/* 列表重置计数，用于丢弃重置前发起的载入结果 */
	private int loadGeneration = 0;

	/**
	 * Wraps newsItems, so every change to that list is followed by notifyDataSetChanged on the UI
	 * thread.
	 */
	private NewsListAdapter newsAdapter;

	/* 分页索引起始值 */
	private int pageStart = 0;

	/* 每页条目数量 */
	private int pageSize = 12;

	/* 新闻文档类型 */
	private String docType = "新闻";

	/* 关键字 */
	private String keyword = "";

	/**
	 * Inflated from pull_refresh and added as a non-selectable footer. It is shown while the user
	 * drags the list.
	 */
	private View footerView;

	/**
	 * Replaces the contents of pendingItems with one page. A "failure" reply leaves it empty
	 * without throwing, so the task treats that as a successful empty page. Each object needs id,
	 * title, documentType, imgsrc, sortNum (a numeric string stored as Long) and reportDate (cast
	 * to String, stored as a Date). Each map gets type 1 when imgsrc is non-empty and 0 when it is
	 * "". An exception stops partway, but the task copies the list only after fetchNews returns
	 * normally.
	 */
	public void fetchNews(int pageStart, int pageSize, String docType, String filter) throws Exception {
		this.pendingItems.clear();
		String base = AppConfig.getServerUrl();
		ServerRequestHelper srh = new ServerRequestHelper();
		Map params = new HashMap();
		// For example, pageStart 24 and pageSize 12 send "24" and "12", which asks for the third
		// page.
		params.put("start", (new Integer(pageStart)).toString());
		params.put("limit", (new Integer(pageSize)).toString());
		params.put("docType", docType);
		params.put("key", filter);
		params.put("os", "android");
		String response = srh.postForm(base + "/pad.do?method=getNewsAndImage", params, AppConfig.getToken());
		if (!response.equals("failure")) {
			JSONArray messagesArray = new JSONArray(response);
			for (int i = 0; i < messagesArray.length(); i++) {
				JSONObject o = (JSONObject) messagesArray.get(i);
				String id = null, title = null, subTitleType = null, originalDate = null;
				String imageUrl = null;
				id = o.getString("id");
				title = o.getString("title");
				subTitleType = o.getString("documentType");
				originalDate = (String) o.get("reportDate");
				imageUrl = o.getString("imgsrc");
				// parse reads from the start of the text and ignores anything after a matching
				// date. Text that does not match throws ParseException, which fails the whole
				// page.
				SimpleDateFormat simpl = new SimpleDateFormat("yyyy-MM-dd");
				Date d = simpl.parse(originalDate);
				Map newsmsg = new HashMap();
				newsmsg.put("id", id);
				newsmsg.put("sortNum", Long.parseLong(o.getString("sortNum")));
				newsmsg.put("title", title);
				newsmsg.put("imgsrc", imageUrl);
				newsmsg.put("documentType", subTitleType);
				newsmsg.put("reportDate", d);
				if (!imageUrl.equals("")) {// 有图
					newsmsg.put("type", 1);
				}
				else {// 无图
					newsmsg.put("type", 0);
				}
				pendingItems.add(newsmsg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);

		// 进度对话框容器
		progressDialog = new LoadingDialog(this);
		progressDialog.show();

		// 条目容器
		newsList = (ListView) findViewById(R.id.listViewNews);

		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// The footer is added before setAdapter, which older Android versions require.
		newsList.addFooterView(footerView, null, false);

		footerView.setVisibility(View.GONE);
		newsAdapter = new NewsListAdapter(this, newsItems);
		newsList.setAdapter(newsAdapter);

		newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map item = (Map) parent.getAdapter().getItem(position);
				String newsId = (String) item.get("id");
				Intent newsDetailsImageIntent = new Intent();
				newsDetailsImageIntent.putExtra("id", newsId);
				newsDetailsImageIntent.setClass(NewsActivity.this, NewsDetailsImageActivity.class);
				NewsActivity.this.startActivity(newsDetailsImageIntent);
			}
		});

		// The first load uses pageStart 0, the default docType and an empty keyword. The string
		// argument is never read by doInBackground.
		new NewsLoadTask().execute("");
		newsList.setOnScrollListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu, menu);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Both the back key and the home item release app resources before finishing.
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			App.getInstance().releaseResources();
			finish();
			return true;
		case R.id.menu_news_type:
			DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the index of the chosen entry. Only 0 and 1 change docType; any
					// other index keeps the current one.
					pageStart = 0;
					keyword = "";
					if (which == 0) {
						docType = "新闻";
					}
					else if (which == 1) {
						docType = "公告";
					}
					newsItems.clear();
					newsAdapter.notifyDataSetChanged();
					// loadGeneration is incremented before the new task is created, so the new
					// task captures the new value and tasks already in flight are discarded when
					// they finish.
					loadGeneration++;
					progressDialog.show();
					new NewsLoadTask().execute("");
					dialog.dismiss();
				}
			};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("信息类型选择");
			// The checked entry is always preset to 0, whatever docType currently is. Picking an
			// entry reloads at once and then dismisses the dialog.
			builder.setSingleChoiceItems(new String[] { "集团新闻", "公告公示" }, 0, listener1);

			DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			builder.setPositiveButton("关闭", listener2);
			builder.create().show();
			return true;
		case R.id.menu_news_query:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("关键字查询");
			LayoutInflater inflater = LayoutInflater.from(this);
			// This is final so the click listener can read the EditText when the button is
			// pressed.
			final View queryView = inflater.inflate(R.layout.dialog_query_keyword, null);
			builder.setView(queryView);
			DialogInterface.OnClickListener queryListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText editText = (EditText) queryView.findViewById(R.id.editTextDialogKeyword);
					pageStart = 0;
					// An empty field sends the same empty key that refresh sends.
					keyword = editText.getText().toString();
					newsItems.clear();
					newsAdapter.notifyDataSetChanged();
					loadGeneration++;
					progressDialog.show();
					footerView.setVisibility(View.GONE);
					new NewsLoadTask().execute("");
					dialog.dismiss();
				}
			};

			builder.setPositiveButton("确定", queryListener);
			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};

			builder.setNegativeButton("取消", cancelListener);
			builder.create().show();
			return true;
		case R.id.menu_news_refresh:
			pageStart = 0;
			keyword = "";
			newsItems.clear();
			newsAdapter.notifyDataSetChanged();
			loadGeneration++;
			progressDialog.show();
			new NewsLoadTask().execute("");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class NewsLoadTask extends AsyncTask<String, Integer, String> {
		/**
		 * Captured when the task is created on the UI thread. onPostExecute compares it with
		 * loadGeneration to tell whether a reset happened since.
		 */
		private final int generation = loadGeneration;
		private List items = new ArrayList();
		/**
		 * This starts true and is cleared only after fetchNews returns and the copy is made, so
		 * any exception leaves it true.
		 */
		private boolean failed = true;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The lock serializes fetchNews across concurrent tasks, so one task's clear and
				// fill of pendingItems cannot interleave with another's, and the copy is taken
				// before the lock is released. pageStart, docType and keyword are read when this
				// runs, not when the task was created.
				synchronized (NewsActivity.this) {
					fetchNews(pageStart, pageSize, docType, keyword);
					items = new ArrayList(pendingItems);
					failed = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Runs on the UI thread, so the adapter's list is only ever modified there. Results
			// started before the last reset are dropped; a failed page is not appended and its
			// offset is restored so it is requested again.
			if (generation == loadGeneration) {
				if (failed) {
					// The offset is rolled back so the same page is asked for again. For example,
					// a failed scroll load at 12 returns pageStart to 0, and the next end-of-list
					// scroll asks for 12 again. At 0 there is nothing to roll back.
					if (pageStart > 0) {
						pageStart -= pageSize;
					}
					Toast.makeText(NewsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				} else {
					newsItems.addAll(items);
				}
			}
			// This runs even for dropped results; it only refreshes the rows already in newsItems.
			newsAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	private int visibleCount;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The count comes from the ListView's adapter, which includes the footer added in
		// onCreate.
		int itemsLastIndex = view.getAdapter().getCount();
		if ((scrollState == SCROLL_STATE_IDLE) && (lastVisibleIndex == itemsLastIndex)) {
			// For example, 0 becomes 12 for the second page. execute returns at once, so the
			// footer is hidden again in the same UI-thread pass.
			pageStart += pageSize;
			footerView.setVisibility(View.VISIBLE);
			progressDialog.show();
			new NewsLoadTask().execute("");
			footerView.setVisibility(View.GONE);
		}
		// Starting a touch scroll reveals the footer.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			footerView.setVisibility(View.VISIBLE);
		}
	}
}
