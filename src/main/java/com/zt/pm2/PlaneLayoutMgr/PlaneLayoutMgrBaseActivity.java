/*
 * Lists projects from the server page by page, filtered by organisation tab, project name, project
 * manager and scheme type, and opens a detail screen for a tapped project. initOrgTabs builds one
 * clickable tab with a badge for each configured organisation. Tab clicks, the refresh action and
 * the query dialog each reset the shared filter fields, clear projectList and set start to 0
 * before calling loadProjects. loadProjects posts the current start, limit and filters, and
 * appends each response to projectList, which ProjectListAdapter shows directly. loadPending marks
 * an unanswered request, so onRestart can reissue one that onStop cancelled.
 */
package com.zt.pm2.PlaneLayoutMgr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class PlaneLayoutMgrBaseActivity extends PullToRefreshListActivity {

	private LoadingDialog loadingDialog;
	private RequestQueue  requestQueue;
	/**
	 * True from the start of loadProjects until its response or error arrives. Requests cancelled
	 * in onStop deliver neither callback, so it stays true and onRestart loads again.
	 */
	private boolean loadPending = false;
	private ProjectListAdapter listAdapter; 	
	private String orgId = "";
	private String[] orgNames;
	private String[] orgIds;
	private HorizontalScrollView orgScrollView;
	BadgeView selectedBadge;
	private AlertDialog.Builder  queryDialogBuilder=null;
	private String projectNameFilter = "";
	private String projectManagerFilter = "";
	private String schemeTypeFilter = "";
	/**
	 * These are parallel arrays. The spinner shows schemeTypeLabels and the listener sends the
	 * value at the same index, so 施工区 at index 2 sends "2". The empty entry at index 0 sends "".
	 */
	private String[] schemeTypeLabels = {"" , "办公、生活区","施工区","办公、生活、施工区"};
	private String[] schemeTypeValues = {"" , "1","2","3"};
	//标记
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.pm2_branchpredictionrisk_classifyquery_projectlist);
		
		listView = getListView();
		listView.setOnScrollListener(this);
		
		Resources mResources = getResources();
		// orgIds must have at least as many entries as orgNames, because initOrgTabs reads
		// orgIds[i] for each name index.
		orgNames = mResources.getStringArray(R.array.orgName);
		orgIds = mResources.getStringArray(R.array.orgId);
		
		initOrgTabs();
		
		loadingDialog = new LoadingDialog(this); 		 
		requestQueue  = Volley.newRequestQueue(this);		
 		listAdapter = new ProjectListAdapter(projectList, this);	 
 		setListAdapter(listAdapter);    
        
        // The first load runs with no organisation and no filters, since those fields start empty.
        loadProjects();
	
        // Whenever the base class reports a size change, another request is sent with the current
        // start and filters, and its results are appended to the list rather than replacing it.
        this.setOnSizeChangedListener(new OnSizeChangedListener(){
    		@Override
    		public void onSizeChanged(int w, int h) {
    			PlaneLayoutMgrBaseActivity.this.loadProjects();
    		}    		
    	});
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.template_menu, menu);	
		ServerRequestHelper serverHelper = new ServerRequestHelper();		
		try {
			serverHelper.showOptionalIcons(menu, true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		 super.onListItemClick(l, v, position, id);
		 
		 // Each item map is wrapped in ValueMapHolder so it can travel in the Bundle as a
		 // Serializable under "recordMap".
		 Map item = projectList.get(position);
		 Intent intent = new Intent(this, PlaneLayoutMgrDetailActivity.class);
		 intent.putExtra("id", item.get("id")+"");
	     ValueMapHolder requestParams = new ValueMapHolder();
	     requestParams.setValues(item);

	     Bundle bundle = new Bundle();
	     bundle.putSerializable("recordMap", requestParams);
	     intent.putExtras(bundle);
	     startActivity(intent);  
	     
		 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();		 
 
		// Refresh drops every filter, the organisation included, hides the chosen badge and
		// reloads from the first record.
		if(id == R.id.menu_news_refresh) {//刷新操作
			if(selectedBadge != null){
				selectedBadge.hide();
			}
			projectList.clear();
			orgId = "";
 			projectNameFilter = "";
 			this.projectManagerFilter = "";
 			this.schemeTypeFilter = "";
			this.setStart(0);
			loadProjects();
			return true;
		}else if(id == R.id.menu_news_query) {
			// Filters are cleared before the dialog opens, and cancelling restores them, so the
			// next page still uses them. orgId is kept.
			final String prevProjectNameFilter = projectNameFilter;
			final String prevProjectManagerFilter = projectManagerFilter;
			final String prevSchemeTypeFilter = schemeTypeFilter;
			projectNameFilter = "";
			projectManagerFilter = "";
			this.schemeTypeFilter = "";
			queryDialogBuilder = new  AlertDialog.Builder(this);
			queryDialogBuilder.setTitle("按条件查询");					
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogView = inflater.inflate(R.layout.pm2_planelayoutmgr_query_dialog, null);			
			queryDialogBuilder.setView(dialogView);
		
			Spinner schemeTypeSpinner = (Spinner) dialogView.findViewById(R.id.schemeTypeSpinner);
			ArrayAdapter<String> adapter = new  ArrayAdapter<String>(this,  
			android.R.layout.simple_spinner_dropdown_item, schemeTypeLabels);
			schemeTypeSpinner.setAdapter(adapter);
					
			// The listener sets schemeTypeFilter on selection. Index 0 sets it to "", the same as
			// the reset above.
			schemeTypeSpinner.setOnItemSelectedListener(new  SchemeSpinnerListener());
						
			// Confirm reads both text fields, keeps the schemeTypeFilter set by the spinner and
			// reloads from start 0. dismiss does not fire the cancel listener, so the new filters
			// stay.
			queryDialogBuilder.setPositiveButton("确定", new  DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					EditText edit1 = (EditText) dialogView.findViewById(R.id.editTextTDialog);
					PlaneLayoutMgrBaseActivity.this.projectNameFilter = edit1.getText().toString();
					EditText edit2 = (EditText) dialogView.findViewById(R.id.editTextManger);
					PlaneLayoutMgrBaseActivity.this.projectManagerFilter = edit2.getText().toString();
					projectList.clear();
					PlaneLayoutMgrBaseActivity.this.setStart(0);
					PlaneLayoutMgrBaseActivity.this.loadProjects();
					dialog.dismiss();
					queryDialogBuilder = null;

				}
			});
			queryDialogBuilder.setNegativeButton("取消", new  DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// cancel triggers the OnCancelListener below, which restores the earlier
					// filters.
					dialog.cancel();
				}
			});
			queryDialogBuilder.setOnCancelListener(new  DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					projectNameFilter = prevProjectNameFilter;
					projectManagerFilter = prevProjectManagerFilter;
					schemeTypeFilter = prevSchemeTypeFilter;
					queryDialogBuilder = null;
				}
			});
			
			queryDialogBuilder.create().show();		
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Drops any pending load tagged with this activity. See loadPending for how onRestart
		// resumes it.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(loadPending){
			loadProjects();
		}
	}
	
	//初始化单位选项卡
	void initOrgTabs(){
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);		
		// Each tab's tag is a map holding its orgId and its badge, so the click handler finds both
		// from the clicked view.
		for(int i=0;i < orgNames.length ;i++){
			LinearLayout orgItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pm2_branchpredictionrisk_org_item, null);
			TextView orgName = (TextView) orgItem.findViewById(R.id.orgName);
			orgName.setText(orgNames[i]);
			
			orgItem.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							// A tab click keeps only the organisation filter. Name, manager and
							// scheme type are cleared, every badge is hidden and the tapped one
							// shown, then the list restarts at 0.
							Map o = (Map)v.getTag();
 							PlaneLayoutMgrBaseActivity.this.orgId = (String)o.get("orgId"); 
							PlaneLayoutMgrBaseActivity.this.projectNameFilter = "";
 							projectManagerFilter = "";
							schemeTypeFilter = "";
							for(Iterator it = orgBadges.iterator(); it.hasNext();){
								    BadgeView bv = (BadgeView)it.next();
								    bv.hide();
							}
							PlaneLayoutMgrBaseActivity.this.selectedBadge = (BadgeView)o.get("badge");
							PlaneLayoutMgrBaseActivity.this.selectedBadge.show();
							PlaneLayoutMgrBaseActivity.this.projectList.clear();
							PlaneLayoutMgrBaseActivity.this.setStart(0);
							PlaneLayoutMgrBaseActivity.this.loadProjects();
						}				
			});
			
			LinearLayout orgView = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
			orgView.addView(orgItem);			
			// Every tab gets the same badge settings. Its fixed text marks the chosen organisation
			// rather than a count, and the click handler shows or hides it.
			BadgeView orgNumberBage = new BadgeView(this, orgItem);
			orgNumberBage.setBadgePosition(2);
			orgNumberBage.setText("Yes");
			orgNumberBage.setTextColor(Color.WHITE);
			orgNumberBage.setBadgeBackgroundColor(Color.RED);
 			orgNumberBage.setTextSize(8);
 			orgBadges.add(orgNumberBage);
			
			Map o = new HashMap();
			o.put("orgId", orgIds[i]);
			o.put("badge", orgNumberBage);
			orgItem.setTag(o);			
		}		
	}
	
	/**
	 * Shared by reference with ProjectListAdapter. loadProjects appends to it and every reset path
	 * clears it first.
	 */
	private List<Map<String,Object>> projectList = new ArrayList<Map<String,Object>>();
	
	class ProjectItemHolder{
		TextView titleView;
		TextView noteView;
		ImageView iconView;
	}
	
	class ProjectListAdapter  extends BaseAdapter {
		private List items;
		private Context context;
	    public ProjectListAdapter(List items,Context context) {
		    this.items = items;
		    this.context = context;
	    }
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Reuses convertView when one is given; the holder stored in its tag saves the
		 * findViewById lookups.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
 			ProjectItemHolder itemHolder = null;
			Map itemMap = (Map) getItem(position);
			
			if(convertView == null){
				convertView = View.inflate(context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				
				itemHolder = new ProjectItemHolder();
				itemHolder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				itemHolder.noteView = (TextView) convertView.findViewById(R.id.textViewNoteItem);
				convertView.setTag(itemHolder);
				
			}else{
				itemHolder = (ProjectItemHolder) convertView.getTag();
			}
			
			
			// 设置控件文本
			itemHolder.titleView.setText((position+1)+"、"+itemMap.get("projectName"));
			// The title is numbered from 1 by list position. The note is HTML with bold labels,
			// rendered by Html.fromHtml, and a missing field prints as "null".
			String note = " 　<B>单位</B>:"+itemMap.get("orgName") 
					+" 　　<B>项目经理</B>:"+itemMap.get("projectManager") 
					+" 　　<B>计划交底日期</B>:"+itemMap.get("planeLayoutPlanDate")+"<br>";					 	
 			
 			itemHolder.noteView.setText(Html.fromHtml(note));	
			
			return convertView;
		}
	}
	
	/**
	 * Shows the loading dialog and sends one POST, and either callback dismisses the dialog.
	 * Paging and filter values are read in getParams when the request is sent, so set start and
	 * the filters before calling this.
	 */
	void loadProjects() {
		loadingDialog.show();
		loadPending = true;

		// The endpoint is prefixed with AppConfig.getServerUrl() as it stands.
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, 
				  AppConfig.getServerUrl()+"/padPm.do?method=getPlaneLayoutMgr",
		     new Response.Listener<String>() {
				@Override
				public void onResponse(String resultJson) {			 
					// Results are appended, so a caller that wants a fresh list must clear
					// projectList first, as every reset path does.
					List<Map<String,Object>> result = JsonUtils2.jsonToMapList(resultJson);					
					loadPending = false;
					PlaneLayoutMgrBaseActivity.this.projectList.addAll(result);
					listAdapter.notifyDataSetChanged();
					loadingDialog.dismiss();					
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					loadPending = false;
					loadingDialog.dismiss();					
					Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}) {
				
	            @Override
	            protected Map<String, String> getParams() throws AuthFailureError {
	                Map<String, String> map = new HashMap<String, String>();     
	                // start and limit come from the base activity's paging state. Empty filter
	                // strings are sent as they are.
	                map.put("start", (PlaneLayoutMgrBaseActivity.this.getStart())+"");
					map.put("limit", PlaneLayoutMgrBaseActivity.this.getLimit()+"");
					map.put("orgId", PlaneLayoutMgrBaseActivity.this.orgId);
					map.put("projectName", projectNameFilter);

					map.put("projectManager", PlaneLayoutMgrBaseActivity.this.projectManagerFilter);
					map.put("schemeType", PlaneLayoutMgrBaseActivity.this.schemeTypeFilter);
                    
	                return map;
	            }
	 
	            /**
	             * Passing some request headers
	             * 
	             */
	            @Override
	            public Map<String, String> getHeaders() throws AuthFailureError {
	                Map<String, String> headers = new HashMap<String, String>();
	                // The session id from AppConfig goes in as a cookie on each request.
	                headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
	                return headers;
	            }
			};    
			// The tag lets onStop's cancelAll(this) find this request.
			stringRequest.setTag(this);
			requestQueue.add(stringRequest);	
			
	}
	
	/**
	 * Maps the chosen spinner position to schemeTypeValues, which relies on both arrays sharing
	 * the same index order.
	 */
	private class SchemeSpinnerListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long arg3) {
			String labelText = parent.getItemAtPosition(position).toString();			
			// The empty label at index 0 sets the filter to "", clearing any earlier choice.
			if(labelText != null){
				PlaneLayoutMgrBaseActivity.this.schemeTypeFilter = schemeTypeValues[position];
			}			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	

	
}
