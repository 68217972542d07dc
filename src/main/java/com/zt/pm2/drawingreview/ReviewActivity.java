/*
 * Shows one drawing review record. Most fields come from a value map passed in the launching
 * intent, and the list of sub-projects is fetched from the server. onCreate sets the layout and
 * then calls init. init reads the intent extras, binds the text views and starts loadPartList,
 * which runs while it fills the texts. When the POST answers, the JSON is turned into a list of
 * maps and shown through PartAdapter. The shared formatLines helper turns comma-joined values into
 * one entry per line.
 */
package com.zt.pm2.drawingreview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.NoScrollListView;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewActivity extends BaseActivity {
	private TextView sumContentText;
	private TextView preparePlanText;
	private TextView basePlanText;
	private TextView mainBodyPlanText;
	private TextView decorationPlanText;
	private TextView planReviewManText;
	private TextView partReviewManText;
	private TextView baseKeyContentText;
	private TextView mainBodyKeyContentText;
	private TextView decorationKeyContentText;
	private TextView dailyKeyContentText;
	private TextView keyContentReviewManText;
	private TextView otherKeyContentText;
	private NoScrollListView partList;
	private ScrollView scrollView;
	/**
	 * Values from the "map" extra, keyed by the names read in init. They are read once and never
	 * written back.
	 */
	private Map params;
	/**
	 * Comes from the "parentId" extra and is the only parameter sent when fetching the part list.
	 */
	private String parentId;

	/**
	 * Needs setContentView to have run first so that findViewById can resolve the views, which is
	 * why onCreate calls it after the layout is set.
	 */
	private void init() {
		Bundle extras = getIntent().getExtras();
		parentId = getIntent().getStringExtra("parentId");
		// The "map" extra must be a ValueMapHolder; any other type fails this cast.
		params = ((ValueMapHolder) extras.get("map")).getValues();
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		sumContentText = (TextView) findViewById(R.id.sumContent);
		preparePlanText = (TextView) findViewById(R.id.preparePlan);
		basePlanText = (TextView) findViewById(R.id.basePlan);
		mainBodyPlanText = (TextView) findViewById(R.id.mainBodyPlan);
		decorationPlanText = (TextView) findViewById(R.id.decorationPlan);
		planReviewManText = (TextView) findViewById(R.id.planReviewMan);
		partReviewManText = (TextView) findViewById(R.id.partReviewMan);
		baseKeyContentText = (TextView) findViewById(R.id.baseKeyContent);
		mainBodyKeyContentText = (TextView) findViewById(R.id.mainBodyKeyContent);
		decorationKeyContentText = (TextView) findViewById(R.id.decorationKeyContent);
		dailyKeyContentText = (TextView) findViewById(R.id.dailyKeyContent);
		otherKeyContentText = (TextView) findViewById(R.id.otherKeyContent);
		keyContentReviewManText = (TextView) findViewById(R.id.keyContentReviewMan);

		partList = (NoScrollListView) findViewById(R.id.partRevie);
		// Only queues the request, so the part list fills in later, after the texts below are
		// already set.
		loadPartList();
		// A key missing from params is turned into the text "null" by string concatenation and is
		// shown that way.
		sumContentText.setText("" + params.get("sumContent"));

		// Each section is a fixed two-line header followed by the comma-separated list from
		// params, one entry per line.
		preparePlanText.setText("施工方案：前期准备阶段方案\n方案清单：\n"
				+ formatLines("" + params.get("preparePlan")));

		basePlanText.setText("施工方案：基础阶段方案\n方案清单：\n"
				+ formatLines("" + params.get("basePlan")));

		mainBodyPlanText.setText("施工方案：主体阶段方案\n方案清单：\n"
				+ formatLines("" + params.get("mainBodyPlan")));

		decorationPlanText.setText("施工方案：装饰阶段方案\n方案清单：\n"
				+ formatLines("" + params.get("decorationPlan")));

		// Reviewer and review date are joined on one line; a missing value shows as "null".
		planReviewManText.setText("图审负责人:" + params.get("planReviewMan") + "  图审日期:"
				+ params.get("planReviewDate"));

		partReviewManText.setText("图审负责人:" + params.get("partReviewMan") + "  图审日期:"
				+ params.get("partReviewDate"));

		baseKeyContentText.setText("施工方案：基础阶段\n审查意见：\n"
				+ formatLines("" + params.get("baseKeyContent")));

		mainBodyKeyContentText.setText("施工方案：主体阶段\n审查意见：\n"
				+ formatLines(""+params.get("mainBodyKeyContent")));

		decorationKeyContentText.setText("施工方案：装饰阶段\n审查意见：\n"
				+ formatLines(""+params.get("decorationKeyContent")));

		dailyKeyContentText.setText("施工方案：日常技术管理\n审查意见：\n"
				+ formatLines(""+params.get("dailyKeyContent")));

		otherKeyContentText.setText("施工方案：其他\n审查意见：\n"
				+ formatLines(""+params.get("otherKeyContent")));
		keyContentReviewManText.setText("图审负责人:"
				+ params.get("keyContentReviewMan") + "  图审日期:"
				+ params.get("keyContentReviewDate"));
	}
	
	// Puts each comma-separated entry on its own line
	private String formatLines(String str){
		// String.split drops trailing empty pieces, so "a,b," gives ["a","b"] and formats as
		// "a\nb". An empty string gives [""] and returns "".
		String[] arr=str.split(",");
		StringBuilder builder=new StringBuilder();
		for(int i=0;i<arr.length; i++){
			builder.append(arr[i]);
			// A newline goes only between entries, so the result never ends with a line break.
			if(i<arr.length-1){
				builder.append("\n");
			}
		}
		return builder.toString();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_drawing_review);
		init();
	}

	/**
	 * Posts parentId to the part-list endpoint. The response body is parsed by JsonUtils2 into a
	 * list of maps, which becomes the adapter's data.
	 */
	void loadPartList() {

		// The value of AppConfig.getServerUrl() serves as the server base, and the request path is
		// appended to it. With a null error listener, a failed request leaves the list empty.
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl()
						+ "/padPm.do?method=getDrawingReviewPart",
				new Listener<String>() {

					@Override
					public void onResponse(String arg0) {

						PartAdapter adapter = new PartAdapter(
								ReviewActivity.this, JsonUtils2.jsonToMapList(arg0));
						partList.setAdapter(adapter);
						// Filling the list grows the scroll view's content, so the view is put
						// back at the top after the list appears.
						scrollView.scrollTo(0, 0);

					}
				}, null) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				// This local map hides the activity's params field, and only parentId goes into
				// the POST body.
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", parentId);
				return params;
			}

		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Each item is a map parsed from the server JSON. getView reads three of its keys into a
	 * single text view.
	 */
	private class PartAdapter extends BaseAdapter {
		private Context context;
		private List items;


		public PartAdapter(Context context, List items) {
			this.context = context;
			this.items = items;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) getItem(position);


			TextView textView = (TextView) View.inflate(context, R.layout.z_item_textview, null);


			// The row shows the project name, a label, the "baseParams" value split one entry per
			// line, and then the planned date.
			textView.setText("分部分项工程名称:" + item.get("partProjectName") + "\n"
					+ "基本特征参数:" + "\n"
					+ formatLines("" + item.get("baseParams")) + "\n"
					+ "计划实施时间:" + item.get("planDate"));
			return textView;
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
			// Uses the position as the id, since the items have no id of their own.
			return position;
		}

	}
}
