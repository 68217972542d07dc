/*
 * Lists the evaluated parts of one project and opens EvalListActivity for the tapped part.
 * onCreate reads projectId, projectName and orgId from the intent. loadParts posts projectId with
 * the session cookie and appends the parsed rows to items, which PartAdapter holds by reference. A
 * click forwards the project fields plus that row's "part" value. onStop cancels requests tagged
 * with this activity, and onRestart reloads only while items is still empty.
 */
package com.zt.pmstander.compeval;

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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能：</b>企业考核部位分类<br>
 */
public class PartListActivity extends BaseListActivity {
	/**
	 * orgId is not sent by loadParts; it is only passed on to EvalListActivity.
	 */
	private String projectId, projectName,orgId;
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;
	/**
	 * The same list object is given to PartAdapter, so addAll followed by notifyDataSetChanged is
	 * enough to refresh the list.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private PartAdapter adapter;

	/**
	 * Appends the part rows for projectId to items; it is called from onCreate, and again on
	 * restart while items is still empty.
	 */
	void loadParts() {
		// Shown before the request is queued and dismissed by both listeners.
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getCompProjectPart",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						List<Map<String, Object>> data = JsonUtils2.jsonToMapList(result);
						items.addAll(data);
						adapter.notifyDataSetChanged();
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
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
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		// Tagging with this activity lets cancelAll(this) in onStop and onDestroy match the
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
		setTitle(projectName);
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new PartAdapter(items, this);
		setListAdapter(adapter);	
		loadParts();
	}
    /**
     * The known part names. A click takes the part name from the row data, not from this array.
     */
    String[] parts={"屋面","电梯机房","室内工程","电梯前室","楼梯间","外墙","室外","车库","设备房","安装工程"};
    

	@Override	
	protected void onListItemClick(ListView l, View v, int position, long id) {		
		super.onListItemClick(l, v, position, id);
		// Concatenating with "" turns a missing "part" into the text "null", which is then sent on
		// as the part.
		String part=items.get(position).get("part")+"";
		Intent intent=new Intent(this,EvalListActivity.class);
		intent.putExtra("projectId",this.projectId);
		intent.putExtra("projectName",this.projectName);
		intent.putExtra("part", part);
		intent.putExtra("orgId",this.orgId);
		startActivity(intent);
	}	

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Items stay empty after a cancelled load, a failed load or an empty reply, so each of
		// these is retried on restart; once rows exist, no reload happens.
		if (items.isEmpty()) {
			loadParts();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this activity's requests before stopping the queue, so no callback reaches a
		// destroyed activity.
		requestQueue.cancelAll(this);
		requestQueue.stop();
	}

	class PartAdapter extends BaseAdapter {
		/**
		 * Refers to the activity's items list, not a copy.
		 */
		private List items;
		private Context context;

		public PartAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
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
			Map map = (Map) items.get(position);
			PartViewHolder holder = null;
			// New row views come from the shared project list item layout; recycled ones give back
			// their holder through the tag.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.pmstander_constru_projectlist_item, null);
				holder = new PartViewHolder();
				holder.light = (ImageView) convertView.findViewById(R.id.light);
				holder.mainText = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);
				holder.subText = (TextView) convertView
						.findViewById(R.id.textViewSubListItem);
				convertView.setTag(holder);
			} else {
				holder = (PartViewHolder) convertView.getTag();
			}
			holder.mainText.setText(map.get("part")+"");
			// For evalCount 10, completeCount 8, uncompleteCount 2 and result "80%" this prints
			// "考核项目:10   达标项目数:8   未达标项目数:2   达标率:80%"; values are shown exactly as received, and
			// missing ones print "null".
			holder.subText.setText("考核项目:" + map.get("evalCount") + "   达标项目数:"
					+ map.get("completeCount") + "   未达标项目数:"
					+ map.get("uncompleteCount") + "   达标率:" + map.get("result"));
			return convertView;
		}

	}

	class PartViewHolder {
		ImageView light;
		TextView mainText;
		TextView subText;
	}

}
