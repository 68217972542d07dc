/*
 * Shows the evaluation rows for one project part. onCreate reads projectId, projectName, orgId and
 * part from the intent and attaches the adapter. loadEvalList then posts those values with the
 * session cookie and appends the parsed rows to items. onStop cancels requests tagged with this
 * activity, and onRestart reloads if loading is still true. Each row is one HTML-formatted
 * TextView, drawn in red when throughEval is "2".
 */
package com.zt.pmstander.compeval;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能：</b>企业考核列表<br>
 */
public class EvalListActivity extends BaseListActivity {
	/**
	 * Filled from intent extras in onCreate; getParams reads projectId, part and orgId when Volley
	 * sends the request.
	 */
	private String projectId, projectName, part,orgId;
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;	
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private EvalAdapter adapter;
	/**
	 * True from request start until a listener runs; a request cancelled in onStop reaches neither
	 * listener, so the flag stays true and onRestart can resend it.
	 */
	private boolean loading;

	/**
	 * Appends the server rows to items without clearing them first; it is called from onCreate,
	 * and again from onRestart only when the earlier load was cancelled in onStop.
	 */
	void loadEvalList() {
		loading = true;
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getCompProjectEval",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						loading = false;
						List<Map<String, Object>> data = JsonUtils2.jsonToMapList(result);
						items.addAll(data);
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						loading = false;
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("projectId", projectId);
				map.put("part", part);
				map.put("orgId", orgId);				
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		// Tagging with this activity lets requestQueue.cancelAll(this) in onStop match the
		// request.
		request.setTag(this);
		requestQueue.add(request);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent(); // 获取已有的intent对象
		projectId = intent.getStringExtra("projectId");
		projectName = intent.getStringExtra("projectName");
		orgId = intent.getStringExtra("orgId");
		part = intent.getStringExtra("part");
		// For projectName "A" and part "外墙" the title becomes "A【外墙】".
		setTitle(projectName+"【"+part+"】");
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);	
		adapter=new EvalAdapter();
		setListAdapter(adapter);
		loadEvalList();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (loading) {
			loadEvalList();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate; any request still in it is not delivered
		// afterwards.
		requestQueue.stop();
		super.onDestroy();
	}
	
	class EvalAdapter extends BaseAdapter {

		public EvalAdapter() {

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			Map map = items.get(position);
			// Rows reuse the TextView and its holder when the list recycles a view, so only the
			// text is set on each call.
			EvalViewHolder holder = null;
			if (convertView == null) {
				TextView textView = new TextView(parent.getContext());			
				convertView=textView;
				convertView.setBackgroundColor(Color.WHITE);
				convertView.setPadding(10, 10, 10, 10);
				holder = new EvalViewHolder();
				holder.textView = textView;
				convertView.setTag(holder);
			} else {
				holder = (EvalViewHolder) convertView.getTag();
			}
			String pstart = "";
			String pend = "";				
			// String.valueOf turns a missing value into "null", which matches neither code and is
			// shown as-is.
			String throughEval=String.valueOf(map.get("throughEval"));
			throughEval=throughEval+"";
			// Code "1" shows 是; code "2" shows 否 and wraps the whole row in a red font tag; any
			// other value is displayed unchanged.
			if(throughEval.equals("1")){
				throughEval="是";				
			}else if(throughEval.equals("2")){
				throughEval="否";
				pstart="<font color='red'>";
				pend="<font/>";
			}
			// String concatenation prints "null" for any missing key.
			String html=pstart+"<B>标准节点：</B>"+map.get("standardNode")+"<br/>"
			+"<B>作业标准：</B>"+map.get("operationStandard")+"<br/>"
			+"<B>是否达标：</B>"+throughEval+"<br/>"
			+"<B>验评分析：</B>"+map.get("evalAnalysis")+pend;
			holder.textView.setText(Html.fromHtml(html));
			return convertView;
		}	

	}

	class EvalViewHolder {
		TextView textView;	
	}
}
