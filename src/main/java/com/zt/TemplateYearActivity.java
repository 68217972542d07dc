/*
 * Lists the years returned by the server for the category named in the "title" extra, and opens
 * the matching activity for the year the user taps. init wires a SimpleAdapter over yearList and
 * requests the years through a Volley queue. Each response row gets display fields added before it
 * is appended. onStop cancels pending requests tagged with this activity, and onRestart reloads
 * only if nothing was loaded.
 */
package com.zt;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateYearActivity extends BaseActivity {
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	ListView listView;
	List yearList = new ArrayList();
	SimpleAdapter adapter;
	private String title;

	/**
	 * 初始化年份列表控件
	 */
	void init() {
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		this.setTitle(title);
		listView = (ListView) this.findViewById(R.id.mlist);
		// SimpleAdapter binds the map key "yearInfo" to the text view and "img" to the image view,
		// so every row map needs both keys. loadYears adds them.
		adapter = new SimpleAdapter(this, yearList, R.layout.list_item_middle_margin_layout,
				new String[] { "yearInfo", "img" }, // 这里的String[]{}要和map中的字段要一致，不然出来不
													// 会出现数据
				new int[] { R.id.textViewMainListItem, R.id.imageView });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Each row map comes from the server JSON. Concatenating with "" turns whatever
				// "year" holds into text, so 2015 becomes "2015".
				String year = ((Map) yearList.get(position)).get("year") + "";
				Intent intent = new Intent();
				// The target depends on the title. A title starting with the first prefix opens
				// BaseUnitGuidActivity; the exact second title opens TemplateActivity, which reads
				// the "year" extra.
				if (title.startsWith("基层工作")) {
					intent.setClass(TemplateYearActivity.this, BaseUnitGuidActivity.class);
				} else if (title.equals("高温慰问")) {
					intent.setClass(TemplateYearActivity.this, TemplateActivity.class);
				}
				intent.putExtra("year", year);
				startActivity(intent);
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
		// Cancels requests tagged with this activity (see setTag in loadYears), so their callbacks
		// do not run after the screen stops.
		requestQueue.cancelAll(this);
		loadingDialog.dismiss();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (yearList.isEmpty()) {
			loadYears();
		}
	}

	/**
	 * 加载年份列表
	 */
	void loadYears() {
		loadingDialog.show();
		LoginTimeoutStringRequest postRequest2 = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getYearList", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						List<Map<String, Object>> list = JsonUtils2.jsonToMapList(s);
						for (int i = 0; i < list.size(); i++) {
							Map map = (Map) list.get(i);
							// Joins the year, the year suffix character and the title. For
							// example, 2016 gives "2016年" followed by the title.
							map.put("yearInfo", map.get("year") + "年" + title);
							map.put("img", R.drawable.date);
							// Rows are appended, not replaced. loadYears runs from init, and again on restart only while the list is empty.
							yearList.add(map);
						}
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// On any network error the dialog closes and a centered toast appears.
						// yearList stays unchanged, so onRestart retries while it is still empty.
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				})
		{
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The only parameter sent is this fixed start year for the list.
				params.put("startYear", "2014");
				return params;
			}
		};
		// The tag is what lets onStop cancel this request.
		postRequest2.setTag(this);
		requestQueue.add(postRequest2);
	}
}
