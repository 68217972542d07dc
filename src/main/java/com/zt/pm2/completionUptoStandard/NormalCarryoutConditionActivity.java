/*
 * Shows the implementation entries of one record for a stage chosen by the launching intent.
 * onCreate reads the "id" and "queryFlg" extras, sets the title from the flag, and calls
 * fetchDetailList. That call empties the shared items list and posts both values with the session
 * cookie; the JSON reply is parsed into maps that ConditionListAdapter draws. listPending is true
 * while a request is out. onStop cancels requests tagged with this activity, so onRestart sends
 * the request again if no answer arrived. The refresh menu item also calls fetchDetailList.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"InflateParams"})
public class NormalCarryoutConditionActivity extends PullToRefreshListActivity {

	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	
	private ConditionListAdapter adapter;
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	private String recordId;
	private String queryFlag;
	// Set when a request is sent and cleared in both the success and error callbacks.
	private boolean listPending;
	
	/**
	 * 获取实施情况列表
	 */
	void fetchDetailList () {

		// The old rows are cleared before sending, so the list stays empty until the reply arrives
		// or the error toast shows.
		loadingDialog.show();
		listPending = true;
		items.clear();		
		adapter.notifyDataSetChanged();

			LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
					Method.POST, AppConfig.getServerUrl()
							+ "/padPm.do?method=getDetailCarryoutConditionList",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The parsed rows are appended to the list that was cleared when the
							// request was sent.
							List<Map<String, Object>> newsList  =JsonUtils2.jsonToMapList(response);
							listPending = false;
							items.addAll(newsList);
							adapter.notifyDataSetChanged();
							loadingDialog.dismiss();
						}					
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {						
							loadingDialog.dismiss();
							listPending = false;
							Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();						
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					// The server receives the flag under the key "queryFlg", the same spelling as
					// the intent extra.
					params.put("id", recordId);
					params.put("queryFlg", queryFlag);
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					// Sends the stored session token as the JSESSIONID cookie.
					headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
					return headers;
				}
			};
			
			// The tag lets cancelAll(this) in onStop find this request.
			request.setTag(this);
			requestQueue.add(request);
	}
			
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		this.setContentView(R.layout.pm2_branchpredictionrisk_classifyquery_projectlist);
		
		listView = getListView();

		listView.setOnScrollListener(this);		
		Intent culprit = getIntent();
		recordId =  culprit.getStringExtra("id");
		queryFlag = culprit.getStringExtra("queryFlg");
		// For any other flag value, including a missing one, the title is left unchanged.
		if("preset".equals(queryFlag)){
			this.setTitle("交底预设标准化动作实施");
		}else if("first".equals(queryFlag)){
			this.setTitle("第一次过程检查标准化动作实施");
		}else if("second".equals(queryFlag)){
			this.setTitle("第二次过程检查标准化动作实施");
		}

		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);

		adapter = new ConditionListAdapter(items, this);
		//设置adapter
		this.setListAdapter(adapter);

		fetchDetailList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		try {
			requestHelper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_refresh) {
			fetchDetailList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != this.requestQueue) {
			this.requestQueue.cancelAll(this);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// A request cancelled by onStop never clears listPending, so this check resends it when
		// the user comes back.
		if (listPending) {
			fetchDetailList();
		}
	}

	@Override
	public void onDestroy() {
		if (null != this.requestQueue) {
			this.requestQueue.stop();
		}
		super.onDestroy();
	}

	/**
	 * ListView每一行对应的对象内容集
	 */
	class ConditionViewHolder {
		TextView titleView;
		TextView contentView;
		ImageView imageView;
	}

	// Reuses row views through ConditionViewHolder stored in the view tag, so only the text and
	// size change per position.
	class ConditionListAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public ConditionListAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map itemMap = (Map) items.get(position);
			ConditionViewHolder viewHolder = null;						
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				viewHolder = new ConditionViewHolder();

				viewHolder.titleView = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.textViewNoteItem);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imgDetailItem);	
				// The title and image views are hidden once, at inflation, and recycled rows keep
				// them hidden.
				viewHolder.titleView.setVisibility(View.GONE);
				viewHolder.imageView.setVisibility(View.GONE);

				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ConditionViewHolder) convertView.getTag();
			}

			String inputValue = itemMap.get("inputValue") + "";
			// Rows whose inputValue is one of these four codes get unindented 20sp text; every
			// other row is indented at 16sp. For example, "C00" shows large and flush left, while
			// a missing inputValue becomes "null" and is indented.
			if("A00".equals(inputValue) 
					|| "B00".equals(inputValue)
					|| "C00".equals(inputValue)
					|| "D00".equals(inputValue)){
				viewHolder.contentView.setText("" + itemMap.get("boxLabel")
						);
				viewHolder.contentView.setTextSize(20);
			}else{
				viewHolder.contentView.setText(" 　　" + itemMap.get("boxLabel")
						);			
				viewHolder.contentView.setTextSize(16);
			}
			
			return convertView;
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
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);		
	}
}
