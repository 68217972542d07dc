/*
 * Shows a list of assessment years fetched from the server and opens a per-year screen when a row
 * is tapped. onCreate inflates the layout and calls init, which binds a SimpleAdapter to the
 * shared yearList and starts loadYears. The response listener appends decorated rows to that same
 * list and then notifies the adapter. Requests are tagged with the activity so that onStop can
 * cancel them, and onRestart reloads only when no rows arrived. The chosen year is passed to the
 * next screen as a string extra named year.
 */
package com.zt.pmstander.ploeassessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;
import com.zt.pm2.groupbenchmarking.GroupBenchmarkNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PMPloeAssessmentYear extends BaseActivity {

	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	ListView listView;
	/**
	 * Raw list shared by the adapter and the response listener; each entry is a server map with
	 * two added keys, yearInfo and img.
	 */
	List yearList = new ArrayList();
	SimpleAdapter yearAdapter;

	void init() {
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		listView = (ListView) this.findViewById(R.id.mlist);
		// Binds each row's yearInfo text and img drawable id to the item layout's text and image
		// views. The adapter reads yearList directly, so additions only appear after
		// notifyDataSetChanged.
		yearAdapter = new SimpleAdapter(this, yearList,
				R.layout.list_item_middle_margin_layout, new String[] {
						"yearInfo", "img" }, new int[] {
						R.id.textViewMainListItem, R.id.imageView });
		listView.setAdapter(yearAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Appending an empty string turns the server value into text whether it arrived as
				// a number or a string; the result must parse as an integer, or parseInt throws
				// NumberFormatException.
				String clickyear = ((Map) yearList.get(position)).get("year") + "";
				// years before 2018 use the old assessment screen
				if(Integer.parseInt(clickyear)<2018){
					Intent intent = new Intent(PMPloeAssessmentYear.this,
							PMPloeAssessment.class);
					intent.putExtra("year", clickyear);
					startActivity(intent);
				}else {
					Intent intent = new Intent(PMPloeAssessmentYear.this,
							GroupBenchmarkNewActivity.class);
					intent.putExtra("year",clickyear);
					startActivity(intent);
				}
			}
		});
		loadYears();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_listview);
		init();
	}



	@Override
	public void onStop() {
		super.onStop();
		// Drops pending and in-flight requests tagged with this activity so that their listeners
		// do not run while the screen is hidden; onRestart then reloads if nothing had arrived.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (yearList.isEmpty()) {
			loadYears();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	/**
	 * Appends to yearList without clearing it, so it is only called from init, or from onRestart
	 * while the list is still empty; calling it otherwise would list each year twice.
	 */
	void loadYears() {
		loadingDialog.show();
		LoginTimeoutStringRequest jsObjRequest;
		jsObjRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getPloeYear",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The reply must be a JSON array of objects, each with a year key; for a
						// row whose year is Y, yearInfo becomes Y followed by the fixed label
						// text.
						List<Map<String, Object>> jsonList = JsonUtils2
								.jsonToMapList(response);
						for (int i = 0; i < jsonList.size(); ++i) {
							Map<String, Object> logMap = jsonList.get(i);
							logMap.put("yearInfo", logMap.get("year") + "年集团标杆验评");
							logMap.put("img", R.drawable.date);
							yearList.add(logMap);
						}
						yearAdapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"网络错误", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<>();
				// The stored token is sent as the session cookie so the server can identify the
				// logged-in user.
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}

		};
		// This tag is what onStop's cancelAll(this) matches.
		jsObjRequest.setTag(this);
		requestQueue.add(jsObjRequest);
	}
}
