/*
 * Edits two letter-grade evaluations and the principal text of one record, then posts them to the
 * server. onCreate sets each spinner from the current level in the intent extras through
 * levelToIndex. It shows each spinner's section only when its permission extra is true. Saving
 * through the menu's action view sends the spinners' selected item text rather than the stored
 * strings. Any successful response returns RESULT_OK and closes the screen.
 */
package com.zt.pm2.benchmarking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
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
 * 新建关键节点动态测评
 *
 */
public class AddKeyEvalActivity extends BaseActivity {
	String recordId;
	/**
	 * Read only to preselect the spinners. The submitted levels come from the spinners themselves.
	 */
	String selfEvaluation;
	String comEvaluation;
	String principal;
	EditText principalInput;
	
	Spinner selfEvaluationSpinner;
	Spinner comEvaluationSpinner;
	private boolean canSelfEvaluate;
	private boolean canGroupEvaluate;
	View selfEvaluationContainer;
	View comEvaluationContainer;
	View divider1;
	View divider2;

	private LoadingDialog loadingDialog;
	
	/**
	 * 将评级对应到下拉框中的显示位置
	 */
	private int levelToIndex(String level) {
		if (level.equals("A")) {
			return 1;
		} else if (level.equals("B")) {
			return 2;
		} else if (level.equals("C")) {
			return 3;
		} else if (level.equals("D")) {
			return 4;
		} else if (level.equals("\u7f02\u6d2a\u300d")) {
			return 5;
		} else {
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_bench_addkeyeval);
		
		loadingDialog = new LoadingDialog(this);

		Intent intent = getIntent();
		recordId = intent.getStringExtra("id");
		selfEvaluation = intent.getStringExtra("selfEvaluation");
		comEvaluation = intent.getStringExtra("comEvaluation");
		principal = intent.getStringExtra("principal");
		canSelfEvaluate = intent.getBooleanExtra("candoSelf",false);
		canGroupEvaluate = intent.getBooleanExtra("candoGroup",false);

		principalInput = (EditText) findViewById(R.id.principal);
		selfEvaluationSpinner = (Spinner) findViewById(R.id.selfEvaluation);
		comEvaluationSpinner = (Spinner) findViewById(R.id.comEvaluation);
		selfEvaluationContainer = findViewById(R.id.selfEvaluationContainer);
		comEvaluationContainer = findViewById(R.id.comEvaluationContainer);
		divider1 = findViewById(R.id.div1);
		divider2 = findViewById(R.id.div2);

		principalInput.setText(principal);
		// Preselection and submission must agree. The level sent back is the text of the item at
		// this index, so an unchanged level survives a save only if the spinner's entries read the
		// same as these strings.
		selfEvaluationSpinner.setSelection(levelToIndex(selfEvaluation));
		comEvaluationSpinner.setSelection(levelToIndex(comEvaluation));
		if (canSelfEvaluate){
			selfEvaluationContainer.setVisibility(View.VISIBLE);
			divider1.setVisibility(View.VISIBLE);
		}
		// Sections are only ever made visible here. When a flag is false, that section keeps its
		// layout visibility.
		if (canGroupEvaluate){
			comEvaluationContainer.setVisibility(View.VISIBLE);
			divider2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.save_menu1, menu);
		// 获取菜单项的actionview
		MenuItem saveItem = menu.findItem(R.id.menu_save);
		View view = saveItem.getActionView();

		TextView saveButton = (TextView) view.findViewById(R.id.action_save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitKeyEval();
			}
		});
		return true;
	}

	/**
	 * 测评关键节点动态
	 */
	void submitKeyEval() {
		loadingDialog.show();

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=updateBenchmarkingEvalKey",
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
						// On error only the dialog closes. The activity stays open so the user can
						// try again.
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", recordId);
				// Sends the selected entry's text. For an unknown level index 0 was preselected,
				// so that entry's text is sent unless the user changes the selection.
				params.put("selfEvaluationLevel", selfEvaluationSpinner.getSelectedItem().toString());
				params.put("comEvaluationLevel", comEvaluationSpinner.getSelectedItem().toString());
				params.put("principal", "" + principalInput.getText());
				return params;
			}

		};

		// Uses the shared VolleyManager queue without a tag.
		VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
	}
}
