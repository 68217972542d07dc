/*
 * Shows two grids: a fixed set of ten shortcut tiles that each open an activity looked up by class
 * name, and a server-supplied list of organizations that each open PMprojectActivity. The fixed
 * tiles come from three parallel arrays joined by buildOrgItems. The organization grid starts
 * empty and is filled when the Volley POST in requestProjects returns JSON that parseProjects
 * turns into maps. The fetch is started by whichever of onResume or setUserVisibleHint first finds
 * the tab visible with the queue ready, and dataLoaded stops repeat fetches. onStop cancels the
 * request by its tag and re-arms the load if no response was delivered.
 */
package com.zt.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.evtatro.data.AppConfig;
import com.zt.pmstander.PMprojectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabPMStanderOrg extends Fragment {

	private Activity activity;
	private GridView gridView1;
	private GridView gridView2;
	public static TabPMStanderOrg newInstance() {
		return new TabPMStanderOrg();
	}
	private ScrollView scrollView;
	/**
	 * orgList is replaced in initViews, while projectList stays the same list object for the
	 * fragment's life. adapter2 is built on projectList, so appending to it and then calling
	 * notifyDataSetChanged updates the grid.
	 */
	List orgList = new ArrayList();
	List projectList = new ArrayList();
	/**
	 * orgNames, orgIcons and orgClasses are parallel arrays where index i of each describes tile
	 * i. buildOrgItems reads all three up to orgNames.length, so a shorter icon or class array
	 * throws ArrayIndexOutOfBoundsException. The first two labels are the same string but lead to
	 * different classes.
	 */
	String[] orgNames = new String[] { "集团大检查", "集团大检查", "集团标杆", "高温慰问", "标准化报告", "大型机械", "场内管理", "竣工达标", "项目评价", "实测报告" };
	
	int[] orgIcons = new int[] { 
			R.drawable.ic_pm2_groupcheck,
			R.drawable.icon_groupcheck, 
			R.drawable.icon_ploe,
			R.drawable.icon_templater, 
			R.drawable.ic_projectass,
			R.drawable.ic_pm_machineequip,
			R.drawable.ic_pm_sitement,
			R.drawable.ic_pm_compeval,
			R.drawable.ic_pm_projecteval,
			R.drawable.icon_teamrankdesk
	};
	
	/**
	 * Fully qualified names that are resolved with Class.forName only when a tile is tapped, so a
	 * moved or renamed activity fails only at run time.
	 */
	String[] orgClasses=new String[]{
		"com.zt.pmstander.groupcheck.GroupCheckListActivity", //集团大检查
		"com.zt.pmstander.PMprojectCheckList2014Activity", //集团大检查
		"com.zt.pmstander.ploeassessment.PMPloeAssessmentYear", //集团标杆
		"com.zt.TemplateYearActivity",  //高温慰问
		"com.zt.ProjectAssActivity", //标准化报告
		"com.zt.pmstander.machineequip.ProjectList", //大型机械
		"com.zt.pmstander.sitemanagement.ProjectList", //场内管理
		"com.zt.pmstander.compeval.ProjectListActivity", //竣工达标
		"com.zt.pmstander.projecteval.YearActivity", //项目评价
		"com.zt.pmstander.measuredteamrank.MainYearActivity"//实测报告
	};
	SimpleAdapter adapter1, adapter2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.tab_pm, container, false);
		initViews(rootView);
		return rootView;
	}

	
	/**
	 * Expects a JSON array of objects with orgId and orgName fields, and each object becomes a map
	 * with the shared folder icon. A JSONException stops the loop but keeps the items already
	 * built. For example, [{"orgId":"1","orgName":"A"},{"orgId":"2"}] yields one item, and a
	 * response that is not an array yields an empty list.
	 */
	List parseProjects(String json){
		List items=new ArrayList();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(json);
			JSONObject jsonObject;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = (JSONObject) jsonArray.get(i);
				String orgId=jsonObject.getString("orgId");
				String orgName=jsonObject.getString("orgName");
				Map item = new HashMap();
				item.put("orgId",orgId);
				item.put("orgName", orgName);
				item.put("img", R.drawable.icon_folder);
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}
	
	
	/**
	 * Each map carries orgName and img for the SimpleAdapter binding, plus class, which the click
	 * handler reads back.
	 */
	List buildOrgItems(){
		List items=new ArrayList();
		for (int i = 0; i < orgNames.length; i++) {
			Map item = new HashMap();
			item.put("orgName", orgNames[i]);
			item.put("img", orgIcons[i]);
			item.put("class", orgClasses[i]);
			items.add(item);
		}
		return items;
	}
	
	private RequestQueue requestQueue;
	private StringRequest pendingRequest;
	private LoadingDialog progressDialogHelper;
	private boolean dataLoaded;
	void initViews(View rootView) {
		activity = getActivity();
		// The queue is created once per fragment instance, so a recreated view reuses it.
		// setUserVisibleHint reads a null queue as meaning the views are not set up yet.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(activity);
		}
		progressDialogHelper = new LoadingDialog(activity);

		scrollView=(ScrollView) rootView.findViewById(R.id.sv_pm);
		gridView1 = (GridView) rootView.findViewById(R.id.mgrid1);
		gridView2 = (GridView) rootView.findViewById(R.id.mgrid2);
		orgList=buildOrgItems();
		// Both grids bind the orgName text to item_text and the img drawable id to item_iv in the
		// same item layout.
		adapter1 = new SimpleAdapter(activity, orgList, R.layout.item_image_text1, new String[] { "orgName", "img" }, new int[] { R.id.item_text, R.id.item_iv });
		adapter2 = new SimpleAdapter(activity, projectList, R.layout.item_image_text1, new String[] { "orgName", "img" }, new int[] { R.id.item_text, R.id.item_iv });
		
		gridView1.setAdapter(adapter1);
		gridView2.setAdapter(adapter2);
		
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position can index orgList directly because adapter1 was built on this same
				// list.
				Map item=(Map) orgList.get(position);
				String orgName=""+item.get("orgName");
				String className=""+item.get("class");
				try {
					Class cls=Class.forName(className);
					Intent intent=new Intent(activity,cls);
					// Only the tile with this label adds a title extra, while every tile sends its
					// label as name and an empty orgId.
					if (orgName.equals("高温慰问")) {
						intent.putExtra("title", "高温慰问");
					}
					intent.putExtra("name", orgName);
					intent.putExtra("orgId","");
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map item=(Map) projectList.get(position);
				String orgName=""+item.get("orgName");
				String orgId=""+item.get("orgId");
				Intent intent=new Intent(activity,PMprojectActivity.class);
				intent.putExtra("orgId", orgId);
				intent.putExtra("orgName", orgName);
				startActivity(intent);
			}
		});
		
	}

	void requestProjects(){
		// Posts to the getPMOrgList method on the configured server. Volley delivers the response
		// on the main thread, so adapter2 can be notified right here.
		StringRequest stringRequest=new StringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/pad.do?method=getPMOrgList", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List items=parseProjects(response);
				// An empty or unparseable response leaves the grid unchanged, and results are
				// appended to any existing entries.
				if (items.size()>0) {
					projectList.addAll(items);
					adapter2.notifyDataSetChanged();
				}
			}
		}, new Response.ErrorListener() {
			// Errors are ignored: no message is shown and dataLoaded stays true, so the list is
			// fetched again only if onStop finds that no response was delivered.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sends a single form field, os=android.
				Map map=new HashMap();
				map.put("os", "android");
				return map;
			}
			
			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map headers = new HashMap();
				// The session id from AppConfig.getToken() is sent as a JSESSIONID cookie.
				headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
				return headers;
			}
		};
		// The fragment tag lets onStop cancel this request through cancelAll(this), and
		// pendingRequest lets onStop check whether a response arrived.
		stringRequest.setTag(this);
		pendingRequest = stringRequest;
		requestQueue.add(stringRequest);
	}
	
	void loadData(){
		// The flag is set before sending, so a visible hint or resume that comes while the request
		// is in flight does not queue a second request.
		dataLoaded=true;
		requestProjects();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Handles a visible hint that arrived before initViews created the queue: that call
		// skipped loading, so the first resume with the hint set starts it.
		if (getUserVisibleHint() && !dataLoaded) {
			loadData();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancelling keeps a late response from reaching this fragment. If the last request had no
		// response delivered, dataLoaded is cleared so that the next resume or visible hint
		// fetches again. Otherwise the loaded list is kept.
		requestQueue.cancelAll(this);
		if (pendingRequest != null && !pendingRequest.hasHadResponseDelivered()) {
			dataLoaded = false;
		}
	}
	
	// Loads the organization list once, the first time the tab becomes visible
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// requestQueue is still null if this hint arrives before initViews, so nothing loads here
		// and onResume loads instead.
		if (isVisibleToUser && !dataLoaded && requestQueue != null) {
			loadData();
		}
	}
}
