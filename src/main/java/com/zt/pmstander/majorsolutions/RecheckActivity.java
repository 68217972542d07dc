/*
 * Collects a recheck result and a reply description, and posts them to the server's
 * setSolutionsCheckReCheckReply method. Tapping the result view opens a single-choice dialog that
 * stores the chosen index in resultIndex and shows its label. Tapping save checks that a result
 * was picked, shows a blocking progress dialog and runs SaveReplyTask. The task sends the form off
 * the UI thread and passes the outcome back through the shared response field. onPostExecute then
 * reports success and closes the screen, or reports failure and stays.
 */
package com.zt.pmstander.majorsolutions;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

//复查回复
public class RecheckActivity extends BaseActivity {
	private EditText descInput;
	private TextView  resultView;
	private Button  saveButton;
	private ProgressDialog progressDialog;
	private String recordId = null;
	/**
	 * Written by sendRecheckReply on the task's worker thread and read by onPostExecute on the UI
	 * thread. It holds the server reply, or the marker "failure" when the post throws.
	 */
	String  response = "";
	/**
	 * Index into resultOptions, sent as isOk: 0 for 不合格, 1 for 合格. Only a click in the result
	 * dialog changes it.
	 */
	private int resultIndex=0;
	private String[] resultOptions = {"不合格","合格"};
	void init(){
		this.recordId = getIntent().getStringExtra("id");

		this.resultView = (TextView) findViewById(R.id.isOk);
		this.descInput = (EditText) findViewById(R.id.desc);
		this.saveButton = (Button) findViewById(R.id.save);

		this.resultView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showResultDialog();
			}
		});
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveRecheck();
			}
		});
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_majorsolution_recheck);
		
		init();
    }


	public void sendRecheckReply() throws JSONException, ParseException {
		ServerRequestHelper helper = new ServerRequestHelper();

		Map<String, Object> formobjects = new HashMap<String, Object>();
		// Appending to "" turns the Editable into a String, so an untouched field sends an empty
		// string.
		formobjects.put("companyReplyDesc", "" + descInput.getText());
		formobjects.put("isOk", resultIndex);
		formobjects.put("id", recordId);
		formobjects.put("os", "android");
		try {
			String url = AppConfig.getServerUrl() + "/pad.do?method=setSolutionsCheckReCheckReply";
			response = helper.postFormObjects(url, formobjects,
					AppConfig.getToken());

		} catch (Exception e) {
			e.printStackTrace();
			response = "failure";
		}
	}
	
	class SaveReplyTask  extends AsyncTask<String,Integer,String> {

		   @Override
		   protected String doInBackground(String... params) {
		      try {
				sendRecheckReply();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		      // The return value is unused; onPostExecute reads the response field instead.
		      return null;
		   }

		   @Override
		   protected void onPostExecute(String result) {
			   if (!response.equals("failure")) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"保存成功",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				    // RESULT_OK tells the caller that the reply was stored, before onBackPressed
				    // leaves this screen.
				    setResult(RESULT_OK);
				    onBackPressed();
				} else {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"保存失败，请检查网络是否正常, 稍后重试..",
									Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
		      progressDialog.dismiss();
		      super.onPostExecute(result);
		   }

		}

	void saveRecheck(){
		// The check relies on resultView having no text until showResultDialog sets a label, so
		// empty text stands for "no result chosen yet".
		String check = this.resultView.getText() + "";
		if(check.equals("")){
			Toast.makeText(this.getApplicationContext(), "请填写是否合格", Toast.LENGTH_SHORT).show();
		}else{
			progressDialog = ProgressDialog.show(this, "保存中...", "请稍等...", true,
					false);

			SaveReplyTask photo_upload_task = new SaveReplyTask();
			photo_upload_task.execute("");

		}
	}

	void showResultDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择复查结果");
		// Item 0 appears pre-selected, but resultIndex and the label change only when an item is
		// actually clicked.
		builder.setSingleChoiceItems(resultOptions, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resultIndex = which;
				resultView.setText(resultOptions[which]);
				// 点击后关闭对话框
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
