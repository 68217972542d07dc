/*
 * Shows a paged list of items of one fixed docType, each with an author and a unit. Each page
 * loads on a background task and is appended to the list the adapter displays. onCreate adds a
 * hidden footer row and starts the first load at offset 0. Scrolling to the footer after a full
 * page advances offset by pageSize and loads the next page. The query and refresh menu items reset
 * offset, empty the list and reload with a new or empty keyword. loadNews refills the shared
 * pageItems list in place, and each task copies it under a lock into its own list before the UI
 * thread appends it.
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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.NewsItem;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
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

public class TrainingActivity extends BaseActivity implements OnScrollListener {

	/**
	 * Built over the same list object as items, so items must be changed in place and each change
	 * followed by notifyDataSetChanged.
	 */
	private TrainingNewsAdapter adapter;
	private LoadingDialog loadingDialog;
	private ListView listView;
	private SearchView searchView;
	private int lastVisibleIndex = 0; // 最后可视索引
	private int visibleCount;

	private View footerView;

	private List items = new ArrayList();; // 数据源
	/**
	 * The same list object lasts for the whole activity. loadNews clears and refills it, and the
	 * tasks lock on it while loading and copying; its size also drives the paging check.
	 */
	private List pageItems = new ArrayList();; // 数据临时源
	/**
	 * Row offset sent as "start". It grows by pageSize for each extra page and goes back to 0 on
	 * query or refresh.
	 */
	private int offset = 0;
	private int pageSize = 20;
	private String docType = "一把手学习";
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		listView = (ListView) this.findViewById(R.id.listViewNews);
		LayoutInflater inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.pull_refresh, null);// 我这里是将刷新篮inflate下来，作为尾部视图

		// The footer is one extra ListView row that adapter.getCount() does not count, which the
		// scroll check relies on.
		listView.addFooterView(footerView);

		footerView.setVisibility(View.GONE);

		adapter = new TrainingNewsAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The news id is read back from the row's id TextView, which getView fills from
				// NewsItem.getId().
				String newsId = (String) ((TextView) view.findViewById(R.id.textViewListItemId)).getText();
				Intent intent = new Intent();
				intent.putExtra("id", newsId.toString());
				intent.setClass(TrainingActivity.this, NewsDetailsActivity.class);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(this);
		// The loading dialog shown above stays up until this task's onPostExecute dismisses it.
		new TrainingLoadTask().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.template_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		// Each reflection exception declared by showOptionalIcons is only printed, and the menu is
		// still returned.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases the app's resources through App and finishes the activity. Returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		}

		if (item.getItemId() == R.id.menu_news_query) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("关键字查询");
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.dialog_query_keyword, null);
			builder.setView(dialogView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// Only the keyword comes from the user. docType and offset are reset, so the
					// search starts from the first page.
					EditText editText = (EditText) dialogView.findViewById(R.id.editTextDialogKeyword);
					offset = 0;
					docType = "一把手学习";
					keyword = editText.getText().toString();
					// Clearing and notifying first empties the screen before the task appends the
					// new results.
					items.clear();
					adapter.notifyDataSetChanged();
					loadingDialog.show();
					new TrainingLoadTask().execute("");
					dialogInterface.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
				}
			});
			builder.create().show();
			return true;
		}

		if (item.getItemId() == R.id.menu_news_refresh) {
			// Same reset as the query path, but with an empty keyword.
			offset = 0;
			docType = "一把手学习";
			keyword = "";
			items.clear();
			adapter.notifyDataSetChanged();
			loadingDialog.show();
			new TrainingLoadTask().execute("");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
		this.visibleCount = visibleCount;
		// One past the last visible row, counting the footer. Rows 12 to 20 plus the footer give
		// 12 + 9 = 21.
		lastVisibleIndex = firstVisibleItem + visibleCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();// 数据集最后一项的索引
		// getCount excludes the footer, so with 20 items lastIndex is 21, which lastVisibleIndex
		// reaches only when the footer is in view.
		int lastIndex = itemsLastIndex + 1;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.lastVisibleIndex == lastIndex) {
			// A next page is requested only after a full page when the list holds at least one
			// page. 20 rows move offset to 20; a page of 7 stops paging.
			if (pageItems.size() == pageSize && itemsLastIndex >= pageSize) {// 不足一次加载的不再加载
				offset = offset + pageSize;
				footerView.setVisibility(View.VISIBLE);
				loadingDialog.show();
				// execute returns immediately, so the footer is hidden again at once, while the
				// dialog stays until onPostExecute.
				new TrainingLoadTask().execute("");
				footerView.setVisibility(View.GONE);
			} else {
				footerView.setVisibility(View.GONE);
			}
		} else {
			footerView.setVisibility(View.GONE);
		}
		// Shows the footer while the user drags the list.
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 异步加载新闻 Async Loading News
	 *
	 */
	class TrainingLoadTask extends AsyncTask<String, Integer, String> {
		/**
		 * Each task keeps its own copy, so a later task clearing pageItems cannot change what this
		 * task appends.
		 */
		private List loadedRows = new ArrayList();

		@Override
		protected String doInBackground(String... params) {
			// Holding the lock across loadNews and the copy keeps one task's clear and adds on
			// pageItems from interleaving with another task's.
			synchronized (pageItems) {
				// Failures are only printed. loadedRows then gets the rows parsed before the
				// failure, possibly none.
				try {
					loadNews(offset, pageSize, docType, keyword);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadedRows.addAll(pageItems);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Runs on the UI thread, so the append and the notify happen together there.
			items.addAll(loadedRows);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/**
	 * Renders NewsItem rows from the list given to the two-argument constructor, which is the
	 * activity's items list.
	 */
	public class TrainingNewsAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public TrainingNewsAdapter(Context context) {
			this.context = context;
		}

		public TrainingNewsAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public void addItem(String item) {
			items.add(item);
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
			// Row ids are positions. The news id travels in the row's id TextView.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItem;
			// With 3 items, position 0 uses the top layout, 1 the middle and 2 the bottom. One
			// item uses the middle layout. A new view is inflated on every call.
			if (items.size() > 1) {
				if (position == 0) {
					listItem = View.inflate(context, R.layout.list_item_top_layout, null);
				} else if (position == items.size() - 1) {
					listItem = View.inflate(context, R.layout.list_item_bottom_layout, null);
				} else {
					listItem = View.inflate(context, R.layout.list_item_middle_layout, null);
				}
			} else {
				listItem = View.inflate(context, R.layout.list_item_middle_layout, null);
			}

			TextView textViewMain = (TextView) listItem.findViewById(R.id.textViewMainListItem);
			TextView textViewSub = (TextView) listItem.findViewById(R.id.textViewSubListItem);
			TextView textViewId = (TextView) listItem.findViewById(R.id.textViewListItemId);

			NewsItem newsItem = (NewsItem) items.get(position);

			textViewMain.setText(newsItem.getTitle());
			textViewMain.setTextSize(18);

			Date d = newsItem.getDate();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// The subtitle shows the author, stored with setUrl, and the unit, stored with
			// setCategory, as loadNews maps them, followed by the date.
			textViewSub.setText(
					"姓名:" + newsItem.getUrl() + "      单位:" + newsItem.getCategory() + "      发布日期:" + df.format(d));
			textViewId.setText(newsItem.getId());
			textViewMain.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			return listItem;
		}
	}

	/**
	 * 加载所有新闻
	 *
	 */
	public void loadNews(int offset, int pageSize, String docType, String key) throws Exception {
		// Clearing in place keeps the list object the tasks lock on. A "failure" response or an
		// early exception leaves it empty or only partly filled.
		pageItems.clear();
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> map = new HashMap<String, String>();
		// Form fields: start and limit give the page window, and docType and key filter the
		// results. No year is sent.
		map.put("start", (new Integer(offset)).toString());
		map.put("limit", (new Integer(pageSize)).toString());
		map.put("docType", docType);
		map.put("key", key);
		map.put("os", "android");
		String response = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getNews", map,
				AppConfig.getToken());
		// Any response other than "failure" must be a JSON array of objects with id, title,
		// documentType, reportDate (yyyy-MM-dd), unit and author. getString throws JSONException
		// on a missing key, which ends the loop and keeps the earlier rows.
		if (!response.equals("failure")) {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String id = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String documentType = jsonObject.getString("documentType");
				String reportDate = jsonObject.getString("reportDate");
				String unit = jsonObject.getString("unit");
				String author = jsonObject.getString("author");
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Date formatedDate = df.parse(reportDate);

				NewsItem newsItem = new NewsItem();
				newsItem.setId(id);
				newsItem.setTitle(title);
				newsItem.setSubtitleType(documentType);
				newsItem.setDate(formatedDate);
				// The author goes into the url field and the unit into category, and the adapter
				// reads them back from those same fields.
				newsItem.setUrl(author);
				newsItem.setCategory(unit);
				pageItems.add(newsItem);
			}
		}
	}
}
