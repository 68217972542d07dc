/*
 * Shows the report dates of one project, named by the "projectName" intent extra, as an expandable
 * list that loads 20 dates per page and fetches a date's details only when its row is tapped.
 * ReportDateTask runs loadReportDates off the main thread, and its onPostExecute appends the new
 * rows to groups, the list the adapter reads directly. A group tap reads the row's id from its id
 * TextView and starts ProjectDetailTask, which calls loadProjectDetail, stores the result on the
 * tapped wrapper and expands that group while collapsing the one opened before. Scrolling to the
 * footer advances offset and requests the next page. clickedGroup, previousGroup and detailLoaded
 * are shared between the click listener, the detail task and the scroll listener.
 */
package com.zt;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.DetailWrapper;
import com.evtatro.data.InspectionInfo;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportantProjectDetailsActivity extends BaseActivity  implements OnScrollListener{
	private ExpandableListView listView;	
    private ProjectDetailAdapter adapter;
    private LoadingDialog 	loadingDialog;
    /**
     * Staging list for one page of report dates; loadReportDates clears and refills it on each
     * call and returns this same object.
     */
    private List<DetailWrapper> reportDates=new ArrayList<DetailWrapper>();
    /**
     * Rows shown by the list; the adapter holds this same list, so rows appended by ReportDateTask
     * appear after notifyDataSetChanged. Each entry gets its detail only after its group is
     * tapped.
     */
    private List<DetailWrapper> groups= new ArrayList<DetailWrapper>();
    
    private View footerView;
    private int visibleCount;
 
    /**
     * Start index sent to the server for the next page; it is advanced by pageSize before the
     * request on scroll-to-bottom and moved back when that page comes back null or empty.
     */
    private int offset=0;	
	private int pageSize=20;
	
	/**
	 * Group expanded by the last successful detail load; ProjectDetailTask collapses it before
	 * opening the next one, so opening a group closes the one opened before.
	 */
	private int previousGroup=0;
	/**
	 * Position of the last tapped group, -1 until the first tap; ProjectDetailTask applies its
	 * result to whatever position this holds when it finishes.
	 */
	private int clickedGroup=-1;
	
	/**
	 * True while a loaded group's child row is shown; onScrollStateChanged counts that extra row
	 * when it checks for the bottom of the list.
	 */
	private boolean detailLoaded = false;
	private String projectName;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.importantproject_detail_layout_activity); 
	    loadingDialog =new LoadingDialog(this);
	    // The dialog stays up until ReportDateTask's onPostExecute dismisses it.
	    loadingDialog.show();	   
	    listView=(ExpandableListView) findViewById(R.id.expandableListViewImportantProject);
	    
		//初始化尾部
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// The footer is one more row after the groups, which is why the bottom check in
		// onScrollStateChanged adds 1 to the row count.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
	   	              
	    adapter=new ProjectDetailAdapter(this,groups);
	    listView.setAdapter(adapter);
	    listView.setOnScrollListener(this);
	    
	    Intent intent = this.getIntent();
	    projectName = intent.getStringExtra("projectName");
	    // Loads the first page at offset 0 in the background; rows appear only once the task's
	    // onPostExecute appends them.
	    new ReportDateTask().execute(projectName);	    
	    	    
	    this.setTitle(projectName);
	    
	    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long rowId) {				
				
				// Recorded before the async load so ProjectDetailTask knows which wrapper to fill
				// and which group to expand.
				clickedGroup=groupPosition;
				
				if(listView.isGroupExpanded(groupPosition)){
					
					// Collapsing needs no request; the loaded detail stays on the wrapper, but
					// detailLoaded drops so the bottom check no longer counts a child row.
					listView.collapseGroup(groupPosition);
					detailLoaded = false;
										
				}else{
					// The group view puts the wrapper's name, the server id, into this TextView,
					// so the tapped row's id is read back from it.
					TextView textViewId = (TextView) v.findViewById(R.id.textViewListItemId);
					String id=(String)textViewId.getText();
					
				    new ProjectDetailTask().execute(id);	
				    loadingDialog.show();			
				}	
				
				// Returning true consumes the click, so the list never expands a group on its own;
				// expansion happens only in ProjectDetailTask after the detail is set, which
				// getChildView needs.
				return true;
			}
		});
	}
			
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back releases the App's resources before finishing, and returning true stops the
			// default back handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				App theApp = App.getInstance();
				theApp.releaseResources();
				finish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action-bar home button closes the screen the same way as the back key.
			App theApp = App.getInstance();
			theApp.releaseResources();
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount=visibleItemCount;
		// One past the last visible row position; for example, 9 rows shown starting at row 12
		// give 12 + 9 = 21.
		lastVisibleIndex= firstVisibleItem + visibleItemCount;	
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		// The row total includes the footer and, when a detail is open, its one child row: 20
		// groups give 21, or 22 with a detail shown. The page is requested only when scrolling
		// stops with that last row in view.
		int size=groups.size();
		if(detailLoaded){
			size=size+2;
		}else{
			size=size+1;
		}
		
		//判断滚动到底部
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == size) {
			
			// Advanced before the request because loadReportDates reads offset as the start
			// parameter; ReportDateTask moves it back if the page is null or empty.
			offset=offset+pageSize;
			
			footerView.setVisibility(View.VISIBLE);
			loadingDialog.show();
			new ReportDateTask().execute(projectName);			    				
			
			footerView.setVisibility(View.GONE);				
		}
		
		if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){//拖动
            footerView.setVisibility(View.VISIBLE);
        }	 		
	}
    /**
     * Set by onScroll and read by onScrollStateChanged, which compares it with the row count
     * including the footer.
     */
    private int lastVisibleIndex; 
   
    /**
     * Posts the id to getImportantProjectByID and copies eight string fields of the JSON reply
     * onto an InspectionInfo under differently named setters. getChildView reads them back through
     * the matching getters, so both mappings must change together. A missing key makes getString
     * throw JSONException.
     */
    public InspectionInfo loadProjectDetail(String id) 
			throws JSONException, ParseException, IOException{
		
    	InspectionInfo inspection=new InspectionInfo();    	
		ServerRequestHelper requestHelper=new ServerRequestHelper();
		Map<String,String> params = new HashMap<String,String>();
		params.put("os", "android");
		params.put("id", id);
		String results = "";
		try {
			results = requestHelper.postForm(AppConfig.getServerUrl()+"/pad.do?method=getImportantProjectByID", params,AppConfig.getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		// If the request throws, results stays "" and the JSONObject constructor throws, so the
		// task returns null and nothing opens. A "failure" reply throws IOException, with the same
		// result.
		if(results.equals("failure")){
			throw new IOException("failure");
		}
		if(!results.equals("failure")){				
			JSONObject jsonObject=new JSONObject(results);
		
			String buildUnit = jsonObject.getString("buildUnit");
			String chargeMaster=jsonObject.getString("chargeMaster");
			String projectCharge=jsonObject.getString("projectCharge");
			String progressMaster=jsonObject.getString("progressMaster");
			String lastMonthPlan=jsonObject.getString("lastMonthPlan");
			String planExecution=jsonObject.getString("planExecution");
			String reasonFulfill=jsonObject.getString("reasonFulfill");
			String nextMonthPlan=jsonObject.getString("nextMonthPlan");
			
			// buildUnit goes to title, chargeMaster to unit, projectCharge to level,
			// progressMaster to area, lastMonthPlan to remark, planExecution to stage,
			// reasonFulfill to type and nextMonthPlan to status.
			inspection.setTitle(buildUnit);
			inspection.setUnit(chargeMaster);
			inspection.setLevel(projectCharge);
			inspection.setArea(progressMaster);
			inspection.setRemark(lastMonthPlan);
			inspection.setStage(planExecution);
			inspection.setType(reasonFulfill);
			inspection.setStatus(nextMonthPlan);						
		}
		
		return inspection;
				
	}
	
	/**
	 * Posts projectName with start=offset and limit=pageSize (offset 20 sends start "20" and limit
	 * "20") and turns each array element into a wrapper whose name is the row id and whose date is
	 * reportDate parsed as yyyy-MM-dd. A thrown request leaves results empty, so new JSONArray
	 * throws and the task returns null; a "failure" reply skips parsing and returns the emptied
	 * list.
	 */
	public List loadReportDates(String projectName) 
			throws JSONException, ParseException, IOException{
		
		// Cleared first, so a "failure" reply yields an empty list rather than the previous page.
		reportDates.clear();
						
		ServerRequestHelper requestHelper=new ServerRequestHelper();
		Map<String,String> params = new HashMap<String,String>();
		params.put("os", "android");
		params.put("projectName", projectName);
		params.put("start", Integer.valueOf(offset).toString());
		params.put("limit", Integer.valueOf(pageSize).toString());
		String results = "";
		try {
			results = requestHelper.postForm(AppConfig.getServerUrl()+"/pad.do?method=getReportDateByProjectName", params,AppConfig.getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		if(!results.equals("failure")){				
			JSONArray jsonArray=new JSONArray(results);
			DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
			for(int i = 0; i < jsonArray.length(); i++){
				JSONObject jsonObj=(JSONObject)jsonArray.get(i);
				
				String id = jsonObj.getString("id");
				String reportDate = jsonObj.getString("reportDate");
				// parse(String) reads from the start of the text and ignores anything after the
				// day, so a value with a time still parses; text that does not start with a date
				// throws ParseException and the whole page fails.
				Date rDate = dataFormat.parse(reportDate);
				
				DetailWrapper wrapper = new DetailWrapper();
				wrapper.setName(id);
				wrapper.setDate(rDate);
				reportDates.add(wrapper);
			}			
		}
		
		return reportDates;
				
	}
	
	/**
	 * Each group is one report date with exactly one child, the project detail loaded for that
	 * date; views are inflated fresh on every call.
	 */
	class ProjectDetailAdapter extends BaseExpandableListAdapter{
		
		public ProjectDetailAdapter(Context context,List items ) {
			this.items=items;
			this.context=context;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			
			return true;
		}
	
		@Override
		public boolean hasStableIds() {		
			return true;
		}
	
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			
			// getDetail is non-null here because groups are only expanded by ProjectDetailTask
			// after setDetail.
			DetailWrapper wrapper = (DetailWrapper)items.get(groupPosition);
			InspectionInfo inspection = wrapper.getDetail();
						
			View view=View.inflate(context,R.layout.importantproject_detailinfo_item_layout, null);   
		   
		 
		    TextView text= (TextView)view.findViewById(R.id.textviewImportantProjectBuildUnit);   
		    text.setText(inspection.getTitle());
		    text= (TextView)view.findViewById(R.id.textviewImportantProjectChargeMaster);   
		    text.setText(inspection.getUnit());
		    text= (TextView)view.findViewById(R.id.textviewImportantProjectProjectCharge);   
		    text.setText(inspection.getLevel());
		    text= (TextView)view.findViewById(R.id.textviewImportantProjectProgressMaster);   
		    text.setText(inspection.getArea());	
		    text= (TextView)view.findViewById(R.id.textviewImportantProjectLastMonthPlan);   
		    text.setText(inspection.getRemark());
		    text= (TextView)view.findViewById(R.id.textviewImportantProjectPlanExecution);   
		    text.setText(inspection.getStage());
		    text= (TextView)view.findViewById(R.id.textviewImportantProjectReasonFulfill);   
		    text.setText(inspection.getType());   
		    text= (TextView)view.findViewById(R.id.textviewImportantProjectNextMonthPlan);   
		    text.setText(inspection.getStatus());

		    return view;
		}
	
		@Override
		public int getChildrenCount(int groupPosition) {			
			// Always one child: the detail panel for the report date.
			return 1;
		}
	
		@Override
		public Object getChild(int groupPosition, int childPosition) {			
			DetailWrapper wrapper = (DetailWrapper)items.get(groupPosition);
			InspectionInfo inspection = wrapper.getDetail();
			return inspection;
		}
	
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			
			return childPosition;
		}
	
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {	
		
		
			View view=View.inflate(context,R.layout.importantproject_detail_explist_item_layout, null);  
			
			TextView groupTitle= (TextView)view.findViewById(R.id.textViewMainListItem);		
			TextView groupId= (TextView)view.findViewById(R.id.textViewListItemId);	
			ImageView imageview_detil = (ImageView)view.findViewById(R.id.imageviewRightEnd);
			
			DetailWrapper wrapper=(DetailWrapper)items.get(groupPosition);	
									
			Date rDate = wrapper.getDate();
			// SimpleDateFormat copies characters outside A-Z and a-z literally, so the label after
			// the date needs no quotes; a day renders as its yyyy-MM-dd text, a space and that
			// label.
			DateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd 填报信息");
			String rptDate = dataFormat.format(rDate);
								
			groupTitle.setText(rptDate);
			groupTitle.setTextSize(18);
			groupTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END")); 
		
			// Holds the server id that onGroupClick reads back to request the detail.
			groupId.setText(wrapper.getName()); 
				
			// The arrow image follows the expanded state, which the list passes in on each redraw.
			if(isExpanded){
				imageview_detil.setImageResource(R.drawable.open_detail_btn_down_normal);				 
			}else{
				imageview_detil.setImageResource(R.drawable.open_detail_btn_normal);				  
			}  
						
			return view;
		}
	
		@Override
		public int getGroupCount() {			
			return items.size();
		}
	
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
	
		@Override
		public Object getGroup(int groupPosition) {
			return items.get(groupPosition);
		}
		
		private List items;
		private Context context;
	}
	
	/**
	 * Loads one page of report dates; any JSON, date or I/O failure is printed and turns into a
	 * null result.
	 */
	class ReportDateTask extends AsyncTask<String, Integer, List>{
		
		
		@Override
		protected List doInBackground(String... params) {
			
			List reports=null;
			
			try {										
				reports= loadReportDates(params[0]);				
							
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
					
			return reports;			
		}

		@Override
		protected void onPostExecute(List reports) {
			
			loadingDialog.dismiss();
						
			if(reports==null || reports.isEmpty()){
				// The offset was advanced when this page was requested; moving it back lets the
				// next scroll ask for the same page again.
				offset=Math.max(0, offset-pageSize);
			}
			// A null result means the request or parsing failed, while an empty list, as after a
			// "failure" reply, shows no message.
			if(reports==null){
				Toast.makeText(ImportantProjectDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
			if(reports!=null){
				for(int i=0;i<reports.size();i++){
					
					DetailWrapper report = (DetailWrapper)reports.get(i);			
					// Each row gets a fresh wrapper holding only the name and date, apart from the
					// reportDates list that the next load clears; its detail is filled later by
					// ProjectDetailTask.
					DetailWrapper fakeDetail = new DetailWrapper();
					fakeDetail.setName(report.getName());
					fakeDetail.setDate(report.getDate());				
					groups.add(fakeDetail);			
				}
			}
			
			adapter.notifyDataSetChanged();
	
			super.onPostExecute(reports);
		}

	}
	
	
	/**
	 * Fetches one group's detail; failures are printed and yield null, which shows a toast and
	 * leaves the group collapsed.
	 */
	class ProjectDetailTask extends AsyncTask<String, Integer, InspectionInfo>{

		@Override
		protected InspectionInfo doInBackground(String... params) {
			InspectionInfo inspection=null;
			
			try {									
				
				inspection=loadProjectDetail(params[0]);
					
							
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
					
			return inspection;			
		}
		
		@Override
		protected void onPostExecute(InspectionInfo result) {
			loadingDialog.dismiss();			
			if(result==null){
				Toast.makeText(ImportantProjectDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Uses clickedGroup as it is now, which is the last tapped group even if several taps
			// happened during the load.
			DetailWrapper wrapper=groups.get(clickedGroup);
			wrapper.setDetail(result);		
			adapter.notifyDataSetChanged();
			// Expands the new group, collapses the previously opened one, then expands the new one
			// again with animation; when both are the same group, the last call undoes the
			// collapse. For example, previousGroup 0 and clickedGroup 3 leave only group 3 open.
			listView.expandGroup(clickedGroup);			
			listView.collapseGroup(previousGroup);
			listView.expandGroup(clickedGroup, true);
		    previousGroup=clickedGroup;
		    // Tells the scroll check to count the child row shown below the expanded group.
		    detailLoaded = true;
			
			super.onPostExecute(result);
		}		
	}
}
