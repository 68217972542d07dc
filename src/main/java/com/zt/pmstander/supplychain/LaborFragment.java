/*
 * Shows a list of labor teams fetched from the server in a pull-to-refresh list. onCreateView
 * builds the queue, dialog, list and adapter, then starts the first load. loadLaborList posts a
 * paged request, appends the returned JSON rows to items and shows each row by its teamName.
 * Requests are tagged with the fragment so that onStop can cancel a load in progress, and the
 * loading and loadCancelled flags let onStart run that load again when the fragment returns.
 */
package com.zt.pmstander.supplychain;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListView;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaborFragment extends Fragment {
	Activity activity;
	PullToRefreshListView listView;
	RequestQueue requestQueue;
	LoadingDialog progressDialog;
	SimpleAdapter adapter;
	/**
	 * The adapter reads its rows from this list. Each response appends to it, so rows from earlier
	 * pages stay in place.
	 */
	List items = new ArrayList();
	boolean loading;
	boolean loadCancelled;

	/**
	 * Sets loading and clears loadCancelled before the request is queued, so that onStop knows
	 * whether a load is running. The dialog stays up until the success or error listener dismisses
	 * it.
	 */
	void loadLaborList(){
		progressDialog.show();
		loading = true;
		loadCancelled = false;
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, 
				AppConfig.getServerUrl()+"/pad.do?method=getExcellentLaborList", 
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> result = JsonUtils2.jsonToMapList(response);
						items.addAll(result);
						adapter.notifyDataSetChanged();
						loading = false;
						progressDialog.dismiss();
					}
				}, 
				new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading = false;
						progressDialog.dismiss();
						Toast toast = Toast.makeText(activity, "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
				return headers;
			}
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The paging window is read from the list view when the request builds its body,
				// not when loadLaborList is called.
				params.put("start", ""+listView.getStart());
				params.put("limit", ""+listView.getLimit());
				return params;
			}
		};
		// The tag is what lets requestQueue.cancelAll(this) in onStop find this request.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		requestQueue = Volley.newRequestQueue(activity);
		progressDialog = new LoadingDialog(activity);
		listView = new PullToRefreshListView(activity);
		adapter = new SimpleAdapter(activity, items, R.layout.list_item_layout, new String[]{"teamName"}, new int[]{R.id.textViewMainListItem});
		listView.setAdapter(adapter);
		loadLaborList();
		return listView;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
		// Only a load still running is flagged. A finished load leaves loadCancelled false, so
		// onStart does not fetch again.
		if (loading) {
			loading = false;
			loadCancelled = true;
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if (loadCancelled) {
			loadLaborList();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the queue created in onCreateView; onCreateView makes a new queue if the view is
		// built again.
		requestQueue.stop();
	}
	
	public static LaborFragment newInstance(){
		LaborFragment fragment = new LaborFragment();
		return fragment;
	}
	
}
