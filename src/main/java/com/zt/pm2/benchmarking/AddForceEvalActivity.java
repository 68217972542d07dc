/*
 * Edits two on/off evaluations and the principal text of one record, then posts them to the
 * server. onCreate loads the current values from the intent extras into a text field and two
 * switches. It shows each switch's section only when the matching permission extra is true. The
 * switch listeners keep selfEvaluation and comEvaluation in step as "1" or "0". Saving through the
 * menu's action view sends these fields, and any successful response returns RESULT_OK and closes
 * the screen.
 */
package com.zt.pm2.benchmarking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

/**
 * 新建/编辑受力层动态测评
 *
 */
public class AddForceEvalActivity extends BaseActivity {
	/**
	 * Taken from the intent. The two evaluation strings are rewritten by the switches and
	 * submitted as they stand.
	 */
	String recordId;
	String selfEvaluation;
	String comEvaluation;
	String principal;
	EditText principalInput;

	Switch selfEvaluationSwitch;
	Switch comEvaluationSwitch;
	/**
	 * Permission flags from the extras, defaulting to false when absent.
	 */
	private boolean canSelfEvaluate;
	private boolean canGroupEvaluate;
	View selfEvaluationContainer;
	View comEvaluationContainer;
	View divider1;
	View divider2;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_bench_addeval);
		
		loadingDialog = new LoadingDialog(this);

		Intent intent = getIntent();
		recordId = intent.getStringExtra("id");
		selfEvaluation = intent.getStringExtra("selfEvaluation");
		comEvaluation = intent.getStringExtra("comEvaluation");
		principal = intent.getStringExtra("principal");
		canSelfEvaluate = intent.getBooleanExtra("candoSelf",false);
		canGroupEvaluate = intent.getBooleanExtra("candoGroup",false);

		principalInput = (EditText) findViewById(R.id.principal);
		selfEvaluationSwitch = (Switch) findViewById(R.id.selfEvaluation);
		comEvaluationSwitch = (Switch) findViewById(R.id.comEvaluation);
		selfEvaluationContainer = findViewById(R.id.selfEvaluationContainer);
		comEvaluationContainer = findViewById(R.id.comEvaluationContainer);
		divider1 = findViewById(R.id.div1);
		divider2 = findViewById(R.id.div2);

		principalInput.setText(principal);
		// A switch starts on only when its value is exactly "1". Any other value shows it off.
		selfEvaluationSwitch.setChecked(selfEvaluation.equals("1"));
		comEvaluationSwitch.setChecked(comEvaluation.equals("1"));
		// Sections are only ever made visible here. When a flag is false, that section keeps the
		// visibility set in the layout.
		if (canSelfEvaluate){
			selfEvaluationContainer.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
		}
		if (canGroupEvaluate){
			comEvaluationContainer.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
		}

		selfEvaluationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a switch change rewrites the value. An untouched switch therefore submits
				// the original extra unchanged, which may be something other than "1" or "0".
				selfEvaluation = isChecked?"1":"0";
			}
		});
		comEvaluationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				comEvaluation = isChecked?"1":"0";
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu1, menu);
		// 获取菜单项的actionview
		MenuItem saveItem = menu.findItem(R.id.menu_save);
		View view = saveItem.getActionView();

		// Clicks on this action-view button reach this listener directly rather than
		// onOptionsItemSelected.
		TextView saveButton = (TextView) view.findViewById(R.id.action_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForceEval();
			}
		});
		return true;
	}

	/**
	 * 测评受力层动态
	 */
	void submitForceEval() {
		loadingDialog.show();

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=updateBenchmarkingEvalForce",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Any successful response, whatever its body, counts as saved.
						loadingDialog.dismiss();
						setResult(RESULT_OK);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error only the dialog closes. The screen stays open with its inputs,
						// so the user can save again.
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", recordId);
				params.put("selfEvaluation", selfEvaluation);
				params.put("comEvaluation", comEvaluation);
				// Concatenating with "" turns the Editable into its current text.
				params.put("principal", "" + principalInput.getText());
				return params;
			}

		};

		// Queued on the shared VolleyManager queue without a tag, so nothing here cancels it.
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}



}
