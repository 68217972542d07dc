package com.zt.pmstander.machineequip;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu entry of large machinery: the projects of the organisation chosen in the tab strip, a
 * page at a time. A tapped project opens its machines (MachineList).
 */
public class ProjectList extends PullToRefreshListActivity {
	private List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	/** An empty id means every organisation. */
	private String orgId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_machine_projectlist);
		listView = getListView();
		listView.setOnScrollListener(this);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new SimpleAdapter(this, projects, R.layout.pmstander_machine_projectlist_item,
				new String[] { "projectName", "info" }, new int[] { R.id.textViewMainListItem, R.id.textViewSubListItem });
		setListAdapter(adapter);
		buildOrgTabs();
		loadProjects();
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int start, int limit) {
				loadProjects();
			}
		});
	}

	void buildOrgTabs() {
		String[] orgNames = getResources().getStringArray(R.array.orgName);
		final String[] orgIds = getResources().getStringArray(R.array.orgId);
		LinearLayout orgView = (LinearLayout) findViewById(R.id.orgView);
		for (int i = 0; i < orgNames.length; i++) {
			View orgItem = LayoutInflater.from(this).inflate(R.layout.pmstander_ploe_org_item, null);
			((TextView) orgItem.findViewById(R.id.orgName)).setText(orgNames[i]);
			final String id = orgIds[i];
			orgItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orgId = id;
					reload();
				}
			});
			orgView.addView(orgItem);
		}
	}

	/** Starts again from the first page. */
	void reload() {
		projects.clear();
		adapter.notifyDataSetChanged();
		setStart(0);
		loadProjects();
	}

	void loadProjects() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getPMProjectListForMachine", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						for (Map<String, Object> project : JsonUtils2.jsonToMapList(response)) {
							project.put("info", "区域公司:" + project.get("orgName") + "   项目经理:" + project.get("projectManager"));
							projects.add(project);
						}
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", getStart() + "");
				params.put("limit", getLimit() + "");
				params.put("orgId", orgId);
				return params;
			}
		};
		request.setTag(this);
		requestQueue.add(request);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map<String, Object> project = projects.get(position);
		Intent intent = new Intent(this, MachineList.class);
		intent.putExtra("id", project.get("id") + "");
		intent.putExtra("projectName", project.get("projectName") + "");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		requestQueue.cancelAll(this);
		requestQueue.stop();
		super.onDestroy();
	}
}
