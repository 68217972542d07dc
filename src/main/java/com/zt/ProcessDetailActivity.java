/*
 * Lets the user act on one workflow task: pick the next transition, see or enter the next
 * approver, write an opinion and submit it. The work runs in chained AsyncTasks that share state
 * through the activity's fields. LoadTransitionsTask fills transitions and wires the spinner. A
 * selection sets transName and runs LoadNextStepTask, which fills exprVal, exprVarName, isConst,
 * isForeach and isControlTask. The audit button derives moduleName from processInstanceId, then
 * submits through CompleteTaskTask, first checking the typed approver with ValidateUserTask when
 * isConst is not "Y". Each server call posts a form with os=android and the AppConfig token, and
 * treats the literal reply "failure" as no data.
 */
package com.zt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessDetailActivity extends  BaseActivity implements View.OnClickListener {

	private String transName;// 选中的下一环节名称
	private Spinner stepSpinner;// 下一环节Spinner对象
	private ArrayAdapter stepAdapter;// 下一环节的数据集合（模式是适配器）
	private LoadingDialog loadingDialog;// 数据加载对话框
	/**
	 * Read from the launching intent in onCreate; it is sent with every lookup and split by the
	 * audit button to find moduleName, so the intent must supply it.
	 */
	private String processInstanceId = "";

	/**
	 * Transition names as strings, filled by loadTransitions and indexed by spinner position in
	 * StepSelectedListener.
	 */
	private List transitions = new ArrayList();// 流程提交的下一环节

	private Dialog progressDialog;// 流程处理等待对话框
	private Button auditButton;

	private String resultMessage = "";// 流程处理结果成功还是失败
	private String moduleName;// 模块mapping路径
	private String taskId;// 任务id
	/**
	 * Set from the server by loadNextStepMan and sent back unchanged by completeTask.
	 */
	private String isForeach = "N";
	private String nextManName;// 下一步审批人
	private String suggestion;// 审批意见
	private String exprVarName;// 下一步审批人表达式
	private EditText nextManInput, suggestionInput;
	private String exprVal = "";// 下一步审批人默认值
	/**
	 * When this is not "Y", the audit path requires a typed approver and verifies it with
	 * ValidateUserTask before submitting.
	 */
	private String isConst = "Y"; // 是否使用默认值
	private String isControlTask = "N";// 是否是控制环节
	private Handler handler = new Handler();
	private ScrollView scrollView;// 滚动视图
	/**
	 * Read by ValidateUserTask: "Y" moves on to submission, and any other value shows a not-found
	 * message.
	 */
	private String userExist="N";//用户是否存在

	/**
	 * Each spinner selection records the chosen transition name and reloads the approver settings
	 * for it; the shared loading dialog stays up until LoadNextStepTask finishes.
	 */
	class StepSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			transName = transitions.get(arg2).toString();
			new LoadNextStepTask().execute("");
			loadingDialog.show();
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/*
	 * 表单提交
	 */
	public void completeTask() throws JSONException, ParseException, IOException {
		// Sends the task id, the chosen transition, the opinion, the approver and the flags last
		// set by loadNextStepMan to the module's completeTask action, so the audit button must
		// have set moduleName first.
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map data = new HashMap();
		data.put("os", "android");
		data.put("taskId", taskId);
		data.put("processInstanceId", processInstanceId);
		data.put("transName", transName);
		data.put("isConst", isConst);
		data.put("isForeach", isForeach);
		data.put("mySuggestion", suggestion);
		data.put("isControlTask", isControlTask);
		data.put("exprVarName", exprVarName);
		data.put("taskMan", nextManName);

		String result;
		// A request exception leaves result empty, which is not "failure", so the JSONObject parse
		// below throws JSONException up to CompleteTaskTask.
		try {
			result = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/"
					+ moduleName + ".do?method=completeTask", data,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		// resultMessage is not reset here, so a "failure" reply leaves whatever an earlier call
		// stored; it starts empty, which CompleteTaskTask reports as failure.
		if (!result.equals("failure")) {
			JSONObject jsonObject = new JSONObject(result);
			resultMessage = jsonObject.getString("msg");
		}
	}

	/**
	 * 装载下一步骤审批人异步任务
	 */
	class LoadNextStepTask extends AsyncTask<String, Integer, String> {

		/**
		 * Exceptions are only printed, so onPostExecute still runs and shows whatever
		 * loadNextStepMan stored before the failure, at worst the defaults it resets.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				loadNextStepMan();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// The field is locked whenever a default approver came back or isConst is "Y"; it is
			// editable only when exprVal is empty and isConst is not "Y", e.g. exprVal "" with
			// isConst "N" lets the user type a name.
			nextManInput.setText(exprVal);
			if (!exprVal.equals("")
					|| (exprVal.equals("") && isConst.equals("Y")))
				nextManInput.setFocusable(false);
			else
				nextManInput.setFocusableInTouchMode(true);// 无默认审批人且不使用默认值时允许输入
			// With isForeach "Y" the screen shows a notice and, once it is confirmed, returns to
			// ProcessInfoActivity and finishes.
			if (isForeach.equals("Y")) {
				AlertDialog.Builder builder = new AlertDialog
						.Builder(ProcessDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("因手持设备功能所限，无法处理群发类流程，请在台式计算机上操作。");
				builder
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										intent
												.setClass(
														ProcessDetailActivity.this,
														ProcessInfoActivity.class);
										startActivity(intent);
										finish();

									}
								});
				builder.show();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 表单提交异步任务
	 */
	class CompleteTaskTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				completeTask();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Only a msg of "Y" counts as success, which returns to ProcessInfoActivity; any other
			// value keeps this screen open so the user can retry.
			if (resultMessage == "Y" || resultMessage.equals("Y")) {
				AlertDialog.Builder builder = new AlertDialog
						.Builder(ProcessDetailActivity.this);
				builder.setTitle("标题");
				builder.setMessage("流程处理成功");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent();
								intent.setClass(ProcessDetailActivity.this,
										ProcessInfoActivity.class);
								startActivity(intent);
								finish();

							}
						});
				builder.show();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProcessDetailActivity.this);
				builder.setTitle("标题")
						.setMessage("流程处理失败")
						.setPositiveButton("确定", null)
						.show();
			}
			super.onPostExecute(result);
		}

	}
	
	/**
	 * 判断流程当前指定下一步审批人是否存在
	 * @throws JSONException
	 * @throws ParseException
	 * @throws IOException 
	 */
	public void validateUser() throws JSONException, ParseException, IOException {

		// Asks the server whether nextManName names an existing user; userExist is reset first, so
		// a "failure" reply or a parse error leaves it "N".
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map data = new HashMap();
		data.put("os", "android");
		data.put("userName", nextManName);
		userExist = "N";
		String result;
		try {
			result = serverRequestHelper.postForm(
					AppConfig.getServerUrl() + "/pad.do?method=validateUserExist", data,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		if (!result.equals("failure")) {
			JSONObject jsonObject = new JSONObject(result);
			userExist = jsonObject.getString("userExist");

		}

	}
	
	/**
	 * Second step of the typed-approver path: a confirmed user opens the progress dialog and
	 * starts CompleteTaskTask, and an unknown one clears the approver field so a new name must be
	 * entered.
	 */
	class ValidateUserTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				validateUser();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			if (userExist == "Y" || userExist.equals("Y")) {
				progressDialog = ProgressDialog.show(ProcessDetailActivity.this,
						"提示", "流程处理中，请稍候...");
				new CompleteTaskTask().execute("");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProcessDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("你所指定的用户不存在")
						.setPositiveButton("确定", null).show();
				nextManInput.setText("");
				
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 加载下一步骤审批人
	 * @throws JSONException
	 * @throws ParseException
	 * @throws IOException
	 */
	public void loadNextStepMan() throws JSONException, ParseException,
			IOException {

		// Fetches approver settings for processInstanceId and the selected transName, so
		// StepSelectedListener must set transName before this runs.
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map data = new HashMap();
		data.put("os", "android");
		data.put("processInstanceId", processInstanceId);
		data.put("transName", transName);
		String result;
		try {
			result = serverRequestHelper
					.postForm(
							AppConfig.getServerUrl()
									+ "/pad.do?method=getNextStepManByProcessInstanceId",
							data,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		// All five keys must be present. A missing key throws JSONException at that point, so
		// fields assigned before it hold the new values and later ones keep their defaults.
		exprVal = "";
		exprVarName = null;
		isForeach = "N";
		isConst = "Y";
		isControlTask = "N";
		if (!result.equals("failure")) {
			JSONObject jsonObject = new JSONObject(result);
			exprVal = jsonObject.getString("exprVal");
			exprVarName = jsonObject.getString("exprVarName");
			isForeach = jsonObject.getString("isForeach");
			isConst = jsonObject.getString("isConst");
			isControlTask = jsonObject.getString("isControlTask");
		}

	}

	
	/**
	 * 加载流程提交的下一个环节
	 * 
	 * @param userName
	 * @throws JSONException
	 * @throws ParseException
	 * @throws IOException
	 */
	public void loadTransitions(String userName) throws JSONException,
			ParseException, IOException {
		// Cleared first so the list holds only this response's transitions; a "failure" reply
		// leaves it empty, which LoadTransitionsTask treats as nothing to select.
		transitions.clear();
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map data = new HashMap();
		data.put("os", "android");
		data.put("processInstanceId", processInstanceId);
		String result;
		try {
			result = serverRequestHelper
					.postForm(
							AppConfig.getServerUrl()
									+ "/pad.do?method=getSingleActiveTaskTransitionsByProcessInstanceId",
							data,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		if (!result.equals("failure")) {
			// The reply must be a JSON array of objects, each with a transName string; a request
			// exception leaves result empty and this parse throws JSONException.
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				String transName = jsonObject.getString("transName");
				transitions.add(transName);
			}

		}
	}

	/**
	 * 装载流程提交的下一个环节异步任务
	 */
	class LoadTransitionsTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// The single execute argument is passed through as userName.
				loadTransitions(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Builds the spinner over the loaded names and only then attaches
			// StepSelectedListener, whose selections start LoadNextStepTask.
			stepAdapter = new ArrayAdapter(ProcessDetailActivity.this,
					android.R.layout.simple_spinner_item, transitions);
			stepAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stepSpinner.setAdapter(stepAdapter);
			stepSpinner.setOnItemSelectedListener(new StepSelectedListener());
			// With no transitions nothing can be selected, so no LoadNextStepTask would close the
			// dialog opened in onCreate; it is dismissed here instead.
			if (transitions.isEmpty())
				loadingDialog.dismiss();
			
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.process_dealwith_layout);

		// Shown before any loading; LoadTransitionsTask dismisses it when no transitions arrive,
		// and LoadNextStepTask dismisses it after an approver lookup.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		Intent intent = getIntent();
		processInstanceId = intent.getStringExtra("processInstanceId");
		taskId = intent.getStringExtra("taskId");

		stepSpinner = (Spinner) findViewById(R.id.nextStep);
		nextManInput = (EditText) findViewById(R.id.nextMan);
		suggestionInput = (EditText) findViewById(R.id.mySuggestion);

		// Starts the chain: transitions, then on selection the approver settings.
		new LoadTransitionsTask().execute("");
		scrollView = (ScrollView) findViewById(R.id.scrollProcessDealwith);
		// Tapping the opinion field scrolls to the bottom through onClick.
		suggestionInput.setOnClickListener(this);

		// 审批
		auditButton = (Button) findViewById(R.id.buttonProcessAuditSuggestion);
		auditButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Derives moduleName from processInstanceId. With exactly one "_" it is the text
				// between that "_" and the first "."; e.g. "abc_dept.7" gives "dept". With more
				// parts it is the second segment; e.g. "a_b_c" gives "b". The id needs at least
				// one "_", and in the two-part case a "." after it.
				int index = processInstanceId.indexOf("_");
				int lastIndex = processInstanceId.indexOf(".");
				String tmp[] = processInstanceId.split("_");
				int length = tmp.length;
				// Inputs are read and trimmed at click time, so entries of only spaces count as
				// empty in the checks below.
				nextManName = nextManInput.getText().toString().trim();
				suggestion = suggestionInput.getText().toString().trim();
				if (length == 2)
					moduleName = processInstanceId.substring(index + 1,
							lastIndex);
				else
					moduleName = tmp[1];

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ProcessDetailActivity.this);
				builder.setTitle("提示");
				builder.setMessage("是否确定流程审批意见?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Typed-approver path: both fields must be filled, then
								// ValidateUserTask checks the name and submits only if the user
								// exists.
								if (!isConst.equals("Y")) {
									if (nextManName.equals("")
											|| suggestion.equals("")) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ProcessDetailActivity.this);
										builder.setTitle("提示");
										builder.setMessage("下一步审批人和审批意见不能为空")
												.setPositiveButton("确定", null)
												.show();
										return;
									} else {
										new ValidateUserTask().execute("");
										return;
									}

								}
								// Default-approver path: only the opinion is required before
								// submitting directly.
								if (suggestion.equals("")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											ProcessDetailActivity.this);
									builder.setTitle("提示");
									builder.setMessage("审批意见不能为空，请输入.")
											.setPositiveButton("确定", null)
											.show();
									return;
								} else {
									progressDialog = ProgressDialog.show(
											ProcessDetailActivity.this, "数据加载中...",
											"流程处理");
									new CompleteTaskTask().execute("");

								}

							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				AlertDialog builderFalse = builder.create();
				builderFalse.show();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases App resources and finishes this screen, consuming the key; other keys go
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button behaves like back.
		case android.R.id.home:
			App.getInstance().releaseResources();
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		// Posting with a 100 ms delay runs the scroll after the click has been handled rather than
		// inside it.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 100);
	}
}
