/*
 * Shows the dismantle audit of an equipment record: summary text and a security protocol image
 * from the map in the launching intent, plus a list of audit items loaded by one POST keyed by the
 * record's id. Tapping the image opens it in PhotoCheckActivity as a network image. The audits
 * list is shared by the adapter and the load callback, which appends the reply and then notifies
 * the adapter.
 */
package com.zt.pm2.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拆卸审核
 */
public class DismantleActivity extends BaseActivity {

	private ListView listView;
	private DismantleAuditAdapter auditAdapter;
	private Map dataMap;
	private LoadingDialog loadingDialog;
	private TextView titleText;
	private NetworkImageView image;
	/**
	 * Starts empty and is filled only by loadDismantleAudit.
	 */
	private List audits = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_equip_dismantle);
		init();
	}
	
	private void init(){
		ValueMapHolder holder = (ValueMapHolder) this.getIntent().getExtras()
				.get("map");
		// The "map" extra is required; its id, the three dismantleAudit fields and
		// dismantleSecurityProtocols are read below.
		dataMap =  holder.getValues();
		loadingDialog = new LoadingDialog(this);
		titleText = (TextView) findViewById(R.id.textView);
		listView = (ListView) findViewById(R.id.listView);
		image = (NetworkImageView) findViewById(R.id.image);
		auditAdapter = new DismantleAuditAdapter(this, audits);
		listView.setAdapter(auditAdapter);
		titleText.setText("审核日期:"+dataMap.get("dismantleAuditDate")+"\n审核人:"+dataMap.get("dismantleAuditMan")+"\n审核结论:"+dataMap.get("dismantleAuditResult"));
		// The stored path is appended to the server URL as it stands, with no emptiness check.
		image.setImageUrl(AppConfig.getServerUrl()+dataMap.get("dismantleSecurityProtocols"), VolleyManager.getInstance(this).getImageLoader());
		loadDismantleAudit();
	}
	
	private void openSecurityProtocol(){
		Intent intent = new Intent(this,PhotoCheckActivity.class);
		intent.putExtra("photoPath", ""+dataMap.get("dismantleSecurityProtocols"));
		intent.putExtra("isNetworkImage", true);
		startActivity(intent);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			openSecurityProtocol();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Same row logic as the pre-use audit rows: result "1" checks result1, "0" checks result2, and
	 * anything else leaves both unchecked.
	 */
	private class DismantleAuditAdapter extends BaseAdapter{
		private Context context;
		private List items;

		public DismantleAuditAdapter(Context context,List items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) getItem(position);
			View view = View.inflate(context, R.layout.item_pm2_equip_audit, null);
			TextView title = (TextView) view.findViewById(R.id.content);
			RadioGroup radio = (RadioGroup) view.findViewById(R.id.radioGroup);
			title.setText(position+1+"、"+item.get("content"));
			String result = ""+item.get("result");
			if("0".equals(result)){
				radio.check(R.id.result2);
			}
			else if("1".equals(result)){
				radio.check(R.id.result1);
			}
			return view;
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
	
	/**
	 * Called once from init, so appending to the empty list shows exactly the server's rows; a
	 * failure closes the dialog and shows a short toast.
	 */
	void loadDismantleAudit() {
		loadingDialog.show();
		LoginTimeoutStringRequest requet = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=getDismantleAudit",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						audits.addAll(JsonUtils2.jsonToMapList(response));
						auditAdapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(DismantleActivity.this, "审核项加载失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", ""+dataMap.get("id"));
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(requet);
	}
}
