/*
 * Lists an organization's projects page by page, optionally filtered by a name keyword. Tapping a
 * project opens either the create or the show measure activity for it. loadProjects posts limit,
 * start, the keyword and orgId, then appends the returned page to projects; the paging values come
 * from PullToRefreshListActivity. Loads are started by onStart on its first run, by each size
 * change, and by the query and refresh menu items. The query and refresh items clear the list and
 * reset start to 0 before loading.
 */
package com.zt.pm2x.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyMeasureListActivity extends PullToRefreshListActivity {

	MeasureProjectAdapter adapter;

	private LoadingDialog progressDialog;

	String orgId;
	/**
	 * The adapter shares this list, so it is cleared and appended in place rather than replaced.
	 */
	List projects = new ArrayList();

	private boolean firstLoad = true;

	/**
	 * Index 0 opens the create screen and any other index opens the show screen.
	 */
	private String[] actionItems = { "实测添加", "实测信息" };

	String projectNameKeyword = "";

	private void showProjectActions(final Map project) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(actionItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// Prefixing "" turns a missing value into the text "null" instead of failing.
				intent.putExtra("orgId", "" + project.get("orgId"));
				intent.putExtra("projectName", "" + project.get("projectName"));
				intent.putExtra("projectId", "" + project.get("projectId"));
				if (which == 0) {
					intent.setClass(CompanyMeasureListActivity.this,
							CreateCompanyMeasureActivity.class);
				} else {
					intent.setClass(CompanyMeasureListActivity.this,
							ShowCompanyMeasureActivity.class);
				}
				startActivity(intent);
			}
		});
		builder.create().show();
	}

	private void showQueryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final EditText keywordInput = new EditText(this);
		keywordInput.setHint("请输入项目名称关键字");
		builder.setTitle("查询").setView(keywordInput)
				.setPositiveButton("查询", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						progressDialog.show();
						// start is reset before the load so the new keyword's results begin at the
						// first page; the old rows are cleared to match.
						setStart(0);
						projects.clear();
						adapter.notifyDataSetChanged();
						// The keyword is stored in the field because getParams reads it when the
						// request is sent.
						projectNameKeyword = keywordInput.getText() + "";

						loadProjects();
					}
				}).setNegativeButton("取消", null);

		builder.create().show();
	}

	public void loadProjects() {

		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()
						+ "/padPm2X.do?method=getProjectNameList",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> list = JsonUtils2
								.jsonToMapList(response);
						progressDialog.dismiss();

						// Each page is appended, so rows from earlier pages stay until a query or
						// refresh clears them.
						projects.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						// On failure the list is left as it was and only a short message is shown.
						Toast.makeText(CompanyMeasureListActivity.this, "加载失败",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap();
				// limit and start come from the base class, which decides where the next page
				// begins.
				params.put("limit", getLimit() + "");
				params.put("start", getStart() + "");
				params.put("projectName", projectNameKeyword);
				params.put("orgId", orgId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = new LoadingDialog(this);

		listView = getListView();
		// The activity itself receives the scroll events, through its base class.
		listView.setOnScrollListener(this);

		orgId = getIntent().getStringExtra("orgId");

		adapter = new MeasureProjectAdapter(CompanyMeasureListActivity.this,
				projects);
		setListAdapter(adapter);

		// Each reported size change starts another load, on top of the one in onStart.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadProjects();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refrsh_query_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		showProjectActions((Map) projects.get(position));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_query) {
			showQueryDialog();
		} else if (item.getItemId() == R.id.menu_refresh) {
			// Refresh drops the keyword, so it reloads the unfiltered list from the first page.
			projectNameKeyword = "";
			projects.clear();
			adapter.notifyDataSetChanged();
			setStart(0);
			loadProjects();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// firstLoad keeps the load to the first start, so coming back from the create or show
		// screen does not append the same page again.
		if (firstLoad) {
			loadProjects();
			firstLoad = false;
		}
	}
}
