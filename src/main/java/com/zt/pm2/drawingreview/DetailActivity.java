/*
 * Shows the stages of one drawing review for the record given by parentId. loadDetail posts
 * parentId to the getDrawingDetail endpoint and builds a DetailAdapter over the returned list of
 * maps. The adapter labels each row by its position, not by its contents: 0 drawing registration,
 * 1 drawing review, 2 chief engineer approval, 3 planned disclosure date, 4 the disclosure.
 * Tapping a row opens the matching screen with that row's map and parentId. The planned-date row
 * opens nothing.
 */
package com.zt.pm2.drawingreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseListActivity {
	/**
	 * parentId comes from the launching intent. It is both the request key and the value forwarded
	 * to each stage screen.
	 */
	private String parentId;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews();
	}

	private void setupViews() {
		progressDialog = new LoadingDialog(this);
		String projectName = getIntent().getStringExtra("projectName");
		parentId = getIntent().getStringExtra("parentId");
		setTitle(projectName);
		// These two calls remove the press highlight and the dividers between rows.
		getListView().setSelector(android.R.color.transparent);
		getListView().setDividerHeight(0);
		View view = View.inflate(this, R.layout.item_spaceholder, null);
		// The placeholder footer adds empty space below the last row. It is added here, before
		// setListAdapter runs in the response listener, because older ListView versions reject
		// footers added after an adapter is set.
		getListView().addFooterView(view);
		loadDetail();
	}

	void loadDetail() {
		progressDialog.show();
		String url = AppConfig.getBaseUrl()
				+ "/padPm.do?method=getDrawingDetail";
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String content) {
						// A fresh adapter is built for each response, so the list shows exactly
						// the latest result.
						DetailAdapter adapter = new DetailAdapter(
								DetailActivity.this,
								JsonUtils2.jsonToMapList(content));
						setListAdapter(adapter);
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap();
				params.put("parentId", parentId);
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The map is read through the list's own adapter, which wraps DetailAdapter because a
		// footer was added.
		Map map = (Map) l.getAdapter().getItem(position);
		Intent intent = new Intent();
		// The position-to-screen mapping follows the same order the adapter uses for its labels.
		// Case 3 and any position above 4 return without starting anything.
		switch (position) {
		case 0:
			intent.setClass(this, InfoActivity.class);
			break;
		case 1:
			intent.setClass(this, ReviewActivity.class);
			break;
		case 2:
			intent.setClass(this, EngineerActivity.class);
			break;
		case 3:
			return;
		case 4:
			intent.setClass(this, ExplanActivity.class);
			break;
		default:
			return;
		}

		ValueMapHolder holder = new ValueMapHolder();
		holder.setValues(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", holder);
		intent.putExtras(bundle);
		// parentId is passed alongside the row map as its own string extra.
		intent.putExtra("parentId", parentId);
		startActivity(intent);
	}

	/**
	 * The class is static, so it holds no implicit reference to the activity. It keeps the context
	 * only to inflate rows.
	 */
	private static class DetailAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public DetailAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map map = (Map) getItem(position);
			DetailHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_pm2_detail,
						null);
				holder = new DetailHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.title);
				holder.subTitleView = (TextView) convertView
						.findViewById(R.id.subTitle);
				convertView.setTag(holder);
			} else {
				holder = (DetailHolder) convertView.getTag();
			}
			// Titles are fixed per position and only the subtitles come from the map, so the
			// server's list order has to match these five stages.
			switch (position) {
			case 0:
				holder.titleView.setText("图纸信息登记");
				// For example, a buildingDraw of 3 renders as 建筑施工图3册 on the first line. The other
				// two counts follow, then the reporter and the date.
				holder.subTitleView.setText("建筑施工图"
						+ map.get("buildingDraw") + "册\n结构施工图"
						+ map.get("constructionDraw") + "册\n安装施工图"
						+ map.get("installDraw") + "册\n" + map.get("reportMan")
						+ "   " + map.get("reportDate"));
				break;
			case 1:
				holder.titleView.setText("图纸审查");
				holder.subTitleView.setText(map.get("planReviewMan") + "  "
						+ map.get("planReviewDate") + "\n"
						+ map.get("partReviewMan") + "  "
						+ map.get("partReviewDate") + "\n"
						+ map.get("keyContentReviewMan") + "  "
						+ map.get("keyContentReviewDate"));
				break;
			case 2:
				holder.titleView.setText("总工程师审批");
				holder.subTitleView.setText(map.get("engineerResult") + "\n"
						+ map.get("engineerDate") + "\n"
						+ map.get("engineer"));
				break;
			case 3:
				holder.titleView.setText("图纸审查交底计划日期");
				holder.subTitleView.setText(map.get("explanationPlanDate") + "");
				break;
			case 4:
				holder.titleView.setText("图纸审查交底");
				holder.subTitleView
						.setText("交底日期:" + map.get("explanationDate")
								+ "\n交底人:" + map.get("explanationMan")
								+ "\n交底综合评价:" + map.get("explanationResult"));
				break;
			}

			return convertView;
		}

		class DetailHolder {
			TextView titleView;
			TextView subTitleView;
		}
	}
}
