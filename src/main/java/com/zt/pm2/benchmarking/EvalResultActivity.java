/*
 * Lets the user pick a pass or fail result for a record and posts it to the server. The radio
 * listener stores "1" or "0" in `result`. The submit button checks that a choice exists, shows the
 * loading dialog and queues a POST whose form fields are the result and the parent id. A success
 * response only closes the dialog.
 */
package com.zt.pm2.benchmarking;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class EvalResultActivity extends BaseActivity{
	private RadioGroup resultGroup;
	private Button submitButton;
	/**
	 * result stays null until a radio button is checked, and nothing is submitted in that case.
	 */
	private String result,parentId;
	private LoadingDialog loadingDialog;
	
	private void init(){
		loadingDialog=new LoadingDialog(this);
		// The record id from the intent is sent as the `parentId` form field.
		parentId=this.getIntent().getStringExtra("id");
		resultGroup=(RadioGroup) findViewById(R.id.radioGroup);
		submitButton=(Button) findViewById(R.id.submitBtn);
		resultGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// `result1` maps to "1" and `result2` to "0". Any other checked id leaves the
				// previous value unchanged.
				if(checkedId==R.id.result1){
					result="1";
				}else if(checkedId==R.id.result2){
					result="0";
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitResult();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_ben_eval_result);
		init();
	}
	void submitResult(){
		if(result==null){
			Toast.makeText(EvalResultActivity.this, "请选择结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog is shown only after the selection check passes, so an early return never
		// leaves it open.
		loadingDialog.show();
		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm.do?method=getBenchMarkingSum",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						// The response body is not read. Success closes the dialog, and the screen
						// stays open with no confirmation.
						loadingDialog.dismiss();
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						loadingDialog.dismiss();
						// Only failures are reported to the user, with a short toast after the
						// dialog closes.
						Toast.makeText(EvalResultActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					}
				}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String,String> map=new HashMap<>();
					map.put("result", result);
					map.put("parentId", parentId);
					return map;
				}
			
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
}
