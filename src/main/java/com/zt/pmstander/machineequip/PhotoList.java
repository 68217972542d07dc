package com.zt.pmstander.machineequip;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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
import com.zt.base.PhotoCheckActivity;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos of one type of a machine (extras id, photoType, projectId, title, machineType). A row
 * shows its photo; the new item opens PhotoAdd, whose save asks for a refresh of this list.
 */
public class PhotoList extends BaseListActivity {
	private List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	private String machineId, photoType, projectId, title, machineType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		machineId = getIntent().getStringExtra("id");
		photoType = getIntent().getStringExtra("photoType");
		projectId = getIntent().getStringExtra("projectId");
		title = getIntent().getStringExtra("title");
		machineType = getIntent().getStringExtra("machineType");
		setTitle(title);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new SimpleAdapter(this, photos, R.layout.list_item_middle_layout,
				new String[] { "fileName", "maintainDate" }, new int[] { R.id.textViewMainListItem, R.id.textViewSubListItem });
		setListAdapter(adapter);
		loadPhotos();
	}

	void loadPhotos() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/pad.do?method=getMachinePhotoList", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						photos.clear();
						photos.addAll(JsonUtils2.jsonToMapList(response));
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", machineId);
				params.put("photoType", photoType);
				params.put("projectId", projectId);
				return params;
			}
		};
		request.setTag(this);
		requestQueue.add(request);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, PhotoCheckActivity.class);
		intent.putExtra("photoPath", photos.get(position).get("photoPath") + "");
		intent.putExtra("isNetworkImage", true);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refrsh_new_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_new) {
			Intent intent = new Intent(this, PhotoAdd.class);
			intent.putExtra("machineId", machineId);
			intent.putExtra("photoType", photoType);
			intent.putExtra("title", title);
			intent.putExtra("machineType", machineType);
			startActivity(intent);
			return true;
		} else if (item.getItemId() == R.id.menu_refresh) {
			loadPhotos();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		requestQueue.cancelAll(this);
		requestQueue.stop();
		super.onDestroy();
	}
}
