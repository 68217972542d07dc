/*
 * Shows a paged, expandable list of records fetched from the server, where each group row has one
 * detail child, beside a side drawer of customers that filters the list. DynamicLoadTask fetches
 * one page on a background thread through loadDynamicInfo. Its onPostExecute then appends that
 * page to dynamicInfoLists, which the adapter displays directly. The shared fields start, limit,
 * parentId, getLandCity and the two dates form the query. Refresh resets them, choosing a drawer
 * customer sets parentId, and scrolling to the last row advances start by limit. CustomerLoadTask
 * fills the drawer's customers list on the first drawer opening in this instance, and again only
 * if that load failed.
 */
package com.zt;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.CustomerListAdapter;
import com.evtatro.data.ExtendedRecord;
import com.evtatro.data.ProjectDetail2;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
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

public class CustomerDynamicActivity extends BaseActivity implements AbsListView.OnScrollListener {
	/**
	 * Both flags are static. customerListLoaded is reset in onCreate, so only drawerOpenFlag keeps
	 * its value across instances of this activity for the life of the process.
	 */
	private static int drawerOpenFlag = 1;
	private static int customerListLoaded = 0;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private CustomerListAdapter adapterClient;
	private View footerView;
	private Dialog progressDialog;
	/**
	 * Drawer data. Each record's name holds the server id and its code holds the customer name, as
	 * loadCustomers fills them. The drawer adapter and the item click listener both index into
	 * this list by position.
	 */
	private List<ExtendedRecord> customers = new ArrayList<ExtendedRecord>();
	/**
	 * DynamicLoadTask also synchronizes on this list, so one task's refill and copy finish before
	 * another task can clear it.
	 */
	private List result = new ArrayList();
	private String filterText;
	/**
	 * Ends up holding the image URL of the last customer parsed by loadCustomers; each record also
	 * carries its own URL in extraNote.
	 */
	private String imgURL = "";
	private int visibleItemCount;
	private ExpandableListView listViewDynamicList;
	/**
	 * Rows shown by dynamicInfoAdapter, which holds this same list. Clearing it or calling addAll
	 * here changes what is shown after the next notifyDataSetChanged.
	 */
	private List dynamicInfoLists = new ArrayList();
	private DynamicExpandableAdapter dynamicInfoAdapter;
	/**
	 * Group that onGroupClick last expanded. It is collapsed before another group opens, so clicks
	 * leave at most one group expanded.
	 */
	private int lastGroup = 0;
	private int clicked = -1;
	/**
	 * True while the last clicked group is expanded; onScrollStateChanged then counts that group's
	 * child row when working out the last list position.
	 */
	private boolean isExpend = false;
	private LoadingDialog ploadingDialog;
	/**
	 * One past the last visible list position, as set by onScroll.
	 */
	private int lastItem = 0;
	/**
	 * start is the paging offset sent to the server and limit is the page size. Each end-of-list
	 * scroll adds limit to start, giving 0, 20, 40 and so on.
	 */
	private int start = 0;
	private int limit = 20;
	/**
	 * Filters sent with each page request. Refresh resets them to empty strings and null dates.
	 */
	private String parentId = "";
	private String getLandCity = "";
	private Date getLandDateBegin;
	private Date getLandDateEnd;
	/**
	 * Parses the server's date strings on DynamicLoadTask's background thread.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Runs on DynamicLoadTask's background thread. It only refills the shared result list; the
	 * task copies that list under its lock, and onPostExecute appends the copy on the UI thread.
	 */
	public void loadDynamicInfo(int start, int limit, String parentId, String getLandCity, Date getLandDateBegin, Date getLandDateEnd) throws JSONException, ParseException, IOException{
		// loadCustomers fills its own list, not this one. Whoever reads it must do so
		// after the task that filled it has finished.
		result.clear();
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		String resultMessage = "";
		Map<String, Object> map = new HashMap<String, Object>();
		// start and limit go as decimal strings. The two dates go as Date objects and stay null
		// after a refresh.
		map.put("start", (new Integer(start)).toString());
		map.put("limit", (new Integer(limit)).toString());
		map.put("parentId", parentId);
		map.put("getLandCity", getLandCity);
		map.put("getLandDateBegin", getLandDateBegin);
		map.put("getLandDateEnd", getLandDateEnd);
		map.put("os", "android");
		try {
			resultMessage = requestHelper.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=getCustomerInformationDynamic", map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string is not valid JSON, so a request that threw also ends in
			// JSONException at the parse below.
			resultMessage = "";
		}
		// The literal reply "failure" (a failed request) reaches the caller as IOException. Any
		// other reply is parsed as a JSON array, and a parse error reaches the caller as
		// JSONException.
		if(!resultMessage.equals("failure")){
			JSONArray dynamicArray = new JSONArray(resultMessage);
			for(int i=0; i<dynamicArray.length(); i++){
				JSONObject o = (JSONObject)dynamicArray.get(i);
				String id = o.getString("id");
				String myParentId = o.getString("parentId");
				String myParentName = o.getString("parentName");
				String theDate = o.getString("theDate");
				String myGetLandCity = o.getString("getLandCity");
				String myGetLandDate = o.getString("getLandDate");
				String myLandArea = o.getString("landArea");
				String myLandPrices = o.getString("landPrices");
				String otherInfo = o.getString("otherInfo");
				String dynamic = o.getString("dynamic");
				String reportMan = o.getString("reportMan");
				String reportDate = o.getString("reportDate");
				Date myTheDate = null;
				Date myMyGetLandDate = null;
				Date myReportDate;
				// theDate and getLandDate may be empty and then stay null. reportDate must parse,
				// or ParseException ends the whole page; the task then copies nothing, so none of
				// the page is shown.
				if(!theDate.isEmpty()){
					myTheDate = sdf.parse(theDate);
				}
				if(!myGetLandDate.isEmpty()){
					myMyGetLandDate = sdf.parse(myGetLandDate);
				}
				myReportDate = sdf.parse(reportDate);
				// Area and price are parsed as floats and stored in the width and height fields,
				// which the child view prints back.
				float landArea = Float.parseFloat(myLandArea);
				float landPrices = Float.parseFloat(myLandPrices);
				// Server fields go into ProjectDetail2 under other names: id to code, parentId to
				// title, parentName to unit, getLandCity to typeName, getLandDate to publishDate,
				// otherInfo to remark, dynamic to category, reportMan to owner and reportDate to
				// createDate. The adapter reads them back by these names.
				ProjectDetail2 projectDetail2 = new ProjectDetail2();
				projectDetail2.setCode(id);
				projectDetail2.setTitle(myParentId);
				projectDetail2.setUnit(myParentName);
				projectDetail2.setUpdateDate(myTheDate);
				projectDetail2.setTypeName(myGetLandCity);
				projectDetail2.setPublishDate(myMyGetLandDate);
				projectDetail2.setWidth(landArea);
				projectDetail2.setHeight(landPrices);
				projectDetail2.setRemark(otherInfo);
				projectDetail2.setCategory(dynamic);
				projectDetail2.setOwner(reportMan);
				projectDetail2.setCreateDate(myReportDate);
				result.add(projectDetail2);
			}
		} else {
			throw new IOException(resultMessage);
		}
	}
	
