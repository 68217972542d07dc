/*
 * Shows the checks of one solution in a list and reloads them from the server when a check is
 * saved. onCreate reads the three intent extras, binds a SimpleAdapter to the shared `checks` list
 * and starts the first load. loadChecks posts the extras to the server, then swaps the JSON rows
 * into `checks` and refreshes the adapter. Every request is tagged with the activity so that
 * onDestroy can cancel any that are still pending.
 */
package com.zt.pmstander.majorsolutions;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The checks of one major solution (extras parentId, projectId, packageType). A row opens the check
 * (SolutionActivity); a recheck saved there (result code 1) reloads this list and is passed on to
 * the solution list the same way.
 */
public class SolutionCheckListActivity extends BaseListActivity {
	/**
	 * The adapter reads this same list instance, so a load must change its contents in place and
	 * not assign a new list.
	 */
	private List<Map<String, Object>> checks = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	/**
	 * These are sent as POST parameters on every load; packageType is also the screen title.
	 */
	private String parentId, projectId, packageType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parentId = getIntent().getStringExtra("parentId");
		projectId = getIntent().getStringExtra("projectId");
		packageType = getIntent().getStringExtra("packageType");
		setTitle(packageType);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		// Each row map's "descBefore" goes to the main text and "checkDate" to the sub text.
		adapter = new SimpleAdapter(this, checks, R.layout.list_item_middle_layout,
				new String[] { "descBefore", "checkDate" }, new int[] { R.id.textViewMainListItem, R.id.textViewSubListItem });
		setListAdapter(adapter);
		loadChecks();
	}

	void loadChecks() {
		// The dialog is dismissed in both the success and the error listener.
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getSolutionsCheckList", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Clearing and refilling keeps the list the adapter holds, so
						// notifyDataSetChanged shows the new rows.
						checks.clear();
						checks.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the rows from the last load stay as they were.
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", parentId);
				params.put("projectId", projectId);
				params.put("packageType", packageType);
				return params;
			}
		};
		request.setTag(this);
		requestQueue.add(request);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, SolutionActivity.class);
		// Appending "" turns a number into a string, and a missing id into "null".
		intent.putExtra("id", checks.get(position).get("id") + "");
		intent.putExtra("projectId", projectId);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code.
		if (resultCode == 1) {
			// The result is set before reloading, so the caller also learns of the recheck.
			setResult(1);
			loadChecks();
		}
	}

	@Override
	protected void onDestroy() {
		// Volley does not deliver a cancelled request, so no listener touches this activity after
		// it is destroyed.
		requestQueue.cancelAll(this);
		requestQueue.stop();
		super.onDestroy();
	}
}
