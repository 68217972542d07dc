/*
 * Lists project equipment summaries page by page, with an organisation filter in a popup.
 * loadEquipmentSum posts limit, start and orgId and appends the returned rows to items, the list
 * the adapter displays. It runs once at start, on every size change, and after an organisation is
 * picked. Picking an organisation first resets start to 0 and empties the list. Tapping a row
 * opens EquipmentActivity with that row's map.
 */
package com.zt.pm2.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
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

public class ProjectActivity extends PullToRefreshListActivity {
	private LoadingDialog loadingDialog;
	private ProjectSummaryAdapter adapter;
	/**
	 * The same list object is handed to the adapter. Every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List items = new ArrayList();
	private OrgFilterPopup orgPopup;
	/**
	 * Starts empty, meaning no organisation has been picked. It is sent as is with each request.
	 */
	private String orgId = "";
	
	private void initViews() {
		setTitle("设备管理");
		loadingDialog = new LoadingDialog(this);
		orgPopup = new OrgFilterPopup(this);
		setListAdapter(adapter = new ProjectSummaryAdapter(this, items));
		// Each size change triggers another load, and loads append rather than replace rows.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadEquipmentSum();
			}
		});
		loadEquipmentSum();
		orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map org = (Map)parent.getAdapter().getItem(position);
				// An entry with no "orgId" gives the string "null".
				orgId = org.get("orgId") + "";
				// Resetting start and clearing the rows before loading makes the new
				// organisation's first page replace the old rows instead of being appended to
				// them.
				setStart(0);
				items.clear();
				adapter.notifyDataSetChanged();
				loadEquipmentSum();
				orgPopup.dismiss();
			}
		});
	}
	
	void loadEquipmentSum(){
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getEquipmentSum",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// Rows are only appended here. Callers that want a fresh list must clear
						// items first.
						items.addAll(JsonUtils2.jsonToMapList(s));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = new HashMap<>();
							// The limit and start come from the PullToRefreshListActivity base
							// class and define the requested page.
							params.put("limit", getLimit() + "");
							params.put("start", getStart() + "");
							params.put("orgId", orgId);
							return params;
						}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_project);
		// The activity itself receives the list's scroll events.
		getListView().setOnScrollListener(this);
		initViews();
	}
	
	// 创建菜单
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		// 装入XML布局文件到Menu
		MenuInflater infl = getMenuInflater();
		infl.inflate(R.menu.org_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override 
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes straight into items, the same list the adapter shows.
		Map project = (Map)items.get(position);
		Intent intent = new Intent(this, EquipmentActivity.class);
		ValueMapHolder valueMapHolder = new ValueMapHolder();
		valueMapHolder.setValues(project);
		Bundle bundle = new Bundle();
		// The row's map is wrapped in ValueMapHolder so it can travel in the Bundle as a
		// Serializable under "map".
		bundle.putSerializable("map", valueMapHolder);
		intent.putExtras(bundle); 
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_org:
				// The organisation popup opens centred over the list.
				orgPopup.showAtLocation(getListView(), Gravity.CENTER, 0, 0);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
