/*
 * Creates a site description under one of a project's photo types, then moves on to adding its
 * photos. The types arrive as a serialized list of maps. The user picks one from a dialog, which
 * records its index, and types the description. Saving first checks that both are set, then posts
 * to setSiteManageDesc with the chosen type's id and typeId. On success the response's id becomes
 * the parentId for DescPhotoAddActivity. That activity starts before this one returns RESULT_OK
 * and finishes, so the photo screen takes this one's place.
 */
package com.zt.pmstander.sitemanagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a site description to one of the project's photo types (extras projectId, projectName and
 * list, the types {type, typeId, id}). Once saved, its photos are added in DescPhotoAddActivity.
 */
public class DescAddActivity extends BaseActivity {
	private String projectId, projectName;
	private List<Map<String, Object>> types;
	/** The chosen row of types; -1 while none is chosen. */
	private int typeIndex = -1;
	private TextView typeView;
	private EditText descInput;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_site_desc_add_activity);
		projectId = getIntent().getStringExtra("projectId");
		projectName = getIntent().getStringExtra("projectName");
		// The cast is unchecked; each map is later read for its type, id and typeId keys.
		types = (List<Map<String, Object>>) getIntent().getSerializableExtra("list");
		setTitle(projectName);
		typeView = (TextView) findViewById(R.id.type);
		descInput = (EditText) findViewById(R.id.desc);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		typeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseType();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	void chooseType() {
		// There is one dialog item per type, in list order, so the tapped position is also the
		// index into types.
		String[] names = new String[types.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = types.get(i).get("type") + "";
		}
		new AlertDialog.Builder(this).setTitle("请选择类别").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				typeIndex = which;
				typeView.setText(types.get(which).get("type") + "");
			}
		}).show();
	}

	void save() {
		// Both checks are needed, because getParams indexes types with typeIndex, and that lookup
		// would throw at -1.
		if (typeIndex < 0 || descInput.getText().length() == 0) {
			showToast("请选择类别并填写说明");
			return;
		}
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=setSiteManageDesc", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						Intent intent = new Intent(DescAddActivity.this, DescPhotoAddActivity.class);
						// The server's reply is parsed as a JSON object, and its id names the new
						// description for the photo screen.
						intent.putExtra("parentId", JsonUtils2.jsonToMap(response).get("id") + "");
						intent.putExtra("desc", "" + descInput.getText());
						startActivity(intent);
						setResult(RESULT_OK);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						showToast("保存失败");
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Runs when Volley builds the request body, after the check in save has made sure
				// a type is chosen.
				Map<String, Object> type = types.get(typeIndex);
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("projectName", projectName);
				params.put("parentId", type.get("id") + "");
				params.put("typeId", type.get("typeId") + "");
				params.put("desc", "" + descInput.getText());
				return params;
			}
		};
		requestQueue.add(request);
	}

	void showToast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads; this queue is created in onCreate and handed to
		// nothing else.
		requestQueue.stop();
		super.onDestroy();
	}
}
