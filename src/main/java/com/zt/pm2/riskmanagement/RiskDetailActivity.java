package com.zt.pm2.riskmanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One larger-hidden-danger check (风险管理) with its problem list; a problem opens its check and
 * rectification detail.
 */
public class RiskDetailActivity extends BaseListActivity {
	// Closed by ProblemDetailActivity after a review is saved.
	public static RiskDetailActivity instance = null;

	private Map riskMap;
	private List<Map<String, Object>> problems = new ArrayList<Map<String, Object>>();
	private ProblemAdapter adapter;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setTitle("较大隐患检查详细信息");
		riskMap = ((ValueMapHolder) getIntent().getExtras().get("map")).getValues();
		loadingDialog = new LoadingDialog(this);

		TextView header = new TextView(this);
		header.setPadding(10, 10, 10, 10);
		header.setText(Html.fromHtml("<B>" + riskMap.get("projectName") + "</B><br>组织:" + riskMap.get("orgName")
				+ "<br>项目经理:" + riskMap.get("projectManager") + "<br>检查日期:" + riskMap.get("checkDate")));
		getListView().addHeaderView(header, null, false);
		setListAdapter(adapter = new ProblemAdapter(this));
		loadProblems();
	}

	void loadProblems() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=getProjectProblemDescList", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						problems.clear();
						problems.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", "" + riskMap.get("id"));
				params.put("os", "android");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map<String, Object> problem = problems.get(position - l.getHeaderViewsCount());
		ValueMapHolder itemHolder = new ValueMapHolder();
		itemHolder.setValues(problem);
		ValueMapHolder riskHolder = new ValueMapHolder();
		riskHolder.setValues(riskMap);
		Bundle bundle = new Bundle();
		bundle.putSerializable("itemMap", itemHolder);
		bundle.putSerializable("map", riskHolder);
		Intent intent = new Intent(this, ProblemDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class ProblemAdapter extends BaseAdapter {
		private Context context;

		ProblemAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return problems.size();
		}

		@Override
		public Object getItem(int position) {
			return problems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_risk_problem_list_item, null);
			}
			Map problem = problems.get(position);
			// Status "0" waits for rectification, "1" is answered, "2" passed the review.
			String status = "" + problem.get("status");
			if ("0".equals(status)) {
				status = "未整改或整改不合格";
			} else if ("1".equals(status)) {
				status = "整改方已回复";
			} else if ("2".equals(status)) {
				status = "复核方复查合格";
			}
			((TextView) convertView.findViewById(R.id.textViewMainListItem)).setText((position + 1) + "、问题:" + problem.get("problemDescribe"));
			((TextView) convertView.findViewById(R.id.textViewNoteItem)).setText("状态:" + status);
			return convertView;
		}
	}
}
