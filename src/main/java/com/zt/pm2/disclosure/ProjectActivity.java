/*
 * Lists engineering disclosure records page by page from the getPMDisclosure endpoint. They are
 * filtered by project name, project manager and an optional organization picked from a popup.
 * items backs the adapter and loadProjects only appends to it, so each filter change first clears
 * items, refreshes the adapter and resets the start offset to 0. The request parameters are read
 * from the fields when Volley asks for them, so they reflect the latest query. Tapping a row opens
 * the disclosure DetailActivity with that row's map.
 */
package com.zt.pm2.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class ProjectActivity extends PullToRefreshListActivity {
	/**
	 * This is the same list the adapter reads, and each response is appended here.
	 */
	private List items = new ArrayList();
	/**
	 * Null or empty means no organization filter, so no orgId parameter is sent.
	 */
	private String orgId = null;
	private ProjectSummaryAdapter adapter;
	private EditText projectNameInput;
	private EditText projectManagerInput;
	private LoadingDialog loadingDialog;
	private OrgFilterPopup orgPopup;
	private String projectName = "";
	private String projectManager = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_project_disclosure);
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.org_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void setupViews() {
		setTitle("工程交底");
		getListView().setOnScrollListener(this);
		loadingDialog = new LoadingDialog(this);
		projectNameInput = (EditText) findViewById(R.id.et_projectName);
		projectManagerInput = (EditText) findViewById(R.id.et_projectManager);
		adapter = new ProjectSummaryAdapter(this, items);
		setListAdapter(adapter);
		// A load also starts on every size change the base class reports, in addition to the first
		// load below.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadProjects();
			}
		});
		loadProjects();

		orgPopup = new OrgFilterPopup(this);
		orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map map = (Map) parent.getAdapter().getItem(position);
				orgId = map.get("orgId") + "";
				// The offset reset and list clear must come before loading because loadProjects
				// appends; without them old and new results would mix.
				setStart(0);
				items.clear();
				adapter.notifyDataSetChanged();
				loadProjects();
				orgPopup.dismiss();
			}
		});
	}

	public void onClickQuery(View view) {
		// Appending an empty string turns the Editable into a String snapshot taken at query time.
		projectName = projectNameInput.getText() + "";
		projectManager = projectManagerInput.getText() + "";

		items.clear();
		adapter.notifyDataSetChanged();
		setStart(0);
		loadProjects();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_org) {
			orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void loadProjects() {
		// Both the success and the error listener dismiss the dialog, so it closes however the
		// request ends.
		loadingDialog.show();
		String url = AppConfig.getBaseUrl()
				+ "/padPm.do?method=getPMDisclosure";
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String content) {
						items.addAll(JsonUtils2.jsonToMapList(content));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// For example, the first page with no organization chosen sends four entries:
				// limit, start=0, projectName and projectManager.
				Map<String, String> params = new HashMap();
				params.put("limit", getLimit() + "");
				params.put("start", getStart() + "");
				params.put("projectName", projectName);
				params.put("projectManager", projectManager);
				if (!TextUtils.isEmpty(orgId)) {
					params.put("orgId", orgId);
				}
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The row map is wrapped in a ValueMapHolder under the key map, which DetailActivity reads
		// back.
		Map map = (Map) items.get(position);
		Intent intent = new Intent(this, DetailActivity.class);
		ValueMapHolder holder = new ValueMapHolder();
		holder.setValues(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", holder);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
