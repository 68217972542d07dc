/*
 * Lists per-building measurement summaries for one project. onCreate reads the project id and name
 * from the intent, sets the adapter and posts the project id to the server. The JSON reply
 * replaces the items in place, and the adapter formats each building's measured-floor counts and
 * scores. Tapping a row opens ProjectMeasureDetailActivity for that building name.
 */
package com.zt.pm2x.measure;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectMeasureActivity extends BaseListActivity{

	private String projectName;
	private String projectId;
	MeasureListAdapter measureAdapter;
	LoadingDialog loadingDialog;
	/**
	 * The adapter reads this list directly, so it must only be changed in place, followed by
	 * notifyDataSetChanged.
	 */
	private List measureItems = new ArrayList();
	
	/**
	 * Shows the loading dialog and dismisses it on both success and error. On error the list keeps
	 * its previous contents.
	 */
	public void loadMeasureList(){
		this.loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm2X.do?method=getActualMeasureXForProject",
				new Response.Listener<String>() {
					public void onResponse(String json) {
						List items = JsonUtils2.jsonToMapList(json);
						measureItems.clear();
						measureItems.addAll(items);
						measureAdapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					};
					
				}, 
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError arg0){
						loadingDialog.dismiss();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> m = new HashMap<String, String>();
				m.put("projectId", projectId);
				return m;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
		getListView().setDivider(getResources().getDrawable(R.color.graybac));
		// 10 dp of gray spacing between building cards.
		getListView().setDividerHeight((int)JsonUtils2.dpToPx(10, this));

		projectId = this.getIntent().getStringExtra("projectId");
		projectName = this.getIntent().getStringExtra("projectName");
		this.setTitle(projectName);
		measureAdapter = new MeasureListAdapter();
		this.setListAdapter(measureAdapter);
		loadMeasureList();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// There is no header view, so the list position indexes measureItems directly.
		Map m = (Map) this.measureItems.get(position);
		Intent intent = new Intent(this, ProjectMeasureDetailActivity.class);
		intent.putExtra("projectId", this.projectId);
		// The building is passed by its name as a string; a missing name becomes "null".
		intent.putExtra("buildingName", ""+m.get("buildingName"));
		startActivity(intent);
	}
	
	private class MeasureListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return measureItems.size();
		}

		@Override
		public Object getItem(int position) {
			return measureItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view ;
			if(convertView ==null){
				convertView = View.inflate(ProjectMeasureActivity.this,R.layout.item_pm2x_company_measure,null);
				view = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(view);
			}else{
				view = (TextView) convertView.getTag();
			}
			
			// Three lines of measured-floor count and score rate, one for each measured kind, then
			// the measure, sense and total scores. Score fields go through JsonUtils2.formatFloat,
			// while counts are shown raw.
			Map m = (Map) getItem(position);
			StringBuilder builder = new StringBuilder();
			builder.append("楼号:").append(m.get("buildingName")).append("      总楼层：").append(m.get("totalBuilding")).append("\n");
			builder.append("混凝土--已测层数:").append(m.get("hasMeasuredCount1")).append("     得分率").append(JsonUtils2.formatFloat(m.get("scorePercent1"))).append("\n");
			builder.append("砌体--已测层数:").append(m.get("hasMeasuredCount2")).append("     得分率").append(JsonUtils2.formatFloat(m.get("scorePercent2"))).append("\n");
			builder.append("抹灰--已测层数:").append(m.get("hasMeasuredCount3")).append("     得分率").append(JsonUtils2.formatFloat(m.get("scorePercent3"))).append("\n");
			builder.append("实测得分:").append(JsonUtils2.formatFloat(m.get("measureScore"))).append("\n");
			builder.append("观感得分:").append(JsonUtils2.formatFloat(m.get("senseScore"))).append("\n");
			builder.append("综合得分:").append(JsonUtils2.formatFloat(m.get("totalScore")));
			
			view.setText(builder.toString());
			return convertView;
		}
		
	}
}
