/*
 * Shows a paged list of completed projects fetched from the server, with one horizontal tab per
 * organisation taken from the orgName and orgId string arrays. onCreate builds the tabs, the
 * Volley queue and the adapter, then calls loadProjects. loadProjects posts start, limit and the
 * selected org id, and appends the returned rows to the shared projects list that
 * ProjectListAdapter renders. Choosing a tab or the refresh menu item clears that list and resets
 * start to 0 before loading again, because responses are appended rather than replacing. Tapping a
 * row passes its map to CompletionProjectListingSingleDetailActivity.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.viewbadger.BadgeView;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class CompletionProjectListingMainActivity extends PullToRefreshListActivity
{
	private HorizontalScrollView orgScrollView;
	private LoadingDialog progressDialog;
	/**
	 * Parallel arrays: the tab built from orgNames[i] filters by orgIds[i], so orgIds must be at
	 * least as long as orgNames or buildOrgTabs throws ArrayIndexOutOfBoundsException.
	 */
	private String[] orgNames, orgIds;
	private RequestQueue requestQueue;
	private ProjectListAdapter adapter;
	/**
	 * Sent as the orgId parameter; it is empty until a tab is picked, and the refresh menu item
	 * sets it back to empty.
	 */
	private String selectedOrgId = "";

	/**
	 * Badge of the last tapped tab; it stays null until a tab is clicked, which is why the refresh
	 * handler checks it before hiding it.
	 */
	BadgeView selectedBadge;

	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	/**
	 * Rows shown by the adapter, which holds this same list instance, so it must be cleared in
	 * place rather than reassigned.
	 */
	private List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();

	/** 绑定切换组织tab */
	void buildOrgTabs()
	{
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		// Each tab carries a map tag holding its org id and its badge, so the one click handler
		// can read both from whichever view was clicked.
		for (int i = 0; i < orgNames.length; i++)
		{
			LinearLayout tabView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pm2_branchpredictionrisk_org_item, null);
			((TextView) tabView.findViewById(R.id.orgName)).setText(orgNames[i]);
			tabView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Map tag = (Map) v.getTag();
					selectedOrgId = (String) tag.get("orgId");
					// Hiding every badge first leaves only the clicked tab's badge visible.
					for (BadgeView orgBadge : orgBadges)
					{
						orgBadge.hide();
					}
					selectedBadge = (BadgeView) tag.get("badge");
					selectedBadge.show();
					// Clearing the list and resetting start before loading keeps the previous
					// org's rows out, because loadProjects appends.
					projects.clear();
					setStart(0);
					loadProjects();
				}
			});
			LinearLayout ll = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
			ll.addView(tabView);
			// 添加气泡
			BadgeView badgeView = new BadgeView(this, tabView);
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);// 气泡位置
			badgeView.setText("Yes");// 气泡内容
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBadgeBackgroundColor(Color.RED);
			badgeView.setTextSize(8);
			orgBadges.add(badgeView);
			Map map = new HashMap();
			map.put("orgId", orgIds[i]);
			map.put("badge", badgeView);
			tabView.setTag(map);
		}
	}

	/**
	 * Posts one page request and needs progressDialog, requestQueue and adapter to exist already,
	 * which is why onCreate calls it only after creating them.
	 */
	void loadProjects()
	{
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=" + "getCompletionProjectListing", new Response.Listener<String>()
		{
			@Override
			public void onResponse(String result)
			{
				List<Map<String, Object>> page = JsonUtils2.jsonToMapList(result);
				// Appends rather than replaces, so a second call without clearing first shows the
				// rows twice; the paging start is held by the base class through getStart and
				// setStart.
				projects.addAll(page);
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				progressDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				// Volley reads these parameters when it builds the request body, so they reflect
				// start, limit and org id at send time rather than when the request was
				// constructed.
				params.put("start", getStart() + "");
				params.put("limit", getLimit() + "");
				params.put("orgId", selectedOrgId);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError
			{
				Map<String, String> headers = new HashMap<String, String>();
				// The session token is sent as a JSESSIONID cookie on every request.
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		requestQueue.add(request);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_branchpredictionrisk_classifyquery_projectlist);
		listView = this.getListView();
		listView.setOnScrollListener(this);
		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		buildOrgTabs();
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new ProjectListAdapter(projects, this);
		this.setListAdapter(adapter);
		// The first page loads with an empty org id.
		loadProjects();
		// Each size-change callback from the base class issues another request with the current
		// start and appends its rows.
		setOnSizeChangedListener(new OnSizeChangedListener()
		{
			@Override
			public void onSizeChanged(int w, int h)
			{
				loadProjects();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.template_menu, menu);
		// The query item is hidden here, while onOptionsItemSelected still consumes it.
		menu.findItem(R.id.menu_news_query).setVisible(false);

		ServerRequestHelper serverHelper = new ServerRequestHelper();
		// Failures while showing the optional icons are only logged, so the menu is still built.
		try
		{
			serverHelper.showOptionalIcons(menu, true);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The list position indexes projects directly.
		Map<String, Object> rowData = projects.get(position);
		Intent intent = new Intent(CompletionProjectListingMainActivity.this, CompletionProjectListingSingleDetailActivity.class);
		ValueMapHolder requestParams = new ValueMapHolder();
		requestParams.setValues(rowData);
		Bundle mBundle = new Bundle();
		// The detail screen reads the row back from the "recordMap" extra as a ValueMapHolder.
		mBundle.putSerializable("recordMap", requestParams);
		intent.putExtras(mBundle);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.menu_news_refresh)
		{
			if (selectedBadge != null)
			{
				selectedBadge.hide();
			}
			// Refresh drops the org filter and the highlighted badge, then reloads from start 0.
			projects.clear();
			selectedOrgId = "";
			setStart(0);
			loadProjects();
			return true;
		} else if (id == R.id.menu_news_query)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Cancels queued requests tagged with this activity when it stops.
		requestQueue.cancelAll(this);
	}

	/**
	 * 自定义ListItemHolder
	 */
	class ListItemHolder
	{
		TextView nameView;
		TextView noteView;
	}

	/**
	 * 自定义ProjectListAdapter
	 */
	private class ProjectListAdapter extends BaseAdapter
	{
		private List items;
		private Context context;

		public ProjectListAdapter(List items, Context context)
		{
			this.items = items;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Map rowData = (Map) getItem(position);

			ListItemHolder holder;
			// Recycled rows reuse the holder stored in their tag, so findViewById runs only for
			// newly inflated rows.
			if (convertView == null)
			{
				convertView = View.inflate(this.context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				holder = new ListItemHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				holder.noteView = (TextView) convertView.findViewById(R.id.textViewNoteItem);
				convertView.setTag(holder);
			} else
			{
				holder = (ListItemHolder) convertView.getTag();
			}

			// Numbers rows from 1: position 0 shows 1、 followed by projectName. A missing key
			// prints as null through string concatenation.
			holder.nameView.setText((position + 1) + "、" + rowData.get("projectName"));
			// The bold labels are written as HTML and turned into styled text by Html.fromHtml
			// below.
			String detail = " 　<B>单位</B>:" + rowData.get("orgName")
					+ " 　　<B>工程地点</B>:" + rowData.get("projectLocation")
					+ " 　　<B>建设单位</B>:" + rowData.get("buildUnit") + "<br>";

			holder.noteView.setText(Html.fromHtml(detail));
			return convertView;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}
}
