/*
 * Lists the technical clarifications of one project. initViews takes the project id and name from
 * the launching intent, which ProjectList fills, and sends both in a single request.
 * JsonUtils2.groupByKey groups the JSON reply on the "clarificaitonName" key, and the result is
 * appended to items, which TechlClarificaAdapter shows as headers and entries. No paging
 * parameters are sent; only initViews starts a load.
 */
package com.zt.pmstander.techlclarifica;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

public class TechlClarificaListActivity extends BaseListActivity{
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;
	/**
	 * This list is shared with the adapter, and only the response listener adds to it.
	 */
	private List items = new ArrayList();
	private TechlClarificaAdapter adapter ;
	private String projectId,projectName;
	
	void initViews(){
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new TechlClarificaAdapter(items, this);
		Intent intent = getIntent();
		// Both extras are read before the load starts, because getParams sends them as the request
		// body.
		projectId = intent.getStringExtra("id");
		projectName = intent.getStringExtra("projectName");
		this.setListAdapter(adapter);
		loadClarifications();
	}
	
	void loadClarifications(){
		progressDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, 
				AppConfig.getServerUrl()+"/pad.do?method=getTechlClarificaList", 
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The grouped list is appended unchanged. The adapter tells headers from
						// entries by the group value of each map.
						List result = JsonUtils2.groupByKey(response, "clarificaitonName");
						items.addAll(result);
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();
					}
				}, 
				new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						// A failed load only dismisses the dialog and shows a short toast; items
						// keeps whatever it already holds.
						Toast.makeText(TechlClarificaListActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					}
				}
				){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("projectName", projectName);
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
	
}
