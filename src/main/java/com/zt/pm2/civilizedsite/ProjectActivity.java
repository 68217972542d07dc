/*
 * Lists civilized-site projects in a paged pull-to-refresh list, filtered by organisation and
 * process phase. setupViews wires the adapter, the two filter popups and a size-change hook, then
 * loads the first page. loadProjects posts the current limit, start, orgId and processPhase and
 * appends the parsed rows to items, which the adapter displays. Choosing a filter resets start to
 * zero, empties items and reloads, so pages from different filters never mix. Tapping a row opens
 * DetailActivity with that row's projectId and projectName, and the menu items open the popups.
 */
package com.zt.pm2.civilizedsite;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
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
import com.zt.pm2.ProjectSummaryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectActivity extends PullToRefreshListActivity{
	/**
	 * Shared backing list. The adapter reads it, loadProjects appends to it, the filter handlers
	 * clear it, and onListItemClick indexes it by position.
	 */
	private List items = new ArrayList();
	private ProjectSummaryAdapter adapter;
	private OrgFilterPopup orgPopup;
	QueryPopupWindow queryPopup;
	private LoadingDialog progressDialog;
	/**
	 * Organisation id sent with every request until the org popup replaces it.
	 */
	private String orgId = "ZTJS05";
	/**
	 * Phase key sent with every request; it is replaced by the key of the item picked in
	 * QueryPopupWindow.
	 */
	String processPhase = "all";
	
	private void setupViews(){
		setTitle("文明工地");
		getListView().setOnScrollListener(this);	
		progressDialog = new LoadingDialog(this);
		// The adapter is built over this same list, so the screen refreshes by changing items and
		// then calling notifyDataSetChanged.
		adapter = new ProjectSummaryAdapter(this, items);
		setListAdapter(adapter);
		// Called when the list is scrolled to its end, after start has moved on a page; the next
		// page's results are appended to items.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadProjects();
			}
		});	
		// The first page is requested before the popups are built. QueryPopupWindow starts its own
		// phase request in its constructor.
		loadProjects();
		orgPopup = new OrgFilterPopup(this);
		orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter();
				Map map = (Map) adapter.getItem(position);
				// Concatenating with "" turns a missing orgId into the text "null" instead of
				// leaving the field null.
				orgId = "" + map.get("orgId");
				// The order of these steps matters. Start goes back to the first page and items is
				// emptied before the request, so the response replaces the old results instead of
				// extending them.
				setStart(0);
				items.clear();
				ProjectActivity.this.adapter.notifyDataSetChanged();
				loadProjects();
				orgPopup.dismiss();
			}
		});
		queryPopup = new QueryPopupWindow(this);
		queryPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Adapter adapter = parent.getAdapter();
				Map map = (Map) adapter.getItem(position);
				// Same reset-and-reload sequence as the org filter, keyed on the phase map's key
				// entry.
				processPhase = "" + map.get("key");
				setStart(0);
				items.clear();
				ProjectActivity.this.adapter.notifyDataSetChanged();
				loadProjects();
				queryPopup.dismiss();
			}
		});
	}	
	
	void loadProjects(){
		progressDialog.show();
		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getProjectListForCivilizedSiteByOrgId",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended rather than replaced, which lets successive pages
						// build up in server order.
						items.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();				
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();				
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// Paging values are read when Volley builds the body, so they reflect start as it
				// stands at send time.
				map.put("limit", ""+getLimit());
				map.put("start", ""+getStart());
				map.put("orgId", orgId);
				map.put("processPhase", processPhase);
				return map;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(req);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_project);
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.org_query_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Both extras are built by string concatenation, so a row missing either key passes the
		// text "null" to DetailActivity.
		Map item = (Map) items.get(position);
		Intent it = new Intent(this,DetailActivity.class);
		it.putExtra("projectName",""+item.get("projectName"));
		it.putExtra("projectId",""+item.get("projectId"));
		startActivity(it);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Returning true marks the item as handled; any other id falls through to the superclass.
		if (id == R.id.menu_org) {
			orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
			return true;
		} else if (id == R.id.menu_query) {
			queryPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
