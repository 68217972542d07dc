/*
 * Shows a paged, searchable list of documents of the type held in docType, fetched from the
 * server's getNews action; tapping a row opens NewsDetailsActivity. LoadNewsTask runs fetchNews in
 * the background with startOffset, pageSize, docType and keyword, then appends the returned page
 * to newsItems, the list NewsAdapter displays. Scrolling to the footer row loads the next page
 * only when the last fetch returned a full page. The search and refresh menu items reset the
 * offset, clear the list and replace the running task.
 */
package com.zt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.NewsItem;
import com.evtatro.data.AppConfig;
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

/**
 * 项目标准化评估文档列表
 */
public class ProjectAssActivity extends BaseActivity implements
		AbsListView.OnScrollListener {
	// 滚动时底部加载显示的内容
	private View footerView;

	private ListView newsListView;
	private NewsAdapter adapter;
	// 获取当前屏幕可见的项目的最后一个索引
	private int lastVisibleItem = 0;
	private SearchView searchView;
	// 列表实体对象集合
	private List newsItems = new ArrayList();
	/**
	 * Holds only the most recent page, since fetchNews replaces it at each call; its size tells
	 * onScrollStateChanged whether to fetch further.
	 */
	private List fetchedItems = new ArrayList();
	// 当前的加载任务
	private LoadNewsTask loadTask;
	// 加载数据框
	private LoadingDialog loadingDialog;
	// 起始行号
	private int startOffset = 0;
	// 每页显示的最大条数
	private int pageSize = 20;
	private String docType = "项目标准化评估";// 文档类型
	/**
	 * Sent as key with every fetch; the search dialog sets it and refresh resets it to empty.
	 */
	private String keyword = "";
	// 当前屏幕可见的项的个数
	private int visibleCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);

		loadingDialog = new LoadingDialog(this);
		// Shown before the first page loads and again before each later fetch;
		// LoadNewsTask.onPostExecute dismisses it.
		loadingDialog.show();

		newsListView = (ListView) findViewById(R.id.listViewNews);
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh,
				null);
		// The footer is added as a list row but kept hidden, and the scroll logic counts it when
		// deciding that the end of the list has been reached.
		newsListView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		// 建立适配器对象，实现匹配目标数列表
		adapter = new NewsAdapter(this, newsItems);
		// 绑匹配ListView到适配器
		newsListView.setAdapter(adapter);

		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is read back from the id TextView that getView fills for the tapped row.
				TextView textViewListItemId = (TextView) view
						.findViewById(R.id.textViewListItemId);
				String newsItemId = (String) textViewListItemId.getText();
				Intent intent = new Intent();
				intent.putExtra("id", newsItemId);
				intent.setClass(ProjectAssActivity.this, NewsDetailsActivity.class);
				startActivity(intent);
			}
		});
		
		newsListView.setOnScrollListener(this);
		// 期望的刷新数据任务，该模块中发送http请求到服务器获取数据
	  loadTask = new LoadNewsTask();
	  // Loads the first page, from offset 0.
	  loadTask.execute("");

	}

	// 初始化菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.template_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			// Exceptions from showOptionalIcons are only printed, and the menu is still returned.
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 新闻列表的适配器。
	 */
	public class NewsAdapter extends BaseAdapter {
		private List items;
		private Context context;

		/**
		 * Keeps the caller's list itself, so appending to newsItems and calling
		 * notifyDataSetChanged updates the view.
		 */
		public NewsAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public NewsAdapter(Context context) {
			this.context = context;
		}

		public void addItem(String item) {
			items.add(item);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * 按位置选择顶部、底部或中间的列表项布局，并填充标题、发布日期和id。
		 */
		@Override
		public View getView(int i, View v, ViewGroup p) {
			// With three items, positions 0, 1 and 2 get the top, middle and bottom layouts, and a
			// single item uses the middle layout; a new view is inflated on every call.
			View iv = null;
			if (items.size() > 1) {
				if (i == 0) {
					iv = View.inflate(context, R.layout.list_item_top_layout,
							null);
				} else if (i == (items.size() - 1)) {
					iv = View.inflate(context, R.layout.list_item_bottom_layout,
							null);
				} else {
					iv = View.inflate(context, R.layout.list_item_middle_layout,
							null);
				}
			} else {
				iv = View
						.inflate(context, R.layout.list_item_middle_layout, null);
			}
			TextView main = (TextView) iv.findViewById(R.id.textViewMainListItem);
			TextView sub = (TextView) iv.findViewById(R.id.textViewSubListItem);
			TextView itemId = (TextView) iv.findViewById(R.id.textViewListItemId);
			// Items must be NewsItem instances with a non-null date for the formatting below.
			NewsItem item = (NewsItem) items.get(i);
			main.setText((item.getTitle()));
			main.setTextSize(18);
			java.util.Date date = item.getDate();
			sub.setText("发布日期:" + new SimpleDateFormat("yyyy-MM-dd").format(date));
			itemId.setText(item.getId());
			main.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			return iv;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases App resources and finishes, consuming the key; other keys go to the base
		// class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 菜单项选择处理。
	 * 
	 * @param item
	 *            用户选择的菜单项。
	 * @return 菜单项已处理时返回true
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			App.getInstance().releaseResources();
			this.finish();
			return true;
		// Search asks for a keyword, then restarts from offset 0 with an empty list.
		case R.id.menu_news_query:
			// 显示搜索框
			LayoutInflater inflater = LayoutInflater
					.from(ProjectAssActivity.this);
			final View dialogView = inflater.inflate(
					R.layout.dialog_query_keyword, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(ProjectAssActivity.this);
			builder.setTitle("关键字查询");
			builder.setView(dialogView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText editText = (EditText) dialogView
							.findViewById(R.id.editTextDialogKeyword);
					startOffset = 0;
					keyword = editText.getText().toString();
					newsItems.clear();
					adapter.notifyDataSetChanged();
					loadingDialog.show();
					// cancel(false) lets the old task's request finish but keeps its onPostExecute
					// from running, so its page is not appended to the new results.
					if (loadTask != null) {
						loadTask.cancel(false);
					}
					loadTask = new LoadNewsTask();
					loadTask.execute("");
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			return true;
		// Refresh is the same restart with the keyword cleared.
		case R.id.menu_news_refresh:
			startOffset = 0;
			keyword = "";
			newsItems.clear();
			adapter.notifyDataSetChanged();
			loadingDialog.show();
			if (loadTask != null) {
				loadTask.cancel(false);
			}
			loadTask = new LoadNewsTask();
			loadTask.execute("");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// 记录可见项个数和最后可见项的位置
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleCount = visibleItemCount;
		// One past the last visible position; e.g. first 12 with 9 visible gives 21.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	// 重写onScrollStateChanged回调方法
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is a row too, so with 20 items the list has 21 rows, and lastVisibleItem
		// reaches 21, which equals adapter.getCount() + 1, only when the footer is on screen.
		int itemsLastIndex = adapter.getCount() + 1; // 数据集最后一项的索引
		// 当不滚动时
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleItem == itemsLastIndex) {
			// 如果是自动加载,可以在这里放置异步加载数据的代码
			int itemCount = fetchedItems.size();
			// A last page of exactly pageSize items starts the next fetch and moves the offset
			// from 0 to 20, then 20 to 40, and so on; a shorter page stops paging until search or
			// refresh resets it.
			if (itemCount == pageSize && adapter.getCount() >= pageSize) {
				startOffset += pageSize;
				footerView.setVisibility(View.VISIBLE);
				loadingDialog.show();
				// 期望的刷新数据任务，该模块中发送http请求到服务器获取数据
				loadTask = new LoadNewsTask();
				loadTask.execute("");
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.GONE);
			}
		} else {
			footerView.setVisibility(View.GONE);
		}
		// The branches above hide the footer on every state change, and only a touch drag shows it
		// again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载新闻列表的异步任务
	 * 
	 */
	class LoadNewsTask extends AsyncTask<String, Integer, String> {
		// 本任务加载的一页数据
		private List page = new ArrayList();

		/**
		 * 在后台线程中加载一页数据。
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				// 加载系统通知和新闻

				fetchNews(startOffset, pageSize, docType, keyword);

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Taken after the catch, so if parsing fails midway the page holds the items added
			// before the error.
			page = fetchedItems;
			return null;
		}

		/**
		 * 在UI线程中把加载的数据加入列表并刷新。
		 */
		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Pages are appended, so callers that start over clear newsItems and reset startOffset
			// first. fetchedItems is replaced by a new list at the start of each fetch, so a failed
			// fetch appends nothing.
			newsItems.addAll(page);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/**
	 * 加载新闻列表
	 * 
	 * @param startOffset
	 *            起始记录行数
	 * @param pageSize
	 *            每页记录条数
	 * @param docType
	 *            文档类型
	 * @param keyword
	 *            查询关键字
	 * @throws Exception
	 *             加载新闻时发生异常
	 */
	public void fetchNews(int startOffset, int pageSize, String docType,
			String keyword) throws Exception {
		// Replaced at each call so the page holds only this call's items; unlike the reply
		// handling below, a request exception here propagates to LoadNewsTask.
		fetchedItems = new ArrayList();
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map data = new HashMap();
		// start and limit are sent as decimal strings, e.g. start "20" and limit "20" for the
		// second page.
		data.put("start", new Integer(startOffset).toString());
		data.put("limit", new Integer(pageSize).toString());
		data.put("docType", docType);
		data.put("key", keyword);
		data.put("os", "android");
		String result = serverRequestHelper.postForm(AppConfig.getServerUrl()
				+ "/pad.do?method=getNews", data,AppConfig.getToken());
		if (!result.equals("failure")) {
			// The reply must be a JSON array of objects with string id, title, documentType and
			// reportDate; reportDate is parsed as yyyy-MM-dd, and a parse failure stops the loop
			// while the items added so far are kept.
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String id = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String documentType = jsonObject.getString("documentType");
				String reportDate = (String) jsonObject.get("reportDate");

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(reportDate);
				NewsItem item = new NewsItem();
				item.setId(id);
				item.setTitle(title);
				item.setSubtitleType(documentType);
				item.setDate(date);
				fetchedItems.add(item);
			}
		}
	}

}
