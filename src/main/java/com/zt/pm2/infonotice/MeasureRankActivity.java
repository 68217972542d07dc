/*
 * Lists projects ranked by their measurement results for a chosen period and organization, loaded
 * page by page from the server. setupViews creates the two filter popups, the adapter and the
 * listeners, then issues the first load. Picking a popup item stores the new period or org id,
 * resets start to 0, clears rankItems and reloads, so the new results replace the old ones.
 * loadRankData sends both filters plus paging on every request and appends the returned rows to
 * rankItems, which RankAdapter reads directly.
 */
package com.zt.pm2.infonotice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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
import com.zt.pm2.measure.MeasurePhasePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureRankActivity extends PullToRefreshListActivity {
	private String title;
	private RankAdapter adapter;
	private LoadingDialog progressDialog;

	private OrgFilterPopup orgPopup;
	private MeasurePhasePopup yearMonthPopup;
	private String yearMonth = "2016年上半年";
	private String orgId = "";

	/**
	 * Owned by the activity and read by the adapter: loads append here, and filter changes clear
	 * it.
	 */
	private List<Map<String, Object>> rankItems = new ArrayList();

	private class RankViewHolder {
		TextView titleView;
		TextView subTitleView;
	}

	private class RankAdapter extends BaseAdapter {
		// 1,木模板
		// 2,大模板
		// 3,铝模板
		private String formatTemplateSystems(Object obj) {
			if (obj == null)
				return "";
			StringBuilder sb = new StringBuilder();
			String str = obj.toString();
			if (str.indexOf("1") >= 0) {
				sb.append("木模板");
				sb.append("、");
			}
			if (str.indexOf("2") >= 0) {
				sb.append("大模板");
				sb.append("、");
			}
			if (str.indexOf("3") >= 0) {
				sb.append("铝模板");
				sb.append("、");
			}
			if (sb.length() > 0) {
				return sb.substring(0, sb.length() - 1);
			}
			return "";
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) getItem(position);
			RankViewHolder vh = null;
			// 加载布局
			if (convertView == null) {
				convertView = View.inflate(MeasureRankActivity.this,
						R.layout.z_base_item, null);
				vh = new RankViewHolder();
				vh.titleView = (TextView) convertView.findViewById(R.id.title);
				vh.subTitleView = (TextView) convertView
						.findViewById(R.id.subTitle);
				convertView.setTag(vh);
			} else {
				vh = (RankViewHolder) convertView.getTag();
			}

			// Rows are numbered from 1 by list position, so position 0 shows "1、" followed by the
			// project name.
			vh.titleView.setText((position + 1) + "、" + item.get("projectName"));
			// Missing keys print as "null" through string concatenation; only the score goes
			// through JsonUtils2.formatFloat.
			String subtitle = "项目经理:" + item.get("projectManager") + "   模板种类:"
					+ formatTemplateSystems(item.get("templateSystem")) + "\n"
					+ "实测项次:" + item.get("itemCounts") + "   实测平均合格率:"
					+ item.get("actualMeasureAvgPercent") + "%" + "\n" + "观感平均合格率:"
					+ item.get("senseAvgPercent") + "%" + "   测量日期:"
					+ item.get("latestMeasureDate") + "\n" + "平均得分:"
					+ JsonUtils2.formatFloat(item.get("actualScore"));
			vh.subTitleView.setText(subtitle);
			return convertView;
		}

		@Override
		public int getCount() {
			return rankItems.size();
		}

		@Override
		public Object getItem(int position) {
			return rankItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	private void setupViews() {
		this.setTitle(getIntent().getStringExtra("title"));
		this.getListView().setOnScrollListener(this);
		progressDialog = new LoadingDialog(this);
		orgPopup = new OrgFilterPopup(this);
		yearMonthPopup = new MeasurePhasePopup(this);
		orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each popup item is a map. Its orgId becomes the filter, and a missing key would
				// become the string "null".
				Map map = (Map) parent.getAdapter().getItem(position);
				orgId = "" + map.get("orgId");
				// Resetting start and clearing the rows before loading makes the new filter's
				// first page replace the old list instead of extending it.
				setStart(0);
				rankItems.clear();
				loadRankData();
				orgPopup.dismiss();
			}
		});
		yearMonthPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map map = (Map) parent.getAdapter().getItem(position);
				yearMonth = "" + map.get("key");
				setStart(0);
				rankItems.clear();
				loadRankData();
				yearMonthPopup.dismiss();
			}
		});
		adapter = new RankAdapter();
		this.setListAdapter(adapter);

		// A size change loads again with the current start and appends, without clearing.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int width, int height) {
				loadRankData();
			}
		});

		loadRankData();
	}


	/**
	 * Handles the two filter buttons: button1 opens the period popup and button2 the organization
	 * popup, both centered in the window.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button1) {
			yearMonthPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		} else if (id == R.id.button2) {
			orgPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_info_measure);
		setupViews();
	}
	
	/**
	 * Shows the dialog and posts one page request. Success appends the rows and refreshes the
	 * adapter, and the dialog closes on both success and error.
	 */
	void loadRankData() {
		this.progressDialog.show();

		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getProjectActualMeasureRankTableList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						rankItems.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				}) {
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("limit", "" + getLimit());
				map.put("start", "" + getStart());
				// Both filters go out on every request; orgId stays an empty string until an
				// organization is picked.
				map.put("yearMonthForMobile", yearMonth);
				map.put("orgId", orgId);
				return map;
			};
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
}
