/*
 * Shows a list of projects for enterprise evaluation, with a horizontal row of organization tabs
 * built from the orgName and orgId string arrays. loadProjects posts start and limit from the base
 * class together with the selected orgId, then appends the reply to items. A tab click or the
 * refresh menu clears items and resets start to 0 before loading again. The size-changed callback
 * loads again without clearing. Tapping a project opens PartListActivity with its name, id and org
 * id.
 */
package com.zt.pmstander.compeval;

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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

/**
 * <b>功能：</b>企业验评<br>
 */
public class ProjectListActivity extends PullToRefreshListActivity {
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private ProjectAdapter adapter;
	/**
	 * Parallel to orgIds: tab i shows orgNames[i] and carries orgIds[i], so orgIds needs at least
	 * as many entries as orgNames.
	 */
	private String [] orgNames;
	private String[] orgIds;
	/**
	 * Null until the first tab click; refresh hides it but keeps the reference.
	 */
	BadgeView selectedBadge;
	private HorizontalScrollView orgScrollView;
	/**
	 * Empty at start and after refresh, set to the clicked tab's id otherwise; getParams sends it
	 * as "orgId".
	 */
	private String orgId = "";
	/**
	 * Set when a request is queued and cleared by either listener, so it is still true only for a
	 * request cancelled in onStop, which onRestart then resends.
	 */
	private boolean loadPending = false;
	/**
	 * One badge per tab, kept so a tab click can hide all of them before showing its own.
	 */
	List<BadgeView> badges = new ArrayList<BadgeView>();
	
	/**
	 * Status 1 shows a yellow light and 2 a red one; any other value makes the light INVISIBLE,
	 * which still keeps its space in the row.
	 */
	void setLightStatus(ImageView light, int status) {
		switch (status) {
		case 1:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_yellow));
			break;
		case 2:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_red));
			break;
		default:
			light.setVisibility(View.INVISIBLE);
		}
	}

	void initView() {
		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);	
		addOrgTabs();
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new ProjectAdapter(items, this);
		setListAdapter(adapter);
		loadProjects();
		// This reload neither clears items nor resets start, so its rows are appended after the
		// current ones.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {				
				loadProjects();
			}
		});
	}

	void addOrgTabs() {	
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		for(int i=0;i<orgNames.length;i++){			
			LinearLayout orgTab = (LinearLayout) LayoutInflater.from(ProjectListActivity.this).inflate(
					R.layout.pmstander_ploe_org_item, null);
			((TextView)orgTab.findViewById(R.id.orgName)).setText(orgNames[i]);			
			// One listener per tab; it reads orgId and the badge from the tab's tag map set below.
			orgTab.setOnClickListener(new OrgClickListener());	
			((LinearLayout) orgScrollView.findViewById(R.id.orgView)).addView(orgTab);			
			BadgeView badge = new BadgeView(ProjectListActivity.this, orgTab);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.setText("i");
			badge.setTextColor(Color.WHITE);
			badge.setBadgeBackgroundColor(Color.RED);
			badge.setTextSize(8);			
			badges.add(badge);			
			// The tag map is the only link from a clicked tab back to its org id and badge.
			Map map=new HashMap();
			map.put("orgId",orgIds[i]);
			map.put("badge",badge);
			orgTab.setTag(map);
		}		
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_constru_projectlist);
		// The activity itself receives the list's scroll events.
		listView = getListView();
		listView.setOnScrollListener(this);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			helper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map item = items.get(position);
		Intent intent=new Intent(this,PartListActivity.class);
		// Concatenating with "" sends the text "null" for any missing field.
		intent.putExtra("projectName",""+item.get("projectName"));
		intent.putExtra("projectId", ""+item.get("projectId"));
		intent.putExtra("orgId", ""+item.get("orgId"));
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			// selectedBadge stays null until a tab has been clicked, hence the check.
			if (selectedBadge != null) {
				selectedBadge.hide();
			}			
			// Refresh drops the org filter and restarts from 0, so the list is rebuilt rather than
			// extended.
			items.clear();
			adapter.notifyDataSetChanged();
			orgId="";
			setStart(0);
			loadProjects();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (loadPending) {
			loadProjects();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	void loadProjects() {
		progressDialog.show();
		// Set before the request is queued, so a stop that cancels it leaves the flag true.
		loadPending = true;
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()
						+ "/pad.do?method=getPMProjectListForComp",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						List<Map<String, Object>> data = JsonUtils2
								.jsonToMapList(result);
						items.addAll(data);
						adapter.notifyDataSetChanged();
						loadPending = false;
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loadPending = false;
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// getStart and getLimit are read when Volley sends the request, so setStart(0)
				// just before loadProjects takes effect.
				map.put("start", getStart() + "");
				map.put("limit", getLimit() + "");
				map.put("orgId", orgId);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		request.setTag(this);
		requestQueue.add(request);
	}

	class OrgClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Map map = (Map) view.getTag();
			orgId = (String) map.get("orgId");
			// Hiding every badge first leaves only the clicked tab's badge visible.
			for (BadgeView badge : badges) {
				badge.hide();
			}						
			selectedBadge = (BadgeView) map.get("badge");
			selectedBadge.show();			
			// Clearing and resetting start to 0 makes the chosen organization's rows replace the
			// previous list instead of being appended.
			items.clear();
			adapter.notifyDataSetChanged();
			setStart(0);
			loadProjects();
		}
	}

	class ProjectAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public ProjectAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// items here is the activity's list, filled by loadProjects.
			Map map = (Map) items.get(position);
			ProjectViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.pmstander_constru_projectlist_item, null);
				holder = new ProjectViewHolder();
				holder.light = (ImageView) convertView.findViewById(R.id.light);
				holder.mainText = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);
				holder.subText = (TextView) convertView
						.findViewById(R.id.textViewSubListItem);
				convertView.setTag(holder);
			} else {
				holder = (ProjectViewHolder) convertView.getTag();
			}
			holder.mainText.setText(map.get("projectName")+"");
			// Values print exactly as received; for orgName "X", evalCount 5 and result "60%" the
			// text contains "区域公司:X", "考核项目:5" and "达标率:60%", and missing keys print "null".
			holder.subText.setText("区域公司:" + map.get("orgName") + "   项目经理:"
					+ map.get("projectManager") + "   验评状态:"
					+ map.get("ploeStatus") + "   考核项目:"
					+ map.get("evalCount") + "   达标项目数:"
					+ map.get("completeCount") + "   达标率:" + map.get("result"));
			return convertView;
		}

	}

	class ProjectViewHolder {
		ImageView light;
		TextView mainText;
		TextView subText;
	}

}
