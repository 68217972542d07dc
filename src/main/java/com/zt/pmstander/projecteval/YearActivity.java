/*
 * Fetches the evaluation years once, on create, from the server's getYearList method and shows
 * each as a row with a date icon. The maps in the response become the list rows themselves. Two
 * keys are added to each row: yearInfo for the text and img for the icon, which the SimpleAdapter
 * binds to the row's text and image views. Tapping a row starts ProjectListActivity with that
 * row's year as a string. A loading dialog shows during the request; a failure leaves the list
 * empty and shows a centred toast.
 */
package com.zt.pmstander.projecteval;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The menu entry of project evaluation: lists the evaluation years and opens the project list of
 * the year tapped (extra "year").
 */
public class YearActivity extends BaseActivity {

	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	/**
	 * This list backs the adapter directly, so rows added to it appear only after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> years = new ArrayList<Map<String, Object>>();
	private SimpleAdapter yearAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_listview);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		ListView listView = (ListView) findViewById(R.id.mlist);
		yearAdapter = new SimpleAdapter(this, years, R.layout.list_item_middle_margin_layout,
				new String[] { "yearInfo", "img" }, new int[] { R.id.textViewMainListItem, R.id.imageView });
		listView.setAdapter(yearAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YearActivity.this, ProjectListActivity.class);
				// The year value is turned into a string by concatenation; a row without a year
				// would pass "null".
				intent.putExtra("year", years.get(position).get("year") + "");
				startActivity(intent);
			}
		});
		loadYears();
	}

	void loadYears() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=getYearList", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						for (Map<String, Object> year : JsonUtils2.jsonToMapList(response)) {
							// For example, a year of 2019 gives the row text "2019年项目评价".
							year.put("yearInfo", year.get("year") + "年项目评价");
							year.put("img", R.drawable.date);
							// Rows are appended without clearing first, and loadYears runs only
							// from onCreate.
							years.add(year);
						}
						yearAdapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Asks for the years in descending order, with 2015 as the start year.
				params.put("sort", "desc");
				params.put("startYear", "2015");
				return params;
			}
		};
		requestQueue.add(request);
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
