/*
 * A form screen for entering a project manager summary and posting it to the server. onCreate
 * binds the five input fields. The save action in the menu calls submit, which shows the loading
 * dialog and queues a POST through VolleyManager's shared queue. The form values are gathered only
 * when Volley asks for the request parameters. On success the screen sets RESULT_OK and closes; on
 * failure it stays open with its text intact.
 */
package com.zt.pm2.ProjectMgrSum;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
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

public class AddMgrSumActivity extends BaseActivity {
	private LoadingDialog loadingDialog;
	private EditText projectNameEdit;
	private EditText projectManagerEdit;
	private EditText keyWordEdit;
	private EditText checkManEdit;
	private EditText sumContentEdit;
	/**
	 * Sent as the orgId form value on every submit; this class only reads it.
	 */
	private String orgId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_msgsum_add);
		loadingDialog = new LoadingDialog(this);
		projectNameEdit=(EditText)findViewById(R.id.projectName);
		projectManagerEdit=(EditText)findViewById(R.id.projectManager);
		keyWordEdit=(EditText)findViewById(R.id.keyWord);
		checkManEdit=(EditText)findViewById(R.id.checkMan);
		sumContentEdit=(EditText)findViewById(R.id.sumContent);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The save item uses a custom action view, so its click listener goes on the inner
		// TextView and does not pass through onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.save_menu1, menu);  
		MenuItem menuItem = menu.findItem(R.id.menu_save);  
		View actionView = menuItem.getActionView();  
		TextView saveBtn = (TextView) actionView.findViewById(R.id.action_save);  
		saveBtn.setOnClickListener(new OnClickListener() {  
		    public void onClick(View v) {  
		    	submit();
		    }  
		});
		return true; 
	}
	private void submit(){
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=setProjectMgrSum",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The response body is not inspected, so any successful HTTP reply closes
						// the form with RESULT_OK for a caller that started it for a result.
						loadingDialog.dismiss();
		    			Intent resultIntent = new Intent();
		    			setResult(RESULT_OK, resultIntent);
		    			finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only the dialog is dismissed here, so the user can tap save again with
						// the same input.
						loadingDialog.dismiss();
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Appending "" turns each Editable into a String; an empty field is sent as an
				// empty value.
				params.put("projectName", projectNameEdit.getText() + "");
				params.put("projectManager", projectManagerEdit.getText() + "");
				params.put("keyWord", keyWordEdit.getText() + "");
				params.put("checkMan", checkManEdit.getText() + "");
				params.put("sumContent", sumContentEdit.getText() + "");
				params.put("orgId", orgId+"");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

}
