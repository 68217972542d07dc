/*
 * Shows one message. onCreate reads the id, subject and title extras, shows a loading dialog and
 * starts MessageContentLoadTask, which posts the id to the server off the UI thread and then fills
 * the three text views. AttachmentLoadTask fetches the attachment list into the shared attachments
 * list in the background, then shows it in a dialog whose rows open FileAttachmentViewActivity
 * with that row's id, name and type. Both tasks dismiss the same loadingDialog in onPostExecute,
 * so it must have been created in onCreate before either task finishes.
 */
package com.zt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity {

	/**
	 * Taken from the "id" extra and sent as the "id" form parameter by both server calls.
	 */
	private String messageId = null;

	private String subject = null;
	private String itemTitle = null;
	/* 通知公告内容控件 */
	private TextView contentView;
	/* 通知公告主题控件 */
	private TextView subView;
	/* 通知公告标题控件 */
	private TextView titleView;
	private LoadingDialog loadingDialog;

	/**
	 * Holds maps keyed "id", "name" and "type". loadAttachments appends to it on a worker thread,
	 * and the attachment dialog's SimpleAdapter reads it on the UI thread. Nothing in this class
	 * clears it, so each call to loadAttachments adds after earlier entries.
	 */
	private List attachments = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail_layout_activity);

		Intent itemIntent = this.getIntent();
		this.messageId = itemIntent.getStringExtra("id");
		this.subject = itemIntent.getStringExtra("sub");
		this.itemTitle = itemIntent.getStringExtra("item");
		this.contentView = (TextView) this.findViewById(R.id.message_detail_cotent);
		this.subView = (TextView) this.findViewById(R.id.message_detail_sub);
		this.titleView = (TextView) this.findViewById(R.id.message_detail_title);

		// 加载动画
		this.setProgressBarIndeterminateVisibility(false);

		// Shown before the task starts and dismissed in MessageContentLoadTask.onPostExecute,
		// whether or not loading succeeded.
		loadingDialog = new LoadingDialog(MessageDetailsActivity.this);
		loadingDialog.show();

		// messageId reaches doInBackground as params[0].
		new MessageContentLoadTask().execute(messageId);
	}

	/**
	 * Runs on the worker thread of AttachmentLoadTask. If the reply is the literal "failure", the
	 * list is left as it was. Otherwise the body must be a JSON array of objects with string
	 * fields id, name and type; a missing field throws JSONException partway through, and the
	 * entries parsed before it stay in attachments.
	 */
	void loadAttachments() throws Exception {
		ServerRequestHelper srh = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("id", messageId);
		String base = AppConfig.getServerUrl();
		String listResponse = srh.postForm(base + "/pad.do?method=getAttachmentListById", params, AppConfig.getToken());
		if (!listResponse.equals("failure")) {
			JSONArray messagesArray = new JSONArray(listResponse);
			for (int i = 0; i < messagesArray.length(); i++) {
				String id;
				String name;
				String type;
				JSONObject o = (JSONObject) messagesArray.get(i);
				id = o.getString("id");
				name = o.getString("name");
				type = o.getString("type");

				Map attachment = new HashMap();
				attachment.put("id", id);
				attachment.put("name", name);
				attachment.put("type", type);
				attachments.add(attachment);
			}
		}
	}

	/**
	 * Runs on the worker thread of MessageContentLoadTask. It returns a two-element array of
	 * content and totalAttach, or null when the server answers "failure". Parse errors propagate
	 * to the caller, which turns them into a null result. The shown caller reads only index 0.
	 */
	public String[] loadMessageContent(String id) throws Exception {
		ServerRequestHelper srh = new ServerRequestHelper();
		String base = AppConfig.getServerUrl();
		Map params = new HashMap();
		params.put("id", id);
		String messageContentResponse = srh.postForm(base + "/pad.do?method=getMessageContentById", params, AppConfig.getToken());
		if (!messageContentResponse.equals("failure")) {
			JSONObject jo = new JSONObject(messageContentResponse);
			String[] cnt = { jo.getString("content"), jo.getString("totalAttach") };
			return cnt;
		}
		return null;
	}

	class AttachmentLoadTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// The exception is swallowed so that onPostExecute still runs and shows whatever
			// entries were added before any failure.
			try {
				loadAttachments();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The ListView is wrapped in a full-width container that is handed to
			// AlertDialog.setView.
			LinearLayout dialogContainer = new LinearLayout(MessageDetailsActivity.this);
			dialogContainer.setLayoutParams(new 
					ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			ListView lv = new ListView(MessageDetailsActivity.this);
			lv.setFadingEdgeLength(0);
			// The keys pair with toViewIds by index: name to textViewMainListItem, id to
			// textViewListItemId, type to textViewListItemFileType. The click handler reads its
			// values back from these same three views, so the row layout must keep all of them.
			String[] fromKeywords = new String[] { "name", "id", "type" };

			int[] toViewIds = new int[] { R.id.textViewMainListItem, R.id.textViewListItemId, R.id.textViewListItemFileType, };
			SimpleAdapter simpleAdapter = new SimpleAdapter(MessageDetailsActivity.this, MessageDetailsActivity.this.attachments,
					R.layout.list_item_files_attachment_list_layout, fromKeywords, toViewIds);
			lv.setAdapter(simpleAdapter);
			dialogContainer.addView(lv);
			AlertDialog.Builder dialog = new AlertDialog.Builder(MessageDetailsActivity.this)
					.setTitle("附件列表")
					.setView(dialogContainer)
					.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.cancel();
						}
					});
			dialog.create().show();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String fileName;
					String fileId;
					String fileType;
					TextView tv;
					// The values come from the clicked row's own views, not from the adapter's
					// map, so they are whatever SimpleAdapter bound to that row.
					tv = (TextView) arg1.findViewById(R.id.textViewMainListItem);
					fileName = (String) tv.getText();
					tv = (TextView) arg1.findViewById(R.id.textViewListItemId);
					fileId = (String) tv.getText();
					tv = (TextView) arg1.findViewById(R.id.textViewListItemFileType);
					fileType = (String) tv.getText();

					Intent attachViewIntent = new Intent();
					attachViewIntent.putExtra("id", fileId);
					attachViewIntent.putExtra("name", fileName);	
					attachViewIntent.putExtra("type", fileType);
					attachViewIntent.setClass(MessageDetailsActivity.this, 
							FileAttachmentViewActivity.class);
					MessageDetailsActivity.this.startActivity(attachViewIntent);
				}
			});
			// This closes the shared loading dialog after the attachment dialog is already
			// showing.
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}

	}

	class MessageContentLoadTask extends AsyncTask<String, Integer, String[]> {
		@Override
		protected String[] doInBackground(String... params) {
			String[] content = null;
			try {
				content = loadMessageContent(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return content;
		}

		@Override
		protected void onPostExecute(String[] result) {
			loadingDialog.dismiss();
			// A null result comes from a "failure" reply or an exception. In that case the content
			// view keeps its layout text, but the subject and title from the intent are still
			// shown.
			if (result != null) {
				contentView.setText(result[0]);
			}
			subView.setText(MessageDetailsActivity.this.subject);
			titleView.setText(MessageDetailsActivity.this.itemTitle);
			super.onPostExecute(result);
		}
	}

}
