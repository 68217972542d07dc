/*
 * Lists measurement evaluation entries for a chosen period and organization, loaded page by page,
 * and opens a detail screen for a tapped row. setupViews wires the period and organization popups.
 * Each popup choice resets start to 0, clears summaryItems and calls loadSummaryData, which posts
 * both filters with paging and appends the returned rows. SummaryAdapter renders those rows, using
 * phaseText and formatTemplateSystems to turn stored codes into display text. onListItemClick
 * passes the chosen row map to MeasureSummarySubActivity.
 */
package com.zt.pm2.infonotice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.evtatro.data.ValueMapHolder;
import com.zt.pm2.measure.MeasurePhasePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureSummaryActivity extends
		PullToRefreshListActivity {
	private String title;
	private SummaryAdapter adapter;
	private LoadingDialog progressDialog;

	private OrgFilterPopup orgPopup;
	private MeasurePhasePopup yearMonthPopup;
	private String yearMonth = "2016年上半年";
	private String orgId = "";

	/**
	 * Read by both the adapter and onListItemClick by the same index, so the list and the
	 * displayed rows must stay in step.
	 */
	private List<Map<String, Object>> summaryItems = new ArrayList();

	private class SummaryViewHolder {
		TextView titleView;
		TextView subTitleView;
	}

	// 阶段代码转显示文字
	private String phaseText(Object obj) {
		// Only "oneThird" and "twoThird" have labels; null or any other code shows as empty text.
		if (obj == null)
			return "";
		String phase = obj.toString();
		if (phase.equals("oneThird")) {
			return "主体1/3阶段";
		} else if (phase.equals("twoThird")) {
			return "主体2/3阶段";
		}
		return "";
	}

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

	private class SummaryAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) getItem(position);
			SummaryViewHolder vh = null;
			// 加载布局
			if (convertView == null) {
				convertView = View.inflate(MeasureSummaryActivity.this,
						R.layout.z_base_item, null);
				vh = new SummaryViewHolder();
				vh.titleView = (TextView) convertView.findViewById(R.id.title);
				vh.subTitleView = (TextView) convertView
						.findViewById(R.id.subTitle);
				convertView.setTag(vh);
			} else {
				vh = (SummaryViewHolder) convertView.getTag();
			}

			// The title joins the 1-based position, the project name and the check location with
			// "_", for example "1、实测项次:" followed by name_location.
			vh.titleView.setText((position + 1) + "、" + "实测项次:"
					+ item.get("projectName") + "_" + item.get("checkLocation"));
			// The phase and formwork codes go through the helpers above and the score through
			// JsonUtils2.formatFloat; the other values are concatenated as they are.
			String subtitle = "实测阶段:" + phaseText(item.get("phase")) + "   项目经理:"
					+ item.get("projectManager") + "实际得分:"
					+ JsonUtils2.formatFloat(item.get("actualGainScore"))
					+ "   模板种类:" + formatTemplateSystems(item.get("templateSystem"));
			vh.subTitleView.setText(subtitle);
			return convertView;
		}

		@Override
		public int getCount() {
			return summaryItems.size();
		}

		@Override
		public Object getItem(int position) {
			return summaryItems.get(position);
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
				// Takes orgId from the tapped popup item, then resets paging and clears the rows,
				// so the reload shows only the new organization's first page.
				Map map = (Map) parent.getAdapter().getItem(position);
				orgId = "" + map.get("orgId");
				setStart(0);
				summaryItems.clear();
				loadSummaryData();
				orgPopup.dismiss();
			}
		});
		yearMonthPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map map = (Map) parent.getAdapter().getItem(position);
				// The popup item's "key" value becomes the period filter sent as
				// yearMonthForMobile.
				yearMonth = "" + map.get("key");
				setStart(0);
				summaryItems.clear();
				loadSummaryData();
				yearMonthPopup.dismiss();
			}
		});
		adapter = new SummaryAdapter();
		this.setListAdapter(adapter);

		// A size change reloads with the current start and appends its rows to the existing list.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int width, int height) {
				loadSummaryData();
			}
		});

		loadSummaryData();
	}

	/**
	 * button1 opens the period popup and button2 the organization popup, both centered in the
	 * window.
	 */
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.button1) {
			yearMonthPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		} 
		else if (id == R.id.button2) {
			orgPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_info_measure);
		setupViews();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The list position indexes summaryItems directly, so this relies on the list view having
		// no rows other than the adapter's.
		Map<String, Object> map = this.summaryItems.get(position);

		Intent intent = new Intent(this, MeasureSummarySubActivity.class);
		// The row map is wrapped in a ValueMapHolder so that it can travel as the Serializable
		// extra "map".
		ValueMapHolder vm = new ValueMapHolder();
		vm.setValues(map);

		Bundle bundle = new Bundle();
		bundle.putSerializable("map", vm);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	void loadSummaryData() {
		this.progressDialog.show();

		// Posts one page request to the evaluation summary endpoint. Success appends the rows and
		// refreshes the adapter, and the dialog is dismissed on both success and error.
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getEvaluationSummaryTableList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						summaryItems.addAll(JsonUtils2.jsonToMapList(response));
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
				// Volley reads these values when it sends the request, so a filter changed just
				// before the call is included; orgId is "" until an organization is chosen.
				Map<String, String> map = new HashMap<String, String>();
				map.put("limit", "" + getLimit());
				map.put("start", "" + getStart());
				map.put("yearMonthForMobile", yearMonth);
				map.put("orgId", orgId);
				return map;
			};
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);

	}
}
