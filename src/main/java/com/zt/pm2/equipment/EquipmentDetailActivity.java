/*
 * Loads one equipment record by the id string from the intent and shows five stage summaries:
 * install audit, check before use, use registration audit, maintenance count and dismantle audit.
 * loadDetail posts getEquipmentDetail and replaces info with the parsed map. Every start method
 * then forwards info, either whole inside a ValueMapHolder or as parentId and projectId for
 * MaintenanceActivity. When a screen started for a result finishes with RESULT_OK, the detail is
 * reloaded so the summaries show the change.
 */
package com.zt.pm2.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.HashMap;
import java.util.Map;

public class EquipmentDetailActivity extends BaseActivity {

	/**
	 * Request codes are passed to startActivityForResult, but onActivityResult never compares
	 * them.
	 */
	private static final int REQUEST_MAINTENANCE = 2;
	
	private TextView installAuditText,checkBeforeUsedText,usedRegistAuditText,maintenanceNumText,dismantleAuditText;
	private LoadingDialog loadingDialog;
	
	private String equipmentId;
	/**
	 * info starts as an empty map, so a start method used before the first response forwards an
	 * empty map rather than null. The response handler replaces the map instead of merging into
	 * it.
	 */
	private Map info = new HashMap();
	
	private void init(){
		loadingDialog = new LoadingDialog(this);
		
		// This matches the String extra put by EquipmentActivity. A missing extra leaves it null,
		// and that null then goes into the request params.
		equipmentId = this.getIntent().getStringExtra("id");
		
		installAuditText = (TextView) this.findViewById(R.id.subTitle1);
		checkBeforeUsedText = (TextView) this.findViewById(R.id.subTitle2);
		usedRegistAuditText = (TextView) this.findViewById(R.id.subTitle3);
		maintenanceNumText = (TextView) this.findViewById(R.id.subTitle4);
		dismantleAuditText = (TextView) this.findViewById(R.id.subTitle5);
		
		// init must run after setContentView, because the request it starts writes into the five
		// looked-up text views.
		loadDetail();
	}
	
	private void startInstall(){
		Intent intent = new Intent(this,InstallActivity.class);
		// ValueMapHolder wraps info so the whole map travels as one Serializable extra under
		// "map", the key InstallActivity reads back.
		ValueMapHolder map = new ValueMapHolder();
		map.setValues(info);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		intent.putExtras(bundle);		
		this.startActivity(intent);
	}
	
	private void startCheckBeforeUsed(){
		Intent intent = new Intent(this,CheckBeforeUsedActivity.class);
		ValueMapHolder map = new ValueMapHolder();
		map.setValues(info);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		intent.putExtras(bundle);		
		// This is one of two screens whose RESULT_OK triggers a reload. Install, used registration
		// and dismantle are started without a result.
		this.startActivityForResult(intent,REQUEST_CHECK_BEFORE_USED);
	}
	
	private void startUsedRegist(){
		Intent intent = new Intent(this,UsedRegistActivity.class);
		ValueMapHolder map = new ValueMapHolder();
		map.setValues(info);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		intent.putExtras(bundle);		
		this.startActivity(intent);
	}
	
	private void startMaintenance(){
		Intent intent = new Intent(this,MaintenanceActivity.class);
		// Both values are strings, and a missing key becomes "null". MaintenanceActivity uses
		// parentId for listing and projectId for its permission check.
		intent.putExtra("parentId", ""+info.get("id"));
		intent.putExtra("projectId", ""+info.get("projectId"));
		this.startActivityForResult(intent,REQUEST_MAINTENANCE);
	}
	
	private void startDismantle(){
		Intent intent = new Intent(this,DismantleActivity.class);
		ValueMapHolder map = new ValueMapHolder();
		map.setValues(info);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", map);
		intent.putExtras(bundle);		
		this.startActivity(intent);
	}
	
	/**
	 * Views are dispatched by id. Unmatched ids do nothing.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.install:
			startInstall();
			break;
		case R.id.checkBeforeUsed:
			startCheckBeforeUsed();
			break;
		case R.id.usedRegist:
			startUsedRegist();
			break;
		case R.id.dismantle:
			startDismantle();
			break;
		case R.id.maintenance:
			startMaintenance();
			break;
		}
	} 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_equipment_detail);
		init();
	}
	
	private static final int REQUEST_CHECK_BEFORE_USED = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so a RESULT_OK return from either the check-before-use
		// screen or the maintenance screen refreshes the page.
		if(resultCode==RESULT_OK){
			loadDetail();
		}
	}
	
	void loadDetail() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl()+"/padPm.do?method=getEquipmentDetail", new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	// Replacing info here means later start calls forward the latest record.
                    	info = JsonUtils2.jsonToMap(response);
                    	
                    		// Each stage adds a trailing line only when its lag flag, turned into
                    		// a string, equals "1". For example, installLag 1 or "1" match, while
                    		// 0 or null do not.
                    		installAuditText.setText("审核日:"+info.get("installAuditDate")+"\n审核人:"+info.get("installAuditMan")
        				+"\n审核结论:"+info.get("installAuditResult")+("1".equals(""+info.get("installLag"))?"\n滞后":""));
            		// Problem counts show the total first, then the rectified and rectified-OK
            		// counts inside brackets.
            		checkBeforeUsedText.setText("验收日期:"+info.get("checkBeforeUsedDate")+"\n验收人:"+info.get("checkBeforeUsedMan")
        				+"\n验收结论:"+info.get("checkBeforeUsedResult")+"\n问题总数:"+info.get("problemCount")
        				+"【已整改:"+info.get("problemRectiCount")+","+"整改合格:"+info.get("problemRectiOkCount")+"】"
        				+("1".equals(""+info.get("checkBeforeUsedLag"))?"\n滞后":""));
            		usedRegistAuditText.setText("审核日期:"+info.get("usedRegistAuditDate")+"\n审核人:"+info.get("usedRegistAuditMan")
        				+"\n审核结论:"+info.get("usedRegistAuditResult")+("1".equals(""+info.get("usedRegistLag"))?"\n滞后":""));
        		
            		// Shows the raw count with a unit suffix, so a missing value prints as "null".
            		maintenanceNumText.setText(info.get("maintenanceNum")+"次");
        		
            		dismantleAuditText.setText("审核日期:"+info.get("dismantleAuditDate")+"\n审核人:"+info.get("dismantleAuditMan")
        				+"\n审核结论:"+info.get("dismantleAuditResult")+("1".equals(""+info.get("dismantleLag"))?"\n滞后":""));
                        
                        // The dialog is dismissed only after all five texts are set. The error
                        // path also dismisses it but leaves the previous texts unchanged.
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
		    	    	params.put("id", equipmentId);
		    	    	return params;
		    		}
            };               
            VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	
}
