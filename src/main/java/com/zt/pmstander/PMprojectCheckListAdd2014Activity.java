/*
 * Form for creating a group check list: the user picks an organisation from two parallel string
 * resources, a construction stage from three fixed choices, and types a project name and manager.
 * Saving asks for confirmation, then posts the form on a background task behind a progress dialog.
 * The result travels back through the saveSucceeded field, which onPostExecute reads to show a
 * success or failure toast and to leave the screen only on success.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class PMprojectCheckListAdd2014Activity extends BaseActivity {
	private Button saveButton;
	private EditText projectNameInput, managerInput;
	private TextView orgView, constructionView;
	private ProgressDialog progressDialog;
	/**
	 * Written on the background thread and read in onPostExecute; reset to false at the start of
	 * each save.
	 */
	private boolean saveSucceeded;
	private String[] orgNames;
	private String[] orgIds;
	private String[] constructionStages = { "基础阶段", "主体阶段", "装饰阶段" };
	/**
	 * Both indexes start at 0, so an unchanged form sends the first organisation; they also mark
	 * which choice the dialogs show as selected.
	 */
	private int orgIndex = 0, stageIndex = 0;
	private String[] lightNames = { "红灯", "黄灯" };
	private int lightIndex = 0;

	void confirmSave() {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定保存吗？").setIcon(android.R.drawable.ic_dialog_info).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				progressDialog = ProgressDialog.show(PMprojectCheckListAdd2014Activity.this, "保存中...", "请稍候...", true, false);
				new SaveProjectTask().execute("");
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	public void saveProject() throws JSONException, ParseException {
		ServerRequestHelper service = new ServerRequestHelper();
		Map params = new HashMap();
		String os = "android";
		params.put("os", os);
		String result = "";
		// Appending "" turns the Editable into a String, giving an empty string rather than null
		// for blank fields.
		String projectName = projectNameInput.getText() + "";
		params.put("projectName", projectName + "");
		String projectManager = managerInput.getText() + "";
		params.put("projectManager", projectManager + "");
		// Sends whatever text the construction view shows, which the stage dialog sets to one of
		// the three stage names.
		String construction = constructionView.getText() + "";
		params.put("construction", construction + "");
		// orgId and orgName are taken at the same index, so the two resource arrays must have
		// matching length and order.
		params.put("orgId", orgIds[orgIndex]);
		params.put("orgName", orgNames[orgIndex]);
		try {
			// Request errors are logged, and the save only counts as done if the reply isn't a failure.
			result = service.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=setGroupCheckList", params, AppConfig.getToken());
			saveSucceeded = !result.equals("failure");
		} catch (Exception e) {
			e.printStackTrace();
			saveSucceeded = false;
		}
		if (result.equals("failure")) {} else {}
	}

	void init() {
		Resources res = getResources();
		// Loaded here before any click listener can open the organisation dialog or save, both of
		// which index these arrays.
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		saveButton = (Button) findViewById(R.id.save);
		orgView = (TextView) findViewById(R.id.org);
		projectNameInput = (EditText) findViewById(R.id.project);
		managerInput = (EditText) findViewById(R.id.manager);
		constructionView = (TextView) findViewById(R.id.construction);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmSave();
			}
		});
		orgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrgDialog();
			}
		});
		constructionView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStageDialog();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_add2014_activity);
		setProgressBarIndeterminateVisibility(false);
		init();
	}

	void showStageDialog() {
		// Picking an item stores its index, copies the name into the view and closes the dialog at
		// once, so no confirm button is needed.
		new AlertDialog.Builder(this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(constructionStages, stageIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				stageIndex = which;
				constructionView.setText(constructionStages[stageIndex]);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();
	}

	void showOrgDialog() {
		new AlertDialog.Builder(this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setSingleChoiceItems(orgNames, orgIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				orgIndex = which;
				orgView.setText(orgNames[orgIndex]);
				dialog.dismiss();
			}
		}).setNegativeButton("取消", null).show();
	}

	class SaveProjectTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// Cleared before the call so that an exception caught below still reports failure.
			saveSucceeded = false;
			try {
				saveProject();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs after the post returns or fails, closes the dialog, and leaves the screen only if the save went through.
			if (!saveSucceeded) {
				Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				super.onPostExecute(result);
				return;
			}
			Toast toast = Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT);
			toast.show();
			progressDialog.dismiss();
			onBackPressed();
			super.onPostExecute(result);
		}
	}
}
