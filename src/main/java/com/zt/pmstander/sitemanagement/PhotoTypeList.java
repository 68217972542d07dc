/*
 * Lists photo types fetched from the server and opens either BuildingList or DescList for the
 * tapped row. It also guards a "new" menu action behind a server permission check. initData reads
 * the extras, binds PhotoTypeAdapter to the shared typeList and loads it. loadTypeList refills
 * that same list in place, so the adapter sees the new rows. An add permission granted by the
 * server is cached in canAdd, and screens opened with request codes 1 and 2 trigger a reload when
 * they return RESULT_OK.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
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
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoTypeList extends BaseListActivity {
	private PhotoTypeAdapter typeAdapter;
	private RequestQueue requestQueue;
	private LoadingDialog progressDialog;

	/**
	 * The adapter holds this same list object, so it is only cleared and refilled, never
	 * reassigned.
	 */
	private List typeList = new ArrayList();
	private String projectId;
	private String projectName;
	private String parentId;
	private String buildingName;
	private String requestUrl;
	private String buildingPhotoTypeId;
	/**
	 * Starts false and becomes true only after a successful check, after which later "new" taps
	 * skip the request.
	 */
	private boolean canAdd;

	/**
	 * On a network error only the dialog is dismissed. canAdd stays false, so the next tap asks
	 * the server again.
	 */
	void checkAddPermission() {
		progressDialog.show();
		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()+ "/pad.do?method=checkSiteAddPermission",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Map result = JsonUtils2
								.jsonToMap(response);
						progressDialog.dismiss();

						// The value is turned into a string before parsing, so both a boolean true
						// and the string "true" grant access.
						canAdd = Boolean
								.parseBoolean(result.get("canAdd").toString());
						if (canAdd) {
							openAddActivity();
						} else {
							Toast toast = Toast.makeText(
									getApplicationContext(), "您没有权限",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				return params;
			}
		};
		requestQueue.add(postRequest);
	}

	/**
	 * Copies only type, typeId and id from each row into fresh HashMaps and passes them as an
	 * ArrayList extra. A RESULT_OK reply under code 1 reloads the list.
	 */
	void openAddActivity() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < typeList.size(); i++) {
			Map mMap = (Map) typeList.get(i);
			Map<String, Object> newMap = new HashMap<String, Object>();
			newMap.put("type", mMap.get("type"));
			newMap.put("typeId", mMap.get("typeId"));
			newMap.put("id", mMap.get("id"));
			list.add(newMap);
		}

		Intent newIntent = new Intent(PhotoTypeList.this, DescAddActivity.class);
		newIntent.putExtra("projectId", projectId);
		newIntent.putExtra("projectName", projectName);
		newIntent.putExtra("list", (ArrayList) list);
		startActivityForResult(newIntent, 1);
	}

	/**
	 * The queue is created before the adapter, which receives it. requestUrl, buildingName,
	 * parentId and buildingPhotoTypeId are optional extras.
	 */
	void initData() {
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		Intent startIntent = getIntent();
		projectId = startIntent.getStringExtra("id");
		buildingPhotoTypeId = startIntent.getStringExtra("buildingPhotoTypeId");
		projectId = startIntent.getStringExtra("id");
		requestUrl = startIntent.getStringExtra("requestUrl");
		buildingName = startIntent.getStringExtra("buildingName");
		parentId = startIntent.getStringExtra("parentId");
		// This default endpoint is used when the caller passes no requestUrl. The path is appended
		// to AppConfig.getServerUrl().
		if (requestUrl == null) {
			requestUrl = "/pad.do?method=getSiteManageConfigList";
		}
		projectName = startIntent.getStringExtra("projectName");

		typeAdapter = new PhotoTypeAdapter(PhotoTypeList.this, typeList,
				requestQueue);
		setListAdapter(typeAdapter);
		getListView().setSelector(android.R.color.transparent);

		loadTypeList();
	}

	/**
	 * Each response replaces the whole list rather than appending to it. On error the old rows
	 * stay and only the dialog closes.
	 */
	void loadTypeList() {
		progressDialog.show();
		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ requestUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> result = JsonUtils2
								.jsonToMapList(response);
						typeList.clear();
						typeList.addAll(result);
						typeAdapter.notifyDataSetChanged();

						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
					}
				}) {
			// projectId and projectName are always sent. buildingName and parentId are sent only
			// when the caller supplied them.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("projectId", projectId);
				params.put("projectName", projectName);
				if (buildingName != null)
					params.put("buildingName", buildingName);
				if (parentId != null)
					params.put("parentId", parentId);
				return params;
			}
		};
		requestQueue.add(postRequest);
	}

	/**
	 * Both the add screen (code 1) and the row screens (code 2) reload on RESULT_OK. Any other
	 * code or result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				loadTypeList();
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				loadTypeList();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.new_menu, menu);
		// When buildingName is set, the first menu item is hidden.
		if (buildingName != null)
			menu.getItem(0).setVisible(false);
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		// The reflection failures from showOptionalIcons are only logged, and the menu is still
		// returned.
		try {
			requestHelper.showOptionalIcons(menu, true);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * buildingPhotoTypeId, when given, replaces the row's own id. buildingTypeId is concatenated
	 * with "", so a missing value becomes the text "null".
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map map = (Map) typeList.get(position);

		String curId = map.get("id").toString();
		String curType = map.get("type").toString();
		Intent newIntent = new Intent();
		if (buildingPhotoTypeId != null)
			newIntent.putExtra("id", buildingPhotoTypeId);
		else
			newIntent.putExtra("id", curId);
		newIntent.putExtra("projectId", projectId);
		newIntent.putExtra("projectName", projectName);
		newIntent.putExtra("buildingName", buildingName);
		newIntent.putExtra("type", curType);
		newIntent.putExtra("buildingTypeId", "" + map.get("buildingTypeId"));

		// Only rows whose type equals this exact label go to BuildingList. Every other type opens
		// DescList, and both reply under request code 2.
		if (curType.equals("楼号相关"))
			newIntent.setClass(PhotoTypeList.this, BuildingList.class);
		else
			newIntent.setClass(PhotoTypeList.this, DescList.class);

		startActivityForResult(newIntent, 2);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Uses the cached permission if it was already granted, otherwise it asks the server. The
		// menu event is consumed either way.
		if (item.getItemId() == R.id.menu_new) {			
			if (canAdd) {
				openAddActivity();
			} else {
				checkAddPermission();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels queued requests whose tag equals this activity.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads before the activity is destroyed.
		requestQueue.stop();
		super.onDestroy();
	}
}
