/*
 * Lists project performance summaries page by page and opens DetailActivity for a tapped project.
 * loadProjects POSTs the current start, the limit, a fixed year and, once one is chosen, an
 * organisation id. It appends the reply to projects, the list the ProjectSummaryAdapter draws.
 * Picking an organisation in the filter pop-up resets start and clears the list before reloading,
 * so the filtered rows replace the old ones.
 */
package com.zt.pm2.performance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.ProjectSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectActivity extends PullToRefreshListActivity
{
	private ProjectSummaryAdapter adapter;
	private LoadingDialog loadingDialog;
	/**
	 * Shared with the adapter. Each load appends to it, and it is cleared only when an
	 * organisation is picked.
	 */
	private List projects = new ArrayList();
	private OrgFilterPopup filterPopup;
	/**
	 * Null until an organisation is picked, so the first loads send no orgId.
	 */
	private String orgId = null;
	
	private void setupViews()
	{
		setTitle("项目绩效");
		ListView listView = getListView();
		listView.setOnScrollListener(this);
		
		loadingDialog = new LoadingDialog(this);
		adapter = new ProjectSummaryAdapter(this, projects);
		setListAdapter(adapter);
		// Each call from the base class appends another page fetched with the start the base class
		// currently holds.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadProjects();
			}
		});
		loadProjects();
		//组织过滤
		filterPopup = new OrgFilterPopup(this);
		filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> org = (Map<String, String>) parent.getAdapter().getItem(position);
				// Stored as text; the next request sends it as orgId.
				orgId = org.get("orgId") + "";
				setStart(0);
				projects.clear();
				// Notifying right after clearing empties the screen while the filtered page loads.
				adapter.notifyDataSetChanged();
				loadProjects();
				filterPopup.dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_project);
		setupViews();
	}

	//创建组织过滤按钮
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.org_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map map = (Map)projects.get(position);
		Intent intent = new Intent(this, DetailActivity.class);
		// The row map travels as a serializable ValueMapHolder under "map", the key DetailActivity
		// reads.
		ValueMapHolder holder = new ValueMapHolder();
		holder.setValues(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", holder);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	//组织过滤点击
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.menu_org) {
			// The filter pop-up is centred over the list.
			filterPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void loadProjects()
	{
		loadingDialog.show();
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getPMPerformanceSummary2",
				new Response.Listener<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(String data) {
						List<Map<String, Object>> npro = JsonUtils2.jsonToMapList(data);
						projects.addAll(npro);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						// A failure only hides the loading dialog; no message is shown and the
						// rows stay.
						loadingDialog.dismiss();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("limit", getLimit() + "");
				params.put("start", getStart() + "");
				// The year sent is a fixed value, not one the user chooses.
				params.put("year", "2016");
				// TextUtils.isEmpty covers both null and empty, so orgId is left out until an
				// organisation is picked.
				if (!TextUtils.isEmpty(orgId))
					params.put("orgId", orgId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(req);
	}
}
