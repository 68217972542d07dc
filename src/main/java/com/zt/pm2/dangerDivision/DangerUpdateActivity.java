package com.zt.pm2.dangerDivision;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Records that one check stage ("1" start, "2" process, "3" final) of a dangerous sub-project
 * was carried out, with its actual date. After a save the user goes back to a fresh list.
 */
public class DangerUpdateActivity extends BaseActivity {
	private Map projectMap;
	private String checkStage;
	private DatePicker datePicker;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_danger_update_mainlayout);
		setTitle("检查状态更新");
		projectMap = ((ValueMapHolder) getIntent().getExtras().get("map")).getValues();
		checkStage = getIntent().getStringExtra("checkStage");
		loadingDialog = new LoadingDialog(this);
		((TextView) findViewById(R.id.planCheckDate)).setText("计划检查日期:" + projectMap.get("planCheckDate" + checkStage));
		datePicker = (DatePicker) findViewById(R.id.checkDatePicker);
		((Button) findViewById(R.id.saveButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCheck();
			}
		});
	}

	void saveCheck() {
		final String checkDate = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth());
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=updateDangerPartialCheckStage", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						showResult("true".equals("" + JsonUtils2.jsonToMap(response).get("success")));
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						showResult(false);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", "" + projectMap.get("id"));
				params.put("checkStage", checkStage);
				params.put("actualCheckDate", checkDate);
				params.put("os", "android");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	void showResult(boolean saved) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示");
		if (saved) {
			builder.setCancelable(false).setMessage("保存成功！").setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(DangerUpdateActivity.this, DangerDivisionBaseActivity.class));
					finish();
					DangerDetailActivity.current.finish();
				}
			});
		} else {
			builder.setMessage("保存失败，请检查网络是否正常, 稍后重试..").setPositiveButton("确认", null);
		}
		builder.create().show();
	}
}
