/*
 * Loads one handover explanation for the record named by the "parentId" extra and shows it as
 * labelled lines in a single TextView. onCreate sets the layout before init runs, because init
 * looks up the view and starts the POST. The request sends parentId and the "type" extra. The
 * response map is formatted one of two ways, depending on that type. A loading dialog covers the
 * request and is dismissed on both success and error.
 */
package com.zt.pm2.equipment;

import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

public class ManagerExplanActivity extends BaseActivity {
	private LoadingDialog loadingDialog;
	/**
	 * Read from the "type" extra with a default of 0. It picks the text layout and is also sent to
	 * the server as the "type" parameter.
	 */
	private int explanType;
	private String parentId;
	private TextView explanationView;
	
	/**
	 * Runs after setContentView in onCreate, so findViewById can resolve R.id.text before
	 * loadExplanation writes to it.
	 */
	private void init() {
		loadingDialog = new LoadingDialog(this);
		parentId = getIntent().getStringExtra("parentId");
		explanType = getIntent().getIntExtra("type", 0);
		explanationView = (TextView)this.findViewById(R.id.text);
		loadExplanation();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_eqip_manager_explan);
		init();
	}
	
	void loadExplanation(){
		loadingDialog.show();
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getEquipmentExplan",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// A missing key gives null from get, and string concatenation then prints
						// "null" for that line.
						Map value = JsonUtils2.jsonToMap(s);
						// Type 0 adds the two extra lines "feature" and "environment". Every other
						// type value shows the shorter seven-line layout.
						if(explanType == 0) {//设备
							explanationView.setText("现场临建施工前:" + value.get("construction") + "\n机管员、临时电工到岗:" 
								+ value.get("report") + "\n机管员责任人:" + value.get("equipMan") + "\n设备基础特征:" + value.get("feature") 
									+ "\n设备周围环境:" + value.get("environment") + "\n被交底人员:" + value.get("beExplanationMan") + "\n交底日期:" 
									+ value.get("explanationDate") + "\n交底人:" + value.get("explanationMan") + "\n交底内容:"
									+ value.get("explanationContent"));
						} else {//机管员
							explanationView.setText("现场临建施工前:" + value.get("construction") + "\n机管员、临时电工到岗:" 
									+ value.get("report") + "\n机管员责任人:" + value.get("equipMan")  + "\n被交底人员:" + value.get("beExplanationMan") + "\n交底日期:" 
									+ value.get("explanationDate") + "\n交底人:" + value.get("explanationMan") + "\n交底内容:"
									+ value.get("explanationContent"));
						}
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error the TextView keeps its layout text. Only the dialog is closed.
						loadingDialog.dismiss();
					}
				}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> params = new HashMap<String, String>();
							params.put("parentId", parentId);
							// The int is sent as its decimal string, for example 0 becomes "0".
							params.put("type", explanType + "");
							return params;
						}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);

	}

}