	/**
	 * Fetches the customer list into a new list on the calling thread. A literal failure reply
	 * gives an empty list rather than an exception. An empty reply left by a failed request throws
	 * JSONException, which CustomerLoadTask turns into null.
	 */
	public List loadCustomers() throws JSONException, ParseException, IOException {
		List result = new ArrayList();
		ServerRequestHelper helper = new ServerRequestHelper();
		String list = "";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("os", "android");
		try {
			list = helper.postFormObjects(AppConfig.getServerUrl() + "/pad.do?method=getCustomer", map, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			list = "";
		}
		if(!list.equals("failure")){
			JSONArray customers = new JSONArray(list);
			for(int i=0; i<customers.length(); i++){
				JSONObject o = (JSONObject)customers.get(i);
				String id = o.getString("id");
				String name = o.getString("name");
				String num = o.getString("num");
				imgURL = o.getString("imgurl");
				ExtendedRecord record = new ExtendedRecord();
				// The id goes into name and the display name into code. DrawerItemClickListener
				// reads getName back as the parentId filter.
				record.setName(id);
				record.setCode(name);
				record.setExtraNote(imgURL);
				result.add(record);
			}
		}
		return result;
	}
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset so that this new instance loads the drawer list on its first opening.
		customerListLoaded = 0;
		setContentView(R.layout.customerrelations_dynamic_activity);
		// Shown until a task's onPostExecute dismisses it; the first DynamicLoadTask is started
		// below.
		this.ploadingDialog = new LoadingDialog(CustomerDynamicActivity.this);
		ploadingDialog.show();
		listViewDynamicList = (ExpandableListView)findViewById(R.id.listViewCustomerDynamic);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// Once added, the footer counts as an extra list position even while GONE, and
		// onScrollStateChanged relies on that count.
		listViewDynamicList.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		dynamicInfoAdapter = new DynamicExpandableAdapter(this, dynamicInfoLists);
		listViewDynamicList.setAdapter(dynamicInfoAdapter);
		listViewDynamicList.setOnScrollListener(this);
		// First page: start 0 and no filters.
		DynamicLoadTask asyncTask = new DynamicLoadTask();
		asyncTask.execute("");
		
		listViewDynamicList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				clicked = groupPosition;
	            boolean isExpand = listViewDynamicList.isGroupExpanded(groupPosition);
	            if (isExpand) {
                    listViewDynamicList.collapseGroup(groupPosition);
                    isExpend = false;
               } else {
            	   // Accordion behaviour: the previously expanded group is collapsed first, so
            	   // expanding group 3 after group 1 leaves only group 3 open.
            	   listViewDynamicList.collapseGroup(lastGroup);
            	   lastGroup = groupPosition;
		           listViewDynamicList.expandGroup(groupPosition);
		           isExpend = true;
               } // 展开被选的group

	            // Marks the click as handled, so the list does not toggle the group a second time.
	            return true;
			}	
		});
		
	    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Set up the drawer.
        drawerList = (ListView) findViewById(R.id.customer_left_drawer);
        // The drawer adapter wraps customers itself, so CustomerLoadTask refills that list in
        // place and then calls notifyDataSetChanged.
        adapterClient = new CustomerListAdapter(CustomerDynamicActivity.this, customers);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// the customer list is only loaded the first time the drawer opens
				if(customerListLoaded == 0){
					// progressDialog exists only from this point on, and CustomerLoadTask's
					// onPostExecute dismisses it.
					progressDialog = ProgressDialog.show(CustomerDynamicActivity.this, "加载中...", "客户列表");
					CustomerLoadTask asyncTask = new CustomerLoadTask();
					asyncTask.execute("");
					// Set before the task finishes, so opening the drawer again during the load
					// starts no second request. CustomerLoadTask clears the flag if the load
					// fails.
					customerListLoaded = 1;
			    }
			}
			
			@Override
			public void onDrawerClosed(View view) {
			    
			}
        	

		});
        drawerList.setAdapter(adapterClient);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customer_dynamic_menu, menu);
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		try {
			// Reflection errors from showOptionalIcons are only logged, and the menu is returned
			// either way.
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
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back releases app resources through App before finishing. Returning true keeps the
			// default back handling from running as well.
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// The home button behaves the same as the back key.
		if(id == android.R.id.home){
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}else if(id == R.id.menu_customer_dynamic_sidebar){
			// drawerOpenFlag toggles between 1 (closed) and 0 (open). Only menu presses change it;
			// the drawer listener does not. The drawer's own state decides which way to go.
			if(!drawerLayout.isDrawerOpen(drawerList)){
				drawerLayout.openDrawer(drawerList);
				drawerOpenFlag = 0;
			}else{
				drawerLayout.closeDrawer(drawerList);
				drawerOpenFlag++;
			}
			return true;
		}else if(id == R.id.menu_customer_dynamic_refresh){
			// Refresh drops the customer filter and paging, clears the rows and loads the first
			// unfiltered page. The list redraws when the task's onPostExecute notifies the
			// adapter.
			start = 0;
			parentId = "";
			getLandCity = "";
			getLandDateBegin = null;
			getLandDateEnd = null;
			dynamicInfoLists.clear();
			ploadingDialog.show();
			DynamicLoadTask asyncTask = new DynamicLoadTask();
			asyncTask.execute("");
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Loads the drawer's customers off the UI thread. A null result from doInBackground means the
	 * load failed.
	 */
	class CustomerLoadTask extends AsyncTask<String, Integer, List>{

		@Override
		protected List doInBackground(String... params) {
			try {
				return loadCustomers();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}   catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(List result){
			// Both dialogs are dismissed, whichever of them is showing.
			progressDialog.dismiss();
			ploadingDialog.dismiss();
			customers.clear();
			if (result != null) {
				customers.addAll(result);
			} else {
				// After a failed load the drawer stays empty, and the cleared flag makes the next
				// drawer opening try again.
				customerListLoaded = 0;
			}
			adapterClient.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Fetches one page using the activity's start, limit and filter fields as they stand when
	 * doInBackground runs, then appends that page on the UI thread. Returns an empty string on
	 * success and null on any caught failure.
	 */
	class DynamicLoadTask extends AsyncTask<String, Integer, String>{
		
		/**
		 * Per-task copy of the page, so the append in onPostExecute does not depend on result,
		 * which a later task may clear.
		 */
		private List loadedRows = new ArrayList();

		@Override
		protected String doInBackground(String... params) {
			synchronized (result) {
				try {
					loadDynamicInfo(start, limit, parentId, getLandCity, getLandDateBegin, getLandDateEnd);
					loadedRows.addAll(result);
					return "";
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result){
			ploadingDialog.dismiss();
			// Here result is the String parameter, which hides the activity's list of the same
			// name.
			if (result != null) {
				dynamicInfoLists.addAll(loadedRows);
			} else if (start >= limit) {
				start -= limit;
			}
			dynamicInfoAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

	}

	/**
	 * Shows each record as a group whose single child repeats the same record's area, price,
	 * remark and dynamic text. Every row view is inflated fresh.
	 */
	class DynamicExpandableAdapter extends BaseExpandableListAdapter
	{
		private List<ProjectDetail2> list;
		private Context context;
		public DynamicExpandableAdapter(Context context, List list2){
			this.list = list2;
			this.context = context;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// childPosition is ignored because each group has exactly one child: the group's own
			// record.
			return  this.list.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view1 = View.inflate(context, R.layout.customer_detailinfo_layout, null);
			TextView areaText = (TextView)view1.findViewById(R.id.dynamicLandAreaTextview);
			TextView pricesText = (TextView)view1.findViewById(R.id.dynamicLandPricesTextview);
			TextView remarkText = (TextView)view1.findViewById(R.id.dynamicOtherTextview);
			float width = this.list.get(groupPosition).getWidth();
			float height = this.list.get(groupPosition).getHeight();
			String widthStr = Float.toString(width); 
			String heightStr =  Float.toString(height);
			// Float.toString prints values such as 1200.5, and switches to forms such as 1.0E7
			// from ten million upward.
			areaText.setText(widthStr);
			pricesText.setText(heightStr);
			remarkText.setText(this.list.get(groupPosition).getRemark());
			TextView dynamicText = (TextView)view1.findViewById(R.id.tvCustomerDynamicDetails);
			dynamicText.setText(this.list.get(groupPosition).getCategory());
			return view1;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this.list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which shift when the list is cleared, hence hasStableIds
			// returns false.
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 添加外部布局
            View view = View.inflate(context, R.layout.list_item_crm_layout, null);
            TextView textViewMainListItem = (TextView)view.findViewById(R.id.textViewMainListItem);
            TextView textViewSubListItem = (TextView)view.findViewById(R.id.textViewSubListItem);
            TextView textViewListItemId = (TextView)view.findViewById(R.id.textViewListItemId);
            ImageView iView = (ImageView) view.findViewById(R.id.imageviewRightEnd);
            ProjectDetail2 projectDetail = this.list.get(groupPosition);
            
            textViewListItemId.setText(projectDetail.getCode());
            textViewMainListItem.setText(projectDetail.getUnit());
            textViewMainListItem.setTextColor(Color.BLACK);
            textViewMainListItem.setTextSize(18f);
	        textViewMainListItem.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            String showListItem1 = projectDetail.getTypeName();
            Date showListItem2 = projectDetail.getPublishDate();
            DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            // A record with no land date shows nothing after the date label instead of failing.
            String showListItem2Str = (showListItem2 == null) ? "" : dateFormat.format(showListItem2);
            textViewSubListItem.setText("拿地城市:" + showListItem1 + "    " + "拿地时间:" + showListItem2Str);
            // The arrow icon follows the expanded state that the list passes in.
            if(isExpanded)
    	    {
            	iView.setImageResource(R.drawable.open_detail_btn_down_normal);
    	    }else{
    	    	iView.setImageResource(R.drawable.open_detail_btn_normal);
    	    }
            
            return view;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	/**
	 * Choosing a customer restarts paging at 0 with that customer's id as parentId. The city and
	 * date filters keep their current values.
	 */
	class DrawerItemClickListener implements android.widget.AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            onCustomerSelected(position);
            // The rows are cleared now, but the list redraws only when the new page arrives.
            dynamicInfoLists.clear();
            parentId = customers.get(position).getName();
            start = 0;
            ploadingDialog.show();
    		DynamicLoadTask asyncTask = new DynamicLoadTask();
    		asyncTask.execute("");
            drawerLayout.closeDrawers();
            footerView.setVisibility(View.GONE);
		}
	}
	
	private void onCustomerSelected(int position){
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleCount, int totalItemCount) {
		visibleItemCount = visibleCount;
		// With 20 groups and none expanded, the footer makes 21 positions, and lastItem reaches 21
		// when the footer is visible at the bottom.
		lastItem = firstVisibleItem + visibleCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int totalItemCount = dynamicInfoAdapter.getGroupCount();
		// one extra row for the footer, plus the child row of an expanded group
		int itemLastIndex = (isExpend)?totalItemCount+2:totalItemCount+1;
		// More rows are loaded only when scrolling has stopped with the footer at the bottom. For
		// example, 20 groups with one expanded gives itemLastIndex 22, and lastItem must equal 22.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == itemLastIndex) {
			// start moves before the task runs so that the task requests the next page;
			// DynamicLoadTask steps it back if that load fails.
			start += limit;
			footerView.setVisibility(View.VISIBLE);
			//进行数据加载
			ploadingDialog.show();
    		DynamicLoadTask asyncTask = new DynamicLoadTask();
    		asyncTask.execute("");
			footerView.setVisibility(View.GONE);
		}
		// Touch scrolling shows the footer, and the idle branch above hides it again after
		// starting a load.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
			footerView.setVisibility(View.VISIBLE);
		}

	}

}
