/*
 * Reads id, the recordMap holder and leaveMsgCando from the starting intent, shows the record's
 * fields, and shows the message field and button only when leaveMsgCando is "Y". A non-empty
 * message goes through leaveMessage to the server. On success the board shows the server's text
 * and the field is emptied; on failure or a network error a toast says the message failed.
 */
package com.zt.pm2.ProjectMgrSum;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Map;

/**
 * One project management summary with its message board; with leaveMsgCando "Y" the user may
 * leave a message on it.
 */
public class ProjectMgrSumDetailActivity extends BaseActivity {
	private String id;
	private EditText msgEdit;
	private TextView msgBoardView;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_projectmgrsum_detail);
		setTitle("管理总结");
		id = getIntent().getStringExtra("id");
		// The starting intent must carry extras holding "recordMap" as a ValueMapHolder, or this
		// line throws.
		Map record = ((ValueMapHolder) getIntent().getExtras().get("recordMap")).getValues();
		loadingDialog = new LoadingDialog(this);
		((TextView) findViewById(R.id.sumContent)).setText("" + record.get("sumContent"));
		((TextView) findViewById(R.id.checkMan)).setText("检查人:" + record.get("checkMan"));
		((TextView) findViewById(R.id.checkDate)).setText("检查日期:" + record.get("checkDate"));
		msgBoardView = (TextView) findViewById(R.id.msgBoard);
		// ""+ turns a missing msgBoard into the text "null".
		msgBoardView.setText("" + record.get("msgBoard"));
		msgEdit = (EditText) findViewById(R.id.msgEdit);
		Button msgButton = (Button) findViewById(R.id.msgButton);
		// Any value but exactly "Y", a missing extra included, hides both views; the listener
		// below is still set on the hidden button.
		if (!"Y".equals(getIntent().getStringExtra("leaveMsgCando"))) {
			msgEdit.setVisibility(View.GONE);
			msgButton.setVisibility(View.GONE);
		}
		msgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = msgEdit.getText().toString().trim();
				// The text is trimmed first, so a message of only spaces counts as empty.
				if ("".equals(message)) {
					Toast.makeText(ProjectMgrSumDetailActivity.this, "请输入留言！", Toast.LENGTH_LONG).show();
				} else {
					leaveMessage(message);
				}
			}
		});
	}

	/**
	 * Posts the message with the record's id, holding the loading dialog open until one of the two
	 * listeners dismisses it.
	 */
	void leaveMessage(final String message) {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=setProjectMgrSumMsgBoard", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						Map result = JsonUtils2.jsonToMap(response);
						// success is compared as text, so JSON true and "true" both pass; an
						// answer that is no JSON object gives an empty map and counts as a
						// failure.
						if ("true".equals("" + result.get("success"))) {
							// The board is replaced by the server's whole msgBoard, not appended
							// to.
							msgBoardView.setText("" + result.get("msgBoard"));
							msgEdit.setText("");
						} else {
							Toast.makeText(getApplicationContext(), "留言失败", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast.makeText(getApplicationContext(), "留言失败", Toast.LENGTH_LONG).show();
					}
				}) {
			// Volley sends these pairs as the form body of the POST: the id read in onCreate and
			// the trimmed message.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				params.put("message", message);
				return params;
			}
		};
		// The shared queue runs the request and calls the listeners on the main thread.
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
}
