/*
 * Shows the user's to-do entries in a pull-to-refresh list and reloads them from the server by
 * period. loadTodoInfo posts the period held in queryType, appends the returned JSON rows to the
 * shared items list and refreshes ProjectListAdapter, which reads that same list. The options menu
 * empties the list and picks a new period before reloading. loadPending marks a request in flight,
 * so a load cancelled by onStop is issued again in onRestart. Each row is drawn red once its
 * report date is at least one whole day old, and blue otherwise.
 */
package com.zt.pm2.TodoInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class TodoInfoBaseActivity extends PullToRefreshListActivity {
	/**
	 * Built over the same items list object, so any change to items appears once
	 * notifyDataSetChanged is called.
	 */
	private ProjectListAdapter adapter;
	/**
	 * Rows parsed from the server JSON; the adapter reads projectName, moduleName and reportDate
	 * from each map. Only the menu handlers clear it, so responses otherwise append to it.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	/**
	 * Sent as the queryduring parameter. It is empty on the first load, then "all", "week" or
	 * "month" once a menu item is chosen.
	 */
	private String queryType = "";
	/**
	 * True from the moment a request is queued until its success or error listener runs. A request
	 * cancelled in onStop leaves it true.
	 */
	private boolean loadPending = false;

	/**
	 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView titleView;
		TextView noteView;
		ImageView detailImage;
	}

	void loadTodoInfo() {
		// Notifying first lets a list just cleared by the menu show as empty while the request
		// runs.
		adapter.notifyDataSetChanged();
		loadPending = true;
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getTodoInfo",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
						loadPending = false;
						// Rows are appended, not substituted, so callers that want a fresh list
						// must clear items before calling loadTodoInfo.
						items.addAll(list);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadPending = false;
						loadingDialog.dismiss();
						// On failure the list keeps whatever it already held, and the user only
						// sees a centred long toast.
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("queryduring", queryType);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headerMap = new HashMap<String, String>();
				String token = AppConfig.getToken();
				// The session token is sent as the JSESSIONID cookie on every request.
				headerMap.put("Cookie", "JSESSIONID="+token);
				return headerMap;
			}
		};
		// Tagging with the activity lets onStop cancel exactly the requests this screen queued.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_todoinfo_classifyquery_projectlist);
		listView = getListView();
		// Compiles only because the activity implements AbsListView.OnScrollListener, so scroll
		// events go to the activity itself.
		listView.setOnScrollListener(this);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new ProjectListAdapter(items, this);
		setListAdapter(adapter);

		// The first load runs with the empty queryType.
		loadTodoInfo();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		/**
		 * 修改menu菜单项的字体颜色和大小
		 */
		getLayoutInflater().setFactory(new LayoutInflater.Factory() {
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				// Only the two menu item view classes are restyled. Returning null for any other
				// name, or when creation fails, leaves that view to the default inflation.
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView") ||
						name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
					try {
						View view = getLayoutInflater().createView(name, null, attrs);
						if (view instanceof TextView) {
							((TextView) view).setTextColor(Color.BLUE);
							((TextView) view).setTextSize(16);// 设置字体大小
						}
						return view;
					} catch (InflateException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}

				}
				return null;
			}
		});
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.pm2_todoinfo_menu, menu);
		// A failure in showOptionalIcons is caught and printed, so the menu is still returned.
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemID = item.getItemId();
		// Each period item empties items and calls setStart(0) before loading, so the new period's
		// rows replace the old ones instead of being appended to them.
		if (itemID == R.id.menu_news_refresh) {
			items.clear();
			queryType = "all";
			setStart(0);
			loadTodoInfo();
			return true;
		} else if (itemID == R.id.menu_week) {
			items.clear();
			queryType = "week";
			setStart(0);
			loadTodoInfo();
			return true;
		} else if (itemID == R.id.menu_mouth) {
			items.clear();
			queryType = "month";
			setStart(0);
			loadTodoInfo();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelled requests deliver no callback, so loadPending stays true and onRestart repeats
		// the load.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only if the last load never finished. items was not cleared, but a cancelled
		// load added nothing to it.
		if (loadPending) {
			loadTodoInfo();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

	}

	/**
	 * Adapter over the activity's items list. Row positions double as ids.
	 */
	class ProjectListAdapter extends BaseAdapter {
		private Context context;
		private List items;

		public ProjectListAdapter(List items, Context context) {

			this.items = items;
			this.context = context;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {

			Map item = (Map) items.get(position);

			ViewHolder holder;
			if (convertView == null) {
				// A new row hides its detail image once. Recycled rows keep that state from their
				// first inflation.
				convertView = View.inflate(context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				holder.noteView = (TextView) convertView.findViewById(R.id.textViewNoteItem);
				holder.detailImage = (ImageView) convertView.findViewById(R.id.imgDetailItem);
				holder.detailImage.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 计算上报日期距今的天数
			long diff = 0;
			Date d1 = null;
			// The string check skips an empty date and the null check skips a missing one, since
			// "" + null gives "null", not an empty string.
			if (!"".equals("" + item.get("reportDate")) && item.get("reportDate") != null) {
				SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// If parsing fails, d1 stays null. The getTime call below then throws, the
					// catch prints it and diff stays 0, so the row shows blue.
					d1 = dd.parse("" + item.get("reportDate"));
				} catch (ParseException e) {

					e.printStackTrace();
				}
				Date d2 = new Date();

				try {
					// Counts whole days elapsed, truncated. A date two days back gives 172800000
					// ms plus today's elapsed time, which divided by 86400000 is 2. Today's date
					// parses to midnight and gives 0.
					diff = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Red marks entries reported a day or more ago. Same-day, unparsable and missing dates
			// stay blue.
			if (((int) diff) >= 1) {
				holder.titleView.setTextColor(Color.RED);
				holder.noteView.setTextColor(Color.RED);
			} else {
				holder.titleView.setTextColor(Color.BLUE);
				holder.noteView.setTextColor(Color.BLUE);
			}

			// Rows are numbered from 1: position 0 shows "1、" followed by the project name.
			holder.titleView.setText((position + 1) + "、" + item.get("projectName"));
			String info = " 　<B>类别</B>:" + item.get("moduleName") + " 　　<B>日期</B>:" + item.get("reportDate") + "<br>";
			// The info string is HTML, so Html.fromHtml renders the bold labels and the line
			// break.
			holder.noteView.setText(Html.fromHtml(info));

			return convertView;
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
	}
}
