/*
 * Shows the milestone nodes of one project in a list and opens the plan list for a tapped node.
 * onCreate binds the list view, then init reads the project name and id from the launching intent,
 * wires a SimpleAdapter to the shared milestones list and calls loadMilestones. The POST response
 * is appended to that list, and the adapter is then told to redraw. Requests carry the activity as
 * their tag, so onStop cancels them, and onRestart loads again only while the list is still empty.
 */
package com.zt.pmstander.constructionplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MilestoneListActivity extends BaseActivity{
	private ListView listView;
	private SimpleAdapter adapter;
	private RequestQueue requestQueue;
	private String projectName;
	private String projectId;
	/**
	 * The adapter and the response handler share this one list instance, so it must be changed in
	 * place and never reassigned.
	 */
	private List<Map<String, Object>> milestones=new ArrayList<Map<String, Object>>();
	private LoadingDialog loadingDialog;
	

	/**
	 * Relies on onCreate having set listView first, since the adapter and click listener are
	 * attached to it here.
	 */
	void init(){
		requestQueue=Volley.newRequestQueue(this);
		loadingDialog=new LoadingDialog(this);
		Intent intent=this.getIntent();
		projectName=intent.getStringExtra("projectName");
		projectId=intent.getStringExtra("projectId");
		setTitle(projectName+"【里程碑节点】");
		// Each row binds only the nodeMilestone value of a map into the fieldLabel text view;
		// other keys in the response are not shown.
		adapter = new SimpleAdapter(MilestoneListActivity.this,milestones, R.layout.z_base_item1,new String[]{"nodeMilestone"},new int[]{R.id.fieldLabel});
		listView.setAdapter(adapter);
		loadMilestones();
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> milestone=milestones.get(position);
				Intent intent=new Intent(MilestoneListActivity.this,PlanListActivity.class);
				// Concatenating with an empty string turns a missing key into the text "null"
				// instead of a null extra.
				intent.putExtra("nodeMilestone", ""+milestone.get("nodeMilestone"));
				intent.putExtra("projectId", projectId);
				intent.putExtra("projectName", projectName);
				startActivity(intent);
			}
			
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_base_listview);
		listView=(ListView) findViewById(R.id.mlist);

		init();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		// The list is empty here if the first load was cancelled in onStop, failed or returned no
		// rows; each of these cases sends a new request on return.
		if(milestones.isEmpty()){
			loadMilestones();
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the queue's worker threads; the queue is not used again after this.
		requestQueue.stop();
	}

	void loadMilestones(){
		loadingDialog.show();
		String url = AppConfig.getServerUrl() + "/pad.do?method=getNodeMilestoneByProjectId";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST, url,
				new Response.Listener<String>() {
							
					@Override
					public void onResponse(String jsonString) {
						// Appends rather than replaces. The list starts empty because
						// loadMilestones runs from init and again only while the list is empty.
						List<Map<String, Object>> list=JsonUtils2.jsonToMapList(jsonString);
						milestones.addAll(list);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				Toast toast=Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> parameters = new HashMap<String, String>();
				// Both intent values go into the POST form body of the request.
				parameters.put("projectName", projectName);
				parameters.put("projectId", projectId);
				return parameters;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The session goes to the server as a JSESSIONID cookie built from the stored
				// token.
				String cookie = "JSESSIONID=" + AppConfig.getToken();
				headers.put("Cookie", cookie);
				return headers;
			}
		};
		// The activity tag is what lets cancelAll(this) in onStop find this request.
		request.setTag(this);
		requestQueue.add(request);
	}
}
