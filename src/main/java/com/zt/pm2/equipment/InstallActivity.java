/*
 * Shows the install audit for the equipment record passed in as a ValueMapHolder under "map". The
 * screen has a summary text, two server images, and the audit items fetched from getInstallAudit
 * with the record's id as parentId. Each audit item is drawn as numbered text with a radio group
 * preset from its result value. Tapping the first image opens PhotoCheckActivity on the security
 * protocol path.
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PhotoCheckActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallActivity extends BaseActivity{

	private TextView auditText;
	private ListView listView;
	private NetworkImageView securityProtocolImage,reportPhotoImage;
	
	private AuditAdapter adapter;
	/**
	 * Shared by reference with AuditAdapter. The response handler appends into it.
	 */
	private List items = new ArrayList();
	private LoadingDialog loadingDialog;
	
	private Map info;
	
	private void init(){
		// Throws if the intent lacks extras or the "map" holder.
		info = (Map) ((ValueMapHolder)getIntent().getExtras().get("map")).getValues();
		
		loadingDialog = new LoadingDialog(this);
		auditText = (TextView) this.findViewById(R.id.textView);
		listView = (ListView) this.findViewById(R.id.listView);
		securityProtocolImage = (NetworkImageView) this.findViewById(R.id.image);
		reportPhotoImage = (NetworkImageView) this.findViewById(R.id.image1);
		
		adapter = new AuditAdapter(this,items);
		listView.setAdapter(adapter);
		
		// Here the raw installLag value is compared, not its string form, so the trailing line
		// appears only when the value is the String "1".
		auditText.setText("审核日期:"+info.get("installAuditDate")+"\n审核人:"+info.get("installAuditMan")
				+"\n审核结论:"+info.get("installAuditResult")+("1".equals(info.get("installLag"))?"\n滞后":""));
		
		// The URL is the AppConfig.getServerUrl() prefix joined to the relative path from the map.
		// The viewer below gets only the relative path plus isNetworkImage.
		securityProtocolImage.setImageUrl(AppConfig.getServerUrl()+info.get("installSecurityProtocols"), VolleyManager.getInstance(this).getImageLoader());
		reportPhotoImage.setImageUrl(AppConfig.getServerUrl()+info.get("reportPhoto"), VolleyManager.getInstance(this).getImageLoader());
		
		// Started after the adapter is attached so the callback's notifyDataSetChanged reaches the
		// list.
		loadAudits();
	}
	
	private void openSecurityProtocol(){
		Intent intent = new Intent(this,PhotoCheckActivity.class);
		// The relative path is converted to a string, so a missing key becomes "null".
		intent.putExtra("photoPath", ""+info.get("installSecurityProtocols"));
		intent.putExtra("isNetworkImage", true);
		this.startActivity(intent);
	}
	
	public void onClick(View v) {
		// Only the security protocol image (R.id.image) opens the viewer. Any other id does
		// nothing here.
		if(v.getId()==R.id.image){
			openSecurityProtocol();
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pm2_equip_install);
		init();
	}
	
	
	/**
	 * The dialog is dismissed on both outcomes. On error, items keeps whatever it held before.
	 */
	void loadAudits() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl()+"/padPm.do?method=getInstallAudit", new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	items.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	loadingDialog.dismiss();
                    }
                }){
		            @Override
		    		protected Map<String, String> getParams()
		    				throws AuthFailureError {
		    			
		    	    	Map<String, String> params = new HashMap<String, String>();
		    	    	// The parent id is read from info when the body is built. It is converted
		    	    	// to a string, so a missing id sends "null".
		    	    	params.put("parentId", ""+info.get("id"));
		    	    	return params;
		    		}
            };               
            VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	
	private class AuditAdapter extends BaseAdapter{
		
		private Context context;
		private List items;
		
		public AuditAdapter(Context context,List items){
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
			// A fresh row is inflated on each call, so a radio selection from one item cannot
			// carry over to another.
			convertView = View.inflate(context, R.layout.item_pm2_equip_audit, null);
			
			TextView contentText = (TextView) convertView.findViewById(R.id.content);
			RadioGroup resultGroup = (RadioGroup) convertView.findViewById(R.id.radioGroup);
			
			contentText.setText((position+1)+"、"+map.get("content"));
			
			// A result of "0" checks result2 and "1" checks result1. Any other value, including
			// null, leaves the group unchecked on this new row.
			if("0".equals(map.get("result")+"")){
				resultGroup.check(R.id.result2);
			}else if("1".equals(map.get("result")+"")){
				resultGroup.check(R.id.result1);
			}
			
			return convertView;
		}
		
	}
}
