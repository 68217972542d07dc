/*
 * Shows a paged list of projects filtered by organisation, and opens the photo-type screen for a
 * tapped project. Organisation tabs are built from two parallel string arrays, and each tab is
 * tagged with its id and a red badge that marks the selection. loadProjects posts start, limit and
 * the selected organisation id, then appends the decoded rows to projects, which ProjectAdapter
 * renders. Tab clicks and the refresh menu clear the list, reset the start offset to 0 and reload,
 * while size changes reported by the base activity reload without clearing.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectList extends PullToRefreshListActivity {
	/**
	 * This is the backing list shared with ProjectAdapter. It is only appended to by responses and
	 * only emptied before a fresh load.
	 */
	private List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
	private ProjectAdapter listAdapter;
	private LoadingDialog progressDialog;
	private RequestQueue requestQueue;
	private HorizontalScrollView orgScrollView;
	/**
	 * It stays empty until a tab is chosen, is sent as the orgId form field, and is reset to empty
	 * by the refresh menu.
	 */
	private String selectedOrgId = "";
	/**
	 * There is one badge per tab, in the same order as orgNames, so a tab click can hide every
	 * badge before showing its own.
	 */
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	private String[] orgIds;
	private String[] orgNames;
	/**
	 * This is null until the first tab click, which is why the refresh handler checks for null
	 * before hiding it.
	 */
	BadgeView selectedBadge;

	/**
	 * Maps a result code to a signal image: 1 shows yellow, 2 shows red, and any other value hides
	 * the image while keeping its space (INVISIBLE, not GONE).
	 */
	void updateLight(ImageView light, int resultCode) {
		switch (resultCode) {
		case 1:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(this.getResources().getDrawable(
					R.drawable.icon_light_yellow));
			break;
		case 2:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(this.getResources().getDrawable(
					R.drawable.icon_light_red));
			break;
		default:
			light.setVisibility(View.INVISIBLE);
			break;
		}
	}
	
	/**
	 * Order matters here. The arrays must be read before buildOrgTabs loops over them, and the
	 * dialog, queue and adapter must exist before loadProjects shows the dialog, queues the
	 * request and lets the response notify the adapter.
	 */
	void initData() {
		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		buildOrgTabs();
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		listAdapter = new ProjectAdapter(projects, this);
		setListAdapter(listAdapter);
		loadProjects();
		
		setOnSizeChangedListener(new OnSizeChangedListener() {
			
			@Override
			public void onSizeChanged(int w, int h) {
				// Each size change reloads without clearing the list or resetting the offset, so
				// the returned rows are appended to those already shown.
				loadProjects();
			}
		});
	}

	void buildOrgTabs() {
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		// orgIds is indexed with the same i, so R.array.orgId needs at least as many entries as
		// R.array.orgName.
		for (int i = 0; i < orgNames.length; i++) {
			LinearLayout orgItem;

			orgItem = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.pmstander_ploe_org_item, null);
			TextView orgTv = (TextView) orgItem.findViewById(R.id.orgName);
			orgTv.setText(orgNames[i]);
			orgItem.setOnClickListener(new OrgClickListener());
			((LinearLayout) orgScrollView.findViewById(R.id.orgView)).addView(orgItem);
			BadgeView badgeView = new BadgeView(this, orgItem);
			badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badgeView.setText("i");
			badgeView.setTextColor(Color.WHITE);
			badgeView.setBadgeBackgroundColor(Color.RED);
			badgeView.setTextSize(8);
			orgBadges.add(badgeView);
			// The tag carries both the organisation id and this tab's badge, which is all
			// OrgClickListener reads back from the clicked view.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orgId", orgIds[i]);
			map.put("badge", badgeView);
			orgItem.setTag(map);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initData, since buildOrgTabs looks up orgScrollView inside
		// it.
		setContentView(R.layout.pmstander_machine_projectlist);
		listView = getListView();
		listView.setOnScrollListener(this);
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 下面这行是给ActionBar加菜单的关键
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		ServerRequestHelper helper = new ServerRequestHelper();
		// A failure while showing the menu icons is only logged, and the menu is still returned.
		try {
			helper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position,
			long id) {
		super.onListItemClick(l, v, position, id);
		// Extras are built by concatenation, so a missing id or name reaches PhotoTypeList as the
		// text "null".
		Map<String, Object> item = projects.get(position);
		Intent intent = new Intent(this, PhotoTypeList.class);
		intent.putExtra("id", item.get("id") + "");
		intent.putExtra("projectName", item.get("projectName") + "");
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Refresh drops the organisation filter: it hides the badge, empties the list at once
			// so stale rows vanish, and starts the next request from offset 0 with an empty orgId.
			if (selectedBadge != null){
				selectedBadge.hide();
			}
			projects.clear();
			listAdapter.notifyDataSetChanged();
			selectedOrgId = "";
			setStart(0);
			loadProjects();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every request is tagged with this activity, so cancelAll(this) drops the pending ones
		// before their listeners can touch the list or the dialog. The queue is then stopped.
		requestQueue.cancelAll(this);
		requestQueue.stop();
	}

	void loadProjects() {
		// The dialog is dismissed by whichever listener runs, success or error.
		progressDialog.show();
		
		String url = AppConfig.getServerUrl()
				+ "/pad.do?method=getPMProjectListForSite";
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended after those already shown, not put in their place, so
						// any caller that wants a fresh list must clear projects first.
						List<Map<String, Object>> list = JsonUtils2
								.jsonToMapList(response);
						projects.addAll(list);
						listAdapter.notifyDataSetChanged();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley reads these fields when it builds the request body, so they reflect start
				// and selectedOrgId at send time rather than when the request object was created.
				Map<String, String> map = new HashMap<String, String>();
				map.put("start", getStart() + "");
				map.put("limit", "" + getLimit());
				map.put("orgId", selectedOrgId);
				return map;
			}
		};
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	class ProjectViewHolder {
		TextView mainText;
		TextView subText;
		ImageView light;
	}

	class OrgClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Reads back the tag map set in buildOrgTabs. Afterwards only the tapped tab's badge
			// stays visible.
			Map<String, Object> tag = (Map<String, Object>) v.getTag();
			selectedOrgId = (String) tag.get("orgId");
			for (BadgeView badge : orgBadges) {
				badge.hide();
			}
			selectedBadge = (BadgeView) tag.get("badge");
			selectedBadge.show();
			// Clearing and notifying before the load empties the screen right away, and
			// setStart(0) makes the new filter begin from offset 0.
			projects.clear();
			listAdapter.notifyDataSetChanged();
			setStart(0);
			loadProjects();
		}

	}

	class ProjectAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public ProjectAdapter(List itemList, Context c) {
			items = itemList;
			context = c;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Map<String, Object> item = (Map<String, Object>) items
					.get(position);
			ProjectViewHolder itemHolder;

			if (view == null) {
				view = View.inflate(context,
						R.layout.pmstander_machine_projectlist_item, null);
				itemHolder = new ProjectViewHolder();
				itemHolder.light = (ImageView) view.findViewById(R.id.light);
				itemHolder.mainText = (TextView) view
						.findViewById(R.id.textViewMainListItem);
				itemHolder.subText = (TextView) view
						.findViewById(R.id.textViewSubListItem);
				view.setTag(itemHolder);
			} else {
				itemHolder = (ProjectViewHolder) view.getTag();
			}

			// The light is hidden for every row, whatever the row holds. The sub text joins
			// organisation name and project manager, and a null field shows as "null".
			itemHolder.light.setVisibility(View.GONE);
			itemHolder.mainText.setText(item.get("projectName") + "");
			itemHolder.subText.setText("区域公司:" + item.get("orgName") + "   项目经理:"
					+ item.get("projectManager"));
			return view;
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
