/*
 * Saves a pull or close record for a project and evaluation year. The project, year, status and
 * display name come in as extras, and the user types a remark. The save button posts all four
 * values to the server's setProjectEvalBasic method. A loading dialog covers the screen while the
 * request runs. Success returns RESULT_OK and closes; failure shows a centred toast and leaves the
 * form open for another try. The request queue belongs to this activity: requests tagged with it
 * are cancelled on stop, and the queue is stopped on destroy.
 */
package com.zt.pmstander.projecteval;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Records that a project is pulled (status "1", 拉闸) or closed again (status "2", 合闸) in the
 * evaluation year: a new row of the project's evaluations, with a remark. Returns RESULT_OK once
 * saved.
 */
public class PullAddActivity extends BaseActivity {
	private String projectId, evalYear, status;
	private EditText remarksInput;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projecteval_pull_add_activity);
		projectId = getIntent().getStringExtra("projectId");
		evalYear = getIntent().getStringExtra("evalYear");
		status = getIntent().getStringExtra("status");
		// Any status other than "1", null included, gets the close suffix, so the title always
		// carries one of the two suffixes.
		setTitle(getIntent().getStringExtra("projectName") + ("1".equals(status) ? " 拉闸" : " 合闸"));
		remarksInput = (EditText) findViewById(R.id.remarks);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	void save() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=setProjectEvalBasic", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						// The response body is never read: any successful response counts as
						// saved, and the caller gets RESULT_OK with no data.
						setResult(RESULT_OK);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("evalYear", evalYear);
				params.put("status", status);
				// Concatenating with an empty string turns the Editable into a String, so an empty
				// field sends an empty remark rather than null.
				params.put("remarks", "" + remarksInput.getText());
				return params;
			}
		};
		requestQueue.add(request);
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
