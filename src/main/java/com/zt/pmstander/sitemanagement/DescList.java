/*
 * Loads the site descriptions of one photo type from getSiteManageConfigList and shows them. The
 * request sends the project, the type's id as parentId and, when given, a building name. Each load
 * replaces the list's contents, so it can run again without duplicating rows. A row starts
 * DescActivity for a result. When RESULT_OK comes back, this list reloads and passes the same
 * result on as its own, so the screen that opened it can reload too.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The site descriptions of one photo type (extras id, projectId, projectName, buildingName, type),
 * each with its first photo. A row opens the description with all its photos (DescActivity); photos
 * saved there reload this list and the photo types behind it.
 */
public class DescList extends BaseListActivity {
	private List<Map<String, Object>> descs = new ArrayList<Map<String, Object>>();
	private SiteDescAdapter adapter;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	private String typeId, projectId, projectName, buildingName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeId = getIntent().getStringExtra("id");
		projectId = getIntent().getStringExtra("projectId");
		projectName = getIntent().getStringExtra("projectName");
		buildingName = getIntent().getStringExtra("buildingName");
		setTitle(getIntent().getStringExtra("type"));
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		// The adapter is handed this activity's request queue, the same one that is stopped in
		// onDestroy.
		adapter = new SiteDescAdapter(this, descs, requestQueue);
		setListAdapter(adapter);
		loadDescs();
	}

	void loadDescs() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getSiteManageConfigList", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Clearing first keeps reloads triggered from onActivityResult from
						// repeating rows.
						descs.clear();
						descs.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(DescList.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("projectName", projectName);
				params.put("parentId", typeId);
				// A null building name is left out of the form rather than sent.
				if (buildingName != null)
					params.put("buildingName", buildingName);
				return params;
			}
		};
		requestQueue.add(request);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map<String, Object> desc = descs.get(position);
		Intent intent = new Intent(this, DescActivity.class);
		// Values are concatenated into strings, so a missing key is sent as "null".
		intent.putExtra("id", desc.get("id") + "");
		intent.putExtra("desc", desc.get("desc") + "");
		intent.putExtra("projectId", projectId);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; only the result code decides whether to reload.
		if (resultCode == RESULT_OK) {
			// Marks this screen's result so that its own caller learns the photos changed.
			setResult(RESULT_OK);
			loadDescs();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}
}
