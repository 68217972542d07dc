/*
 * Shows one used-registration audit record passed in through the starting intent: a header with
 * its audit date, auditor and conclusion, and below it a list of check items fetched from the
 * server. onCreate sets the layout and calls init. init reads the record map, builds the views and
 * adapter, fills the header and then starts requestAuditList. The request posts the record's id as
 * parentId. On success the parsed rows are added to the items list that the adapter reads
 * directly, and the loading dialog is dismissed after both success and error.
 */
package com.zt.pm2.equipment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsedRegistActivity extends BaseActivity {

	/**
	 * Map read from the ValueMapHolder under the "map" extra. init must fill it before
	 * requestAuditList runs, because getParams reads its "id".
	 */
	private Map auditRecord;

	private AuditItemAdapter adapter;

	private ListView listView;

	private LoadingDialog loadingDialog;

	private TextView auditInfoView;

	/**
	 * This same list instance is handed to AuditItemAdapter, so rows added in onResponse appear
	 * after notifyDataSetChanged without any copy.
	 */
	private List items = new ArrayList();

	private void init() {
		auditRecord = ((ValueMapHolder) getIntent().getExtras().get("map")).getValues();
		loadingDialog = new LoadingDialog(this);
		auditInfoView = (TextView) findViewById(R.id.textView);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new AuditItemAdapter(this, items);
		listView.setAdapter(adapter);

		StringBuilder builder = new StringBuilder();
		// StringBuilder appends any missing key as the text "null".
		builder.append("审核日期:").append(auditRecord.get("usedRegistAuditDate")).append("\n");
		builder.append("审核人:").append(auditRecord.get("usedRegistAuditMan")).append("\n");
		builder.append("审核结论:").append(auditRecord.get("usedRegistAuditResult"));

		auditInfoView.setText(builder.toString());
		requestAuditList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up textView and listView in it.
		setContentView(R.layout.activity_pm2_equip_usedregist);
		init();
	}

	void requestAuditList() {
		loadingDialog.show();
		// 使用POST请求
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getUsedRegistAudit",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List itemList = JsonUtils2.jsonToMapList(response);
						// Rows are appended, not replaced, so each call adds its results after any
						// rows already in the list.
						items.addAll(itemList);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Appending "" turns the id into text whatever its type. For example, an id of 42
				// is sent as "42".
				params.put("parentId", auditRecord.get("id") + "");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	private class AuditItemAdapter extends BaseAdapter {

		private Context context;

		private List items;

		public AuditItemAdapter(Context context, List items) {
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
			Map item = (Map) getItem(position);
			// A new row is inflated on every call and convertView is ignored, so no check state
			// carries over from another row.
			View v = View.inflate(context, R.layout.item_pm2_equip_audit, null);
			TextView content = (TextView) v.findViewById(R.id.content);
			RadioGroup group = (RadioGroup) v.findViewById(R.id.radioGroup);
			// Items are numbered from 1, so position 0 shows as "1、" followed by its content.
			content.setText((position + 1) + "、" + item.get("content"));
			// result is compared as text. 0 or "0" checks result2, 1 or "1" checks result1, and
			// any other value, including a missing one that becomes "null", checks neither button.
			if ("0".equals(item.get("result") + "")) {
				group.check(R.id.result2);
			} else if ("1".equals(item.get("result") + "")) {
				group.check(R.id.result1);
			}
			return v;
		}

	}

}
