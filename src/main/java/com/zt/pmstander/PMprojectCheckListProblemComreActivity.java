/*
 * Records a recheck verdict and description for one problem. The id comes from the "id" extra. The
 * single-choice dialog in showResultDialog sets both selectedResult and the label text. saveReply
 * then starts ReplySaveTask, whose background step submitReply posts the form and writes the
 * shared response field. onPostExecute reads that field on the UI thread. If it is not "failure",
 * it sets RESULT_OK and leaves the screen.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PMprojectCheckListProblemComreActivity extends BaseActivity {

	private ProgressDialog progressDialog;
	private String problemId = null;
	/**
	 * Written by submitReply on the worker thread and read by onPostExecute. It holds either the
	 * server's reply text or the literal "failure".
	 */
	String response = "";
	private TextView resultText;
	private EditText descEdit;
	private Button saveButton;
	/**
	 * Sent as isOk and used as an index into resultOptions, so 0 means 不合格 and 1 means 合格.
	 */
	private int selectedResult = 0;
	private String[] resultOptions = { "不合格", "合格" };

	void init() {
		Intent intent = getIntent();
		problemId = intent.getStringExtra("id");
		resultText = (TextView) findViewById(R.id.isOk);
		descEdit = (EditText) findViewById(R.id.desc);
		saveButton = (Button) findViewById(R.id.save);
		resultText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showResultDialog();
			}

		});
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveReply();
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_problem_check_companyre_activity);
		setProgressBarIndeterminateVisibility(false);
		init();
	}

	// 问题保存
	public void submitReply() throws JSONException, ParseException {
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map<String, Object> map = new HashMap<String, Object>();
		// Concatenating with "" turns the Editable into a String, so an empty box sends "".
		map.put("companyReplyDesc", descEdit.getText() + "");
		map.put("isOk", selectedResult);
		map.put("id", problemId);
		map.put("os", "android");
		try {
			response = requestHelper.postFormObjects(AppConfig.getServerUrl()
					+ "/pad.do?method=setPMProjectCheckProblemReCheckReply",
					map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			// onPostExecute checks only for this exact string, so any reply the server returns
			// counts as success.
			response = "failure";
		}
	}

	class ReplySaveTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				submitReply();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!response.equals("failure")) {
				Toast toast = Toast.makeText(
						getApplicationContext(),
						 "保存成功",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				setResult(RESULT_OK);
				onBackPressed();
			} else {
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								"保存失败，请检查网络是否正常, 稍后重试..",
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// progressDialog was assigned in saveReply before the task started, so it is set by
			// the time this runs.
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	void saveReply() {
		// The label stays empty until a choice is made in the dialog, so this check blocks saving
		// until a verdict has been picked.
		if (("" + resultText.getText()).equals("")) {
			Toast.makeText(getApplicationContext(), "请填写是否合格",
					Toast.LENGTH_SHORT).show();
		} else {
			// Passing false for cancelable keeps the user from dismissing the dialog while the
			// upload runs.
			progressDialog = ProgressDialog.show(this, "保存中...", "请稍等...",
					true, false);
			new ReplySaveTask().execute("");
		}
	}
	
	void showResultDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PMprojectCheckListProblemComreActivity.this);
		builder.setTitle("请选择复查结果");
		// Item 0 is pre-checked. The tapped index is stored as-is, so tapping 合格 sets
		// selectedResult to 1.
		builder.setSingleChoiceItems(resultOptions,0, new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		    	 selectedResult = which;
		    	 resultText.setText(resultOptions[which]);
		         dialog.dismiss();
		     }
		});
		builder.create().show();
	}
}
