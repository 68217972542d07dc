/*
 * Shows a paged list of news items of one fixed docType for the year passed in the launching
 * intent. Each page loads on a background task and is appended to the list the adapter displays.
 * onCreate builds the list with a hidden footer row and starts the first load at offset 0.
 * Scrolling to the footer after a full page advances offset by pageSize and loads again. The query
 * and refresh menu items reset offset, empty the list and reload with a new or empty keyword.
 * loadNews fills pageItems off the UI thread, and the task hands that page to onPostExecute, which
 * appends it on the UI thread.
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

public class TemplateActivity extends BaseActivity implements OnScrollListener {

	/**
	 * Built over the same list object as items, so items must be changed in place (clear, addAll)
	 * and never reassigned, and each change must be followed by notifyDataSetChanged.
	 */
	private TemplateNewsAdapter adapter;
	private LoadingDialog loadingDialog;
	private ListView listView;
	private SearchView searchView;
	private int lastVisibleIndex = 0; // 最后可视索引
	private int visibleCount;

	private View footerView;

	private List items = new ArrayList();; // 数据源
	/**
	 * Holds only the most recent page. loadNews replaces it on each call, and its size decides in
	 * onScrollStateChanged whether another page may exist.
	 */
	private List pageItems = new ArrayList();; // 数据临时源
	/**
	 * Row offset sent as "start". It grows by pageSize for each extra page and goes back to 0 on
	 * query or refresh.
	 */
	private int offset = 0;
	private int pageSize = 20;
	private String year;
	private String docType = "高温慰问";
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);

		Intent intent = this.getIntent();
		year = intent.getStringExtra("year");
		// year comes from the "year" extra set by the launching activity, and loadNews also sends
		// it with every request.
		this.setTitle(year + "年高温慰问");
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		listView = (ListView) this.findViewById(R.id.listViewNews);
		LayoutInflater inflater = LayoutInflater.from(this);
		footerView = inflater.inflate(R.layout.pull_refresh, null);// 我这里是将刷新篮inflate下来，作为尾部视图

		// The footer counts as one extra row in the ListView but not in adapter.getCount(), which
		// the scroll check in onScrollStateChanged relies on.
		listView.addFooterView(footerView);

		footerView.setVisibility(View.GONE);

		adapter = new TemplateNewsAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The news id is read back from the row's id TextView, which getView fills from
				// NewsItem.getId().
				String newsId = (String) ((TextView) view.findViewById(R.id.textViewListItemId)).getText();
				Intent intent = new Intent();
				intent.putExtra("id", newsId.toString());
				intent.setClass(TemplateActivity.this, NewsDetailsActivity.class);
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(this);
		// The loading dialog shown above stays up until this task's onPostExecute dismisses it.
		new TemplateLoadTask().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.template_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		// showOptionalIcons declares the reflection exceptions caught below. Each one is only
		// printed, and the menu is still returned and shown.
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
		// consumes the key, so the default handling never runs.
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
					// Only the keyword comes from the user. docType is reset to the same fixed
					// value and offset to 0, so the search starts again from the first page.
					EditText editText = (EditText) dialogView.findViewById(R.id.editTextDialogKeyword);
					offset = 0;
					docType = "高温慰问";
					keyword = editText.getText().toString();
					// Clearing and notifying first empties the screen before the task appends the
					// new results.
					items.clear();
					adapter.notifyDataSetChanged();
					loadingDialog.show();
					new TemplateLoadTask().execute("");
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
			docType = "高温慰问";
			keyword = "";
			items.clear();
			adapter.notifyDataSetChanged();
			loadingDialog.show();
			new TemplateLoadTask().execute("");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalCount) {
		this.visibleCount = visibleCount;
		// One past the last visible row, counting the footer. With rows 12 to 20 plus the footer
		// on screen, this is 12 + 9 = 21.
		lastVisibleIndex = firstVisibleItem + visibleCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();// 数据集最后一项的索引
		// getCount excludes the footer, so count + 1 is the row total including the footer. With
		// 20 items, lastVisibleIndex reaches 21 only when the footer is in view.
		int lastIndex = itemsLastIndex + 1;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.lastVisibleIndex == lastIndex) {
			// The next page is requested only when the last page came back full and the list holds
			// at least one page. A short page, such as 7 of 20 rows, ends paging. Example: the
			// first load gives 20 rows, so offset becomes 20 and the next request asks for rows 20
			// to 39.
			if (pageItems.size() == pageSize && itemsLastIndex >= pageSize) {// 不足一次加载的不再加载
				offset = offset + pageSize;
				footerView.setVisibility(View.VISIBLE);
				loadingDialog.show();
				// execute returns at once, so the footer is hidden again right after the task is
				// queued. The loading dialog stays up until onPostExecute.
				new TemplateLoadTask().execute("");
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
	class TemplateLoadTask extends AsyncTask<String, Integer, String> {

		/**
		 * Set in doInBackground after loadNews has assigned a fresh list to pageItems, so it keeps
		 * the page this task loaded.
		 */
		private List page;

		@Override
		protected String doInBackground(String... params) {
			// Any failure is only printed. page then holds whatever rows were parsed before it,
			// possibly none, and onPostExecute still appends and dismisses the dialog.
			try {
				loadNews(offset, pageSize, docType, keyword);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			page = pageItems;
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Runs on the UI thread, so the adapter's list changes and the notify happen together
			// there.
			items.addAll(page);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/**
	 * Renders NewsItem rows from the list given to the two-argument constructor. The activity
	 * passes its own items list.
	 */
	public class TemplateNewsAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public TemplateNewsAdapter(Context context) {
			this.context = context;
		}

		public TemplateNewsAdapter(Context context, List items) {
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
			// Row ids are positions, not news ids. The news id travels in the row's id TextView.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View listItem;
			// Picks the row background by position. With 3 items, position 0 uses the top layout,
			// 1 the middle and 2 the bottom; a single item uses the middle layout. Each call
			// inflates a new view, and convertView is not reused.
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
			// Dates are shown in the same yyyy-MM-dd pattern that loadNews parses.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			textViewSub.setText("发布日期:" + df.format(d));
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
		// Starting a new list first means a "failure" response leaves an empty page, which also stops
		// further paging.
		pageItems = new ArrayList();
		// Form fields: start and limit give the page window, docType and key filter the results,
		// and year limits them to the chosen year.
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> map = new HashMap<String, String>();
		map.put("start", (new Integer(offset)).toString());
		map.put("limit", (new Integer(pageSize)).toString());
		map.put("docType", docType);
		map.put("key", key);
		map.put("os", "android");
		map.put("year", year);

		String response = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getNews", map,
				AppConfig.getToken());
		// A literal "failure" response leaves an empty page. Any other response must be a JSON
		// array of objects with id, title, documentType and a reportDate string in yyyy-MM-dd.
		if (!response.equals("failure")) {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String id = jsonObject.getString("id");
				String title = jsonObject.getString("title");
				String documentType = jsonObject.getString("documentType");
				// The cast throws ClassCastException when reportDate is not a JSON string. Like a
				// parse error, this ends the loop, is caught in doInBackground, and keeps the rows
				// added so far.
				String reportDate = (String) jsonObject.get("reportDate");
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				Date formatedDate = df.parse(reportDate);
				NewsItem newsItem = new NewsItem();
				newsItem.setId(id);
				newsItem.setTitle(title);
				newsItem.setSubtitleType(documentType);
				newsItem.setDate(formatedDate);
				pageItems.add(newsItem);
			}
		}
	}
}
