/*
 * Lists the construction plans under one milestone of one project, each row showing a coloured
 * status light, the plan name and a line with review state, filler and fill date. init reads the
 * milestone, project id and project name from the intent that MilestoneListActivity builds, binds
 * a PlanAdapter over the shared plans list and calls loadPlans. The POST response is appended to
 * plans and the adapter refreshed. Requests are tagged with the activity so onStop cancels them,
 * onRestart retries only while plans is still empty, and onDestroy stops the queue.
 */
package com.zt.pmstander.constructionplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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

public class PlanListActivity extends BaseActivity {
	private ListView listView;
	private PlanAdapter adapter;
	private RequestQueue requestQueue;
	private String milestone;
	private String projectId;
	private String projectName;
	private List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
	private LoadingDialog loadingDialog;

	void init() {
		requestQueue = Volley.newRequestQueue(this);
		loadingDialog = new LoadingDialog(this);
		Intent intent = this.getIntent();
		milestone = intent.getStringExtra("nodeMilestone");
		projectId = intent.getStringExtra("projectId");
		projectName = intent.getStringExtra("projectName");
		// The title is the milestone name alone, as passed in the intent.
		setTitle(milestone);
		// The adapter keeps a reference to plans itself, so rows added later by loadPlans appear
		// after notifyDataSetChanged.
		adapter = new PlanAdapter(plans, PlanListActivity.this);
		listView.setAdapter(adapter);
		loadPlans();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_base_listview);
		listView = (ListView) findViewById(R.id.mlist);

		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (plans.isEmpty()) {
			loadPlans();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}

	/**
	 * Caches the three child views of a row so a recycled row does not look them up again.
	 */
	private class PlanViewHolder {
		ImageView lightView;
		TextView nameView;
		TextView detailView;
	}

	private class PlanAdapter extends BaseAdapter {
		/**
		 * Held as a raw List; getView casts each element to Map<String, Object>, so every element
		 * must be such a map.
		 */
		private List data;
		private Context context;

		public PlanAdapter(List data, Context context) {
			super();
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlanViewHolder viewHolder = null;
			Map<String, Object> project = (Map<String, Object>) data
					.get(position);
			// Concatenation makes a missing lightStytle the text "null", so style is never null
			// when setLightStatus calls equals on it.
			String lightStytle=""+project.get("lightStytle");
			// No row to recycle: inflate z_base_item2 and keep a new holder in its tag. Otherwise
			// reuse the holder stored when that row was first inflated.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.z_base_item2, null);
				viewHolder = new PlanViewHolder();
				viewHolder.lightView = (ImageView) convertView
						.findViewById(R.id.light);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);
				viewHolder.detailView = (TextView) convertView
						.findViewById(R.id.textViewSubListItem);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (PlanViewHolder) convertView.getTag();
			}
			// The light is set on every bind, not only on inflate, so a recycled row never keeps
			// the previous plan's icon or visibility.
			setLightStatus(viewHolder.lightView, lightStytle);
			viewHolder.nameView.setText("" + project.get("constructPlanName"));
			// Missing fields print as "null" in this line; for example, a plan without
			// createFillDate ends with that word.
			viewHolder.detailView.setText("审核状态:" + project.get("checkState")
					+ "   填报人:" + project.get("createFillMan") + "   填报日期:"
					+ project.get("createFillDate"));
			return convertView;
		}

	}

	/**
	 * Maps style codes a to e onto light icons, and f hides the light. Any other value, "null"
	 * included, also hides the light.
	 */
	void setLightStatus(ImageView lightView, String style) {
		// equals is called on style, so style must be non-null; getView makes sure of this by
		// building it through string concatenation.
		if (style.equals("a")) {
			lightView.setVisibility(View.VISIBLE);
			lightView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_green));
		} else if (style.equals("b")) {
			lightView.setVisibility(View.VISIBLE);
			lightView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_yellow));
		} else if (style.equals("c")) {
			lightView.setVisibility(View.VISIBLE);
			lightView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_yellow_ok));
		} else if (style.equals("d")) {
			lightView.setVisibility(View.VISIBLE);
			lightView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_red));
		} else if (style.equals("e")) {
			lightView.setVisibility(View.VISIBLE);
			lightView.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_light_red_ok));
		} else {
			// GONE takes the icon out of the layout, so the row's text can use its space, unlike
			// INVISIBLE.
			lightView.setVisibility(View.GONE);
		}
	}
	
	void loadPlans(){
		loadingDialog.show();
		String url = AppConfig.getServerUrl() + "/pad.do?method=getConstructPlanName";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST, url,
				new Response.Listener<String>() {
							
					@Override
					public void onResponse(String jsonString) {
						// Appends to plans. The list starts empty because loadPlans runs from
						// init and again only while the list is empty.
						List<Map<String, Object>> list=JsonUtils2.jsonToMapList(jsonString);
						plans.addAll(list);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				Toast toast=Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> parameters = new HashMap<String, String>();
				// The milestone text received from the intent is sent back as nodeMilestone and,
				// together with projectId, selects the plans.
				parameters.put("nodeMilestone", milestone);
				parameters.put("projectId", projectId);
				return parameters;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String cookie = "JSESSIONID=" + AppConfig.getToken();
				headers.put("Cookie", cookie);
				return headers;
			}
		};
		// The activity tag lets cancelAll(this) in onStop drop this request.
		request.setTag(this);
		requestQueue.add(request);
	}
}
