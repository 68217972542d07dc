/*
 * Builds a list of one attachment and up to two photos from the launching Intent, and opens the
 * tapped one with an installed viewer app. Each row's value string travels from the list row into
 * an OpenAttachmentTask. That task calls openAttachment on a worker thread, which routes
 * "oneself!" values to a direct file path and other values to downloadAttachment. Both routes
 * leave the intent and a success flag in shared fields. The task reads those fields under a lock
 * and, on the main thread, either starts the viewer or shows a toast and checks for WPS.
 */
package com.zt.pm2.knowledgeBase;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.R;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.AppConfig;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LessonsLearnedActivity extends PullToRefreshListActivity {
	private String modelFlag = "";
	/**
	 * Rows keyed "name", "id" and "value". The value is either "oneself!" plus a file name, or an
	 * attachment id plus "." plus its type, as loadAttachments builds it.
	 */
	private List<Map<String, String>> attachmentList = new ArrayList<Map<String, String>>();

	/**
	 * These fields are written by openAttachment and downloadAttachment and read by
	 * OpenAttachmentTask while it holds the activity's lock.
	 */
	Intent openIntent = null;
	Boolean openSuccess = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pm2_knowledgebase_show_attachment_listview);
		listView = getListView();
		listView.setOnScrollListener(this);

		setTitle("附件查看");

		Intent intent = getIntent();
		modelFlag = intent.getStringExtra("modelFlg");
		intent.getStringExtra("id");
		String attachmentName = intent.getStringExtra("attachmentName");
		String documentUpUrl = intent.getStringExtra("documentUpUrl");
		// A null or empty extra adds no row, so the list can hold zero to three entries.
		if (!"".equals(documentUpUrl) && documentUpUrl != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", attachmentName);
			map.put("id", "");
			map.put("value", "oneself!" + documentUpUrl);
			attachmentList.add(map);
		}

		String photoOneName = intent.getStringExtra("photoOneName");
		String photoTwoName = intent.getStringExtra("photoTwoName");
		if (!"".equals(photoOneName) && photoOneName != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", photoOneName);
			map.put("id", "");
			map.put("value", "oneself!" + photoOneName);
			attachmentList.add(map);
		}
		if (!"".equals(photoTwoName) && photoTwoName != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", photoTwoName);
			map.put("id", "");
			map.put("value", "oneself!" + photoTwoName);
			attachmentList.add(map);
		}

		// The value is bound into textViewValue so the click handler can read it back from the row
		// view without looking up attachmentList.
		SimpleAdapter adapter = new SimpleAdapter(this, attachmentList,
				R.layout.pm2_knowledgebase_files_attachment_list_layout,
				new String[] { "name", "id", "value" }, new int[] { R.id.textViewName, R.id.textViewItemId, R.id.textViewValue });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView textViewValue = (TextView) view.findViewById(R.id.textViewValue);
				String value = (String) textViewValue.getText();
				// Replaces the main thread's policy with one that only logs network use. The
				// network work itself runs in the task.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
				StrictMode.setThreadPolicy(policy);
				// The shared flag that doInBackground returns is cleared by the task before each open.
				new OpenAttachmentTask().execute(value);
			}
		});
	}

	/**
	 * Does nothing for an empty value; otherwise it may throw, and the caller catches that.
	 */
	void openAttachment(String paramValue) throws Exception {
		String fileName = "";
		String fileType = "";

		if (!"".equals(paramValue)) {
			// 判断参数中 是否存在!符号，看是否是本地打开的文档
			if (paramValue.indexOf("oneself!") != -1) {
				// Example: "oneself!plan.docx" gives "plan.docx", then fileName "plan" and
				// fileType "docx". Only the text after the last dot is taken as the type. A name
				// without a dot throws at index 1, and the task then shows the cannot-open toast.
				String document = paramValue.split("!")[1];
				String[] documentArray = document.split("\\.(?=[^.]*$)");
				if (documentArray != null && documentArray.length > 0) {
					fileName = documentArray[0];
					fileType = documentArray[1];
				}
				openIntent = DocumentOpener.createIntent(this, fileName, fileType);
				if (openIntent != null) {
					if (DocumentOpener.isIntentAvailable(LessonsLearnedActivity.this, openIntent)) {
						DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/attachment/LessonsLearned/" + fileName + "." + fileType);
						openSuccess = true;
					}
				}
			} else {
				// Here the value splits at every dot, so "123.pdf" gives id "123" and type "pdf",
				// while "a.b.pdf" would give "a" and "b".
				String[] array = paramValue.split("\\.");
				if (array != null && array.length > 0) {
					fileName = array[0];
					fileType = array[1];
				}
				downloadAttachment(fileName, fileType);
			}
		}
	}

	/**
	 * Posts the id to the server and proceeds only when the reply is not "failure" and its "msg"
	 * is "Y"; it then fetches the file from the temp path under the same name and type.
	 */
	void downloadAttachment(String fileName, String fileType) throws Exception {
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", fileName);
		String result = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/padPm.do?method=getProcessAttachmentFileByID", params, AppConfig.getToken());

		if (!result.equals("failure")) {
			JSONObject json = new JSONObject(result);
			Object msg = json.get("msg");
			if (msg.equals("Y")) {
				openIntent = DocumentOpener.createIntent(this, fileName, fileType);
				if (openIntent != null) {
					if (DocumentOpener.isIntentAvailable(LessonsLearnedActivity.this, openIntent)) {
						DocumentOpener.downloadFile(AppConfig.getServerUrl() + "/temp" + "/" + fileName + "." + fileType);
						openSuccess = true;
					}
				}
			}
		}
	}

	/**
	 * Each kept entry's value is "id.type", for example id "123" with type "pdf" gives "123.pdf",
	 * which openAttachment's non-"oneself!" branch splits back into the id passed to
	 * downloadAttachment.
	 */
	void loadAttachments(String id) throws Exception {
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", id);
		String result = serverRequestHelper.postForm(AppConfig.getServerUrl() + "/padPm.do?method=getProcessAttachmentListById", params, AppConfig.getToken());
		if (!result.equals("failure")) {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = (JSONObject) jsonArray.get(i);
				String name = json.getString("name");
				String attachmentId = json.getString("id");
				String type = json.getString("type");
				// Entries with this exact name are left out of the list.
				if (!"sys_formshortcut_png".equals(name)) {
					Map<String, String> attachment = new HashMap<String, String>();
					attachment.put("name", name);
					attachment.put("id", "" + attachmentId);
					attachment.put("value", attachmentId + "." + type);
					attachmentList.add(attachment);
				}
			}
		}
	}

	class OpenAttachmentTask extends AsyncTask<String, Integer, Boolean> {
		private Intent taskIntent = null;

		@Override
		protected Boolean doInBackground(String... params) {
			String paramValue = params[0];

			// Clearing the flag, opening, and reading both fields happen as one step relative to
			// any other task that locks the same activity, so one click's result cannot mix with
			// another's.
			synchronized (LessonsLearnedActivity.this) {
				openSuccess = false;
				try {
					openAttachment(paramValue);
				} catch (Exception e) {
					e.printStackTrace();
				}
				taskIntent = openIntent;

				return openSuccess;
			}
		}

		/**
		 * The parameter shadows the field of the same name and is the value doInBackground
		 * returned.
		 */
		@Override
		protected void onPostExecute(Boolean openSuccess) {
			if (openSuccess) {
				// taskIntent was copied from openIntent on the worker thread. It is read here only
				// after doInBackground has finished.
				startActivity(taskIntent);
			} else {
				// Shown whenever no viewer was found or opening threw, and followed by the WPS
				// install check.
				Toast.makeText(LessonsLearnedActivity.this, "无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.", Toast.LENGTH_LONG).show();
				new WpsUpdater(LessonsLearnedActivity.this).checkWps();
			}

			super.onPostExecute(openSuccess);
		}
	}
}
