/*
 * Shows a paged list of projects, optionally narrowed to one regional organisation picked from a
 * row of tabs, and opens MilestoneListActivity for a tapped project. Organisation names and ids
 * come from two parallel string arrays; initOrgTabs builds one tab and one badge per pair and
 * stores the id and badge in the tab's tag for OrgTabClickListener to read back. Tab taps and the
 * refresh menu item clear the shared projects list, reset the start offset and call loadProjects,
 * whose response is appended. The size-change callback calls loadProjects without clearing, so its
 * rows add to those already shown.
 */
package com.zt.pmstander.constructionplan;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.android.volley.Request.Method;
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

public class ProjectListActivity extends PullToRefreshListActivity {
	private ProjectAdapter projectAdapter;
	private RequestQueue requestQueue;
	private String[] orgNames;
	private String[] orgIds;
	private HorizontalScrollView orgScrollView;
	private List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
	private LoadingDialog loadingDialog;
	/**
	 * Empty until a tab is tapped, and set back to empty by the refresh item; sent as orgId in
	 * every request.
	 */
	private String selectedOrgId = "";
	/**
	 * True from when a request is queued until its success or error handler runs. A request
	 * cancelled in onStop runs neither handler, so the flag stays true and onRestart sends the
	 * request again.
	 */
	private boolean loadPending = false;
	/**
	 * One badge per org tab, in the same order as orgNames; a tab tap hides all of them and then
	 * shows one.
	 */
	List<BadgeView> badges = new ArrayList<BadgeView>();
	BadgeView selectedBadge;

	class OrgTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the map built in initOrgTabs, holding the org id and that tab's badge.
			Map<String, Object> data = (Map<String, Object>) v.getTag();
			selectedOrgId = (String) data.get("orgId");
			// Clear every org badge, then mark the tapped org
			for (BadgeView b : badges) {
				b.hide();
			}
			selectedBadge = (BadgeView) data.get("badge");
			selectedBadge.show();
			// Clearing before loading is needed because onResponse appends; without it the new
			// organisation's projects would follow the old ones. setStart(0) makes the request
			// begin from the first row.
			projects.clear();
			projectAdapter.notifyDataSetChanged();
			setStart(0);
			loadProjects();
		}

	}

	class ProjectViewHolder {
		ImageView lightView;
		TextView nameView;
		TextView detailView;
	}

	class ProjectAdapter extends BaseAdapter {
		private List data;
		private Context context;

		public ProjectAdapter(List data, Context context) {
			super();
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProjectViewHolder viewHolder = null;
			Map<String, Object> project = (Map<String, Object>) data
					.get(position);
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.pmstander_constru_projectlist_item, null);
				viewHolder = new ProjectViewHolder();
				viewHolder.lightView = (ImageView) convertView
						.findViewById(R.id.light);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);
				viewHolder.detailView = (TextView) convertView
						.findViewById(R.id.textViewSubListItem);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ProjectViewHolder) convertView.getTag();
			}
			// Missing keys print as "null" through the string concatenation.
			viewHolder.nameView.setText("" + project.get("projectName"));
			viewHolder.detailView.setText("区域公司:" + project.get("orgName")
					+ "   项目经理:" + project.get("projectManager") + "   技术管理人:"
					+ project.get("technicalManager") + "   技术负责人:"
					+ project.get("technicalDirector"));
			return convertView;
		}

	}

	void setLightStatus(ImageView lightView, int style) {
		switch (style) {
		case 1:
			lightView.setVisibility(View.VISIBLE);
			lightView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_yellow));
			break;
		case 2:
			lightView.setVisibility(View.VISIBLE);
			lightView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_red));
			break;
		default:
			lightView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_constru_projectlist);
		// listView is a field inherited from the base class, and this activity is registered as
		// its scroll listener.
		listView = getListView();
		listView.setOnScrollListener(this);

		initView();
	}

	void initView() {
		Resources res = getResources();
		// Both arrays are read by the same index in initOrgTabs, so orgIds needs at least as many
		// entries as orgNames or the loop throws ArrayIndexOutOfBoundsException.
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		initOrgTabs();

		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		projectAdapter = new ProjectAdapter(projects, this);
		setListAdapter(projectAdapter);
		loadProjects();
		// Each callback fetches with the current start and limit and appends the result, so the
		// list grows rather than being replaced.
		setOnSizeChangedListener(new OnSizeChangedListener() {

			@Override
			public void onSizeChanged(int w, int h) {
				loadProjects();
			}

		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes projects directly, which holds only while the list has no header
		// rows ahead of the data.
		Map<String, Object> project = projects.get(position);
		Intent intent = new Intent(this, MilestoneListActivity.class);
		intent.putExtra("projectName", "" + project.get("projectName"));
		intent.putExtra("projectId", "" + project.get("projectId"));
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.refrsh_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			// Any exception from showOptionalIcons is printed and swallowed, so the menu is still
			// inflated and shown.
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_refresh) {
			// selectedBadge stays null until the first tab tap.
			if (selectedBadge != null) {
				selectedBadge.hide();
			}
			projects.clear();
			projectAdapter.notifyDataSetChanged();
			// With the org id reset, the reload is sent with an empty orgId, as on the first load.
			selectedOrgId = "";
			setStart(0);
			loadProjects();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void initOrgTabs() {
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		for (int i = 0; i < orgNames.length; i++) {
			LinearLayout orgItem = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.pmstander_ploe_org_item, null);
			TextView textView = (TextView) orgItem.findViewById(R.id.orgName);
			textView.setText(orgNames[i]);
			orgItem.setOnClickListener(new OrgTabClickListener());
			// Every tab goes into the same orgView container, in array order.
			LinearLayout ll = (LinearLayout) orgScrollView
					.findViewById(R.id.orgView);
			ll.addView(orgItem);
			// The badge targets this tab; its text, colours and size are set once here, and later
			// only its visibility changes.
			BadgeView badge = new BadgeView(this, orgItem);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.setText("i");
			badge.setTextColor(Color.WHITE);
			badge.setBadgeBackgroundColor(Color.RED);
			badge.setTextSize(8);
			badges.add(badge);
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("orgId", orgIds[i]);
			data.put("badge", badge);
			// The tag carries the org id and its badge to OrgTabClickListener, so one listener
			// class serves every tab.
			orgItem.setTag(data);
		}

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
		loadingDialog.show();
		// Set before queuing so that a cancel in onStop leaves the flag true for onRestart.
		loadPending = true;
		String url = AppConfig.getServerUrl() + "/pad.do?method=getPMProjectListForConstructionplan";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String jsonString) {
						List<Map<String, Object>> list = JsonUtils2
								.jsonToMapList(jsonString);
						projects.addAll(list);
						projectAdapter.notifyDataSetChanged();
						loadPending = false;
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadPending = false;
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> parameters = new HashMap<String, String>();
				// Volley calls getParams when it builds the request body, so start and limit are
				// read at send time, not when the request object is created.
				parameters.put("start", getStart() + "");
				parameters.put("limit", getLimit() + "");
				parameters.put("orgId", selectedOrgId);
				return parameters;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String cookie = "JSESSIONID=" + AppConfig.getToken();
				headers.put("Cookie", cookie);
				return headers;
			}
		};
		// The activity tag lets cancelAll(this) in onStop drop this request.
		request.setTag(this);
		requestQueue.add(request);
	}
}
