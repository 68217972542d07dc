package com.zt.pmstander;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a building's monthly progress report of the main structure (controlType "0", with the
 * delay reason), the report PMScheduleMonthReportCheckActivity shows. Extras: buildingName,
 * projectName, projectId.
 */
public class PMScheduleMainBodyReportAddActivity extends BaseActivity {
	/** "0" main structure, "1" decoration: as PMScheduleMonthReportCheckActivity reads it. */
	protected String controlType = "0";
	private String projectId, projectName, buildingName;
	private EditText reportMonthInput, laborInfoInput, actualFinishInput, planFinishInput, reasonInput;
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_schedule_monthreport_add_activity);
		projectId = getIntent().getStringExtra("projectId");
		projectName = getIntent().getStringExtra("projectName");
		buildingName = getIntent().getStringExtra("buildingName");
		setTitle(projectName);
		((TextView) findViewById(R.id.buildingName)).setText(buildingName);
		reportMonthInput = (EditText) findViewById(R.id.reportMonth);
		laborInfoInput = (EditText) findViewById(R.id.laborInfo);
		actualFinishInput = (EditText) findViewById(R.id.actualFinish);
		planFinishInput = (EditText) findViewById(R.id.planFinish);
		reasonInput = (EditText) findViewById(R.id.delayReason);
		if (controlType.equals("0")) {
			((TextView) findViewById(R.id.actualFinishTitle)).setText("本月完成至");
			((TextView) findViewById(R.id.planFinishTitle)).setText("下月计划至");
			((TextView) findViewById(R.id.delayReasonTitle)).setText("工期滞后原因");
		} else {
			((TextView) findViewById(R.id.actualFinishTitle)).setText("本月完成情况");
			((TextView) findViewById(R.id.planFinishTitle)).setText("下月计划情况");
			((TextView) findViewById(R.id.delayReasonTitle)).setText("预计情况");
		}
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		((Button) findViewById(R.id.save)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	void save() {
		if (reportMonthInput.getText().length() == 0) {
			showToast("请填写月份");
			return;
		}
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=setScheduleMonthReport", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						showToast("保存成功");
						setResult(RESULT_OK);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						showToast("保存失败，请检查网络是否正常, 稍后重试..");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("projectName", projectName);
				params.put("buildingName", buildingName);
				params.put("controlType", controlType);
				params.put("reportMonth", "" + reportMonthInput.getText());
				params.put("laborInfo", "" + laborInfoInput.getText());
				params.put("actualFinish", "" + actualFinishInput.getText());
				params.put("planFinish", "" + planFinishInput.getText());
				params.put(controlType.equals("0") ? "delayReason" : "expectInfo", "" + reasonInput.getText());
				params.put("os", "android");
				return params;
			}
		};
		requestQueue.add(request);
	}

	void showToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}
}
