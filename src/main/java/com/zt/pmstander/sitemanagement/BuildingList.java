/*
 * Lists the buildings of a project, loaded from the server, and opens a photo-type list for the
 * building the user taps. initView reads the intent extras, binds a SimpleAdapter to the shared
 * buildings list and starts loadBuildings, whose response rows are appended to that list. The
 * loadPending flag links the lifecycle methods: onStop cancels requests tagged with this activity,
 * and onRestart sends the load again only if no answer or error arrived before that.
 */
package com.zt.pmstander.sitemanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

public class BuildingList extends BaseListActivity {

	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	
	private String projectName;
    private String projectId;
    private String siteId;
    private SimpleAdapter buildingAdapter; //楼栋适配器
    /**
     * Backing list shared with buildingAdapter, so the rows added to it appear after
     * notifyDataSetChanged; each row is a map parsed from the server response.
     */
    private List buildings = new ArrayList();
    /**
     * Set when a request is queued and cleared by either listener; a request cancelled in onStop
     * calls neither listener, so the flag stays true.
     */
    private boolean loadPending;
    
	/**
	 * Must run before loadBuildings, because that method uses the dialog and queue created here.
	 */
	void initView(){
		
		
		projectId = getIntent().getStringExtra("projectId");
    	projectName = getIntent().getStringExtra("projectName");
    	siteId = getIntent().getStringExtra("id");
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		// Only each row's "buildingName" value is shown, in the R.id.fieldLabel view of each item.
		this.buildingAdapter = new SimpleAdapter(this, buildings,
			     R.layout.z_base_item3, new String[] {  "buildingName" },
			     new int[] { R.id.fieldLabel });
		setListAdapter(buildingAdapter);
		
		loadBuildings();
				
	}
	
	void loadBuildings(){
		loadPending = true;
		loadingDialog.show();
		// POST with the single form parameter projectId, taken from the intent in initView.
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Method.POST, AppConfig.getServerUrl() + "/pad.do?method=getBuildingNameForSite",
			    new Listener<String>() {
			        @Override
			        public void onResponse(String response) {
			        	List<Map<String, Object>> items = JsonUtils2.jsonToMapList(response);
			            
			            // Rows are appended to whatever is already shown. loadBuildings runs again
			            // only when an earlier request ended unanswered, so the list is filled once.
			            loadPending = false;
			            buildings.addAll(items);
			            buildingAdapter.notifyDataSetChanged();
			            loadingDialog.dismiss();		            
			        }
			    },new ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			            loadPending = false;
			            loadingDialog.dismiss();
			        }
			    }) {

			    @Override
			    protected Map<String, String> getParams() throws AuthFailureError {
			        Map<String, String> params = new HashMap<String, String>();
			        params.put("projectId", projectId);
			        return params;
			    }

			};
			// The tag lets requestQueue.cancelAll(this) in onStop find this request.
			stringRequest.setTag(this);
			requestQueue.add(stringRequest);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
	}


	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		Map item = (Map)buildings.get(position);
		
		Intent intent = new Intent(this, PhotoTypeList.class);
		intent.putExtra("id",projectId);
		intent.putExtra("projectName",projectName);
		// Appending "" turns a missing name into the text "null" instead of a null extra.
		intent.putExtra("buildingName",item.get("buildingName")+"");
		intent.putExtra("parentId",siteId);
		intent.putExtra("buildingPhotoTypeId",siteId);
		intent.putExtra("projectName", projectName);
		intent.putExtra("requestUrl", "/pad.do?method=getPhotoTypeList");
		
		startActivity(intent);
		
	
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when the earlier request was cancelled before it was answered.
		if (loadPending) {
			loadBuildings();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
