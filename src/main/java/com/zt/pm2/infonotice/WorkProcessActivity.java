/*
 * Fetches the server's getWorkProcess summary once, in onCreate, and shows five cumulative counts
 * from the first record returned. The container view is made visible only when at least one record
 * arrives. Errors and empty responses just close the loading dialog.
 */
package com.zt.pm2.infonotice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.JsonUtils2;
import com.zt.base.VolleyManager;
import com.zt.LoadingDialog;
import com.evtatro.data.AppConfig;

import java.util.List;
import java.util.Map;

public class WorkProcessActivity extends BaseActivity {
	
	private LoadingDialog loadingDialog;
	private TextView knowledgeBaseText,lessonConvertText,projectMgrSumText,pm2ProjectCheckText,totalProcessText;
	/**
	 * Made visible only after a response with at least one record.
	 */
	private View container;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.activity_pm2_workprocess);
		setTitle("工作进程");
		loadingDialog=new LoadingDialog(this);
		knowledgeBaseText=(TextView) findViewById(R.id.knowledgeBase);
		lessonConvertText=(TextView) findViewById(R.id.lessonConvert);
		projectMgrSumText=(TextView) findViewById(R.id.projectMgrSum);
		pm2ProjectCheckText=(TextView) findViewById(R.id.pm2ProjectCheck);
		totalProcessText=(TextView) findViewById(R.id.totalProcess);
		container=findViewById(R.id.container);		
		loadData();
	}

	void loadData() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=getWorkProcess",
				new Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Only the first record is used, and any further records are ignored. An
						// empty list leaves every view as the layout set it.
						List<Map<String,Object>> list = JsonUtils2.jsonToMapList(response);						
						if(list.size()>0){
							Map data=list.get(0);
							container.setVisibility(View.VISIBLE);
							// Each count is wrapped in a label and a "条" suffix; a missing key
							// prints as "null".
							knowledgeBaseText.setText("工程管理推荐做法：" + data.get("knowledgeBase") + "条");
							lessonConvertText.setText("经验教训总结转换：" +data.get("lessonConvert") + "条");
							projectMgrSumText.setText("项目风险累计识别：" +data.get("pm2ProjectCheck") + "条");
							pm2ProjectCheckText.setText("工程管理纪要累计：" +data.get("projectMgrSum") + "条");
							totalProcessText.setText("管理流程执行累计：" +data.get("totalProcess") + "条");
						}
						loadingDialog.dismiss();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the views stay as inflated and no error is shown.
						loadingDialog.dismiss();
					}
				});
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}	
}
