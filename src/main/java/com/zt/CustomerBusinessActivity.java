/*
 * Shows a paged, expandable list of business records fetched from the server, with a side drawer
 * of customers that filters the list. BusinessLoadTask calls loadBusinesses on a background
 * thread, which fills the shared businessRows list. Under a lock, the task copies those rows and
 * appends them on the UI thread to businessGroups, the same list the adapter displays. Scrolling
 * to the last row while idle advances pageOffset and loads the next page. The refresh menu item
 * and drawer clicks clear businessGroups and restart from offset 0. The customer list loads only
 * on a drawer open while customerLoaded is 0.
 */
package com.zt;

import android.app.ActionBar;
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
import android.widget.AbsListView.OnScrollListener;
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
import com.evtatro.data.SensorRecord;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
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

@SuppressWarnings({ "unchecked", "rawtypes" })
public class CustomerBusinessActivity extends BaseActivity 
                                      implements OnScrollListener{
	
	// Static, so the value outlives this activity instance. It only counts menu toggles; the
	// drawer's own state decides whether the sidebar button opens or closes it.
	private static int sidebarToggle = 1;
	// 0 means the customer list must be fetched on the next drawer open; 1 means it is loaded or a
	// load is running.
	private static int customerLoaded = 0;
	private ExpandableListView businessList;
	private BusinessExpandableAdapter businessAdapter;
	private List<SensorRecord> businessChildren = new ArrayList<SensorRecord>();
	private List<ExtendedRecord> customers = new ArrayList<ExtendedRecord>();
	private LoadingDialog progressDialog;
	private View footerView;
	private Dialog loadingDialog;
	private ListView drawerList;
	private DrawerLayout drawerLayout;
	private CustomerListAdapter drawerAdapter;
	// Scratch list refilled by every loadBusinesses call and also the lock object, so it is shared
	// by all BusinessLoadTask instances.
	private List businessRows = new ArrayList();
	// Reused by every loadCustomers call and returned as-is; CustomerLoadTask copies it into
	// customers before the next load clears it.
	private List customerRows = new ArrayList();
	// The same list instance the adapter holds, so appending here and calling notifyDataSetChanged
	// is what shows new rows.
	private List businessGroups = new ArrayList();
	// Group collapsed when another group is clicked open, so the click listener keeps one group
	// open at a time.
	private int expandedGroup = 0;
	private int clickedGroup = -1;
	// Read by onScrollStateChanged, because an open group adds one child row to the flat row
	// count.
	private boolean groupExpanded = false;
	// One past the last visible flat row position, computed in onScroll.
	private int lastVisibleIndex = 0;
	
	private int firstVisibleItem;
	// Sent as "start"; it advances by pageSize for each further page and is reset to 0 on refresh
	// or a customer pick.
	private int pageOffset = 0;
	private int pageSize = 20;
	private String imageUrl = "";
	// Sent as the "parentId" filter; a drawer click sets it from the chosen customer, and refresh
	// clears it.
	private String parentId = "";
	private String landCity = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	// Each instance holds its own copy of the rows it loaded, so a later load clearing
	// businessRows cannot empty a result that is still waiting for onPostExecute.
	class BusinessLoadTask extends AsyncTask<String, Integer, String>{

		private List loadedRows = new ArrayList();

		@Override
		protected String doInBackground(String... params) {
			// Without the lock, two tasks (e.g. refresh during a page load) could interleave one's
			// clear with the other's fill or copy.
			synchronized (businessRows) {
				try {
					loadBusinesses(pageOffset, pageSize, parentId, landCity);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// On a caught exception, any rows parsed before the failure are still copied and
				// shown.
				loadedRows.addAll(businessRows);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Appends rather than replaces, so pages accumulate; callers that want a fresh list
			// clear businessGroups before starting the task.
			businessGroups.addAll(loadedRows);
			businessAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
		
	}
	
	// Posts start=offset, limit=size and the two filters as a form, then maps each JSON object to
	// a SensorRecord. For example, offset 20 and size 20 ask for the third page of 20 rows. The
	// record fields are reused: id→sensorCode, parentId→sensorName, parentName→sensorModel,
	// city→serialNo, area→minValue, money→maxValue, manager→unitText, takeDate→installDate,
	// note→location, reportDate→calibrationDate, reportMan→owner. The adapter reads these same
	// fields back.
	public void loadBusinesses(int offset, int size, String name, String code) throws JSONException, ParseException, IOException{
		// Cleared first, so businessRows holds only this call's rows; callers read it inside the
		// same synchronized block.
		businessRows.clear();
		String methodName = "getCustomerInformationBusiness";
		Map paras = new HashMap();
		paras.put("start", Integer.valueOf(offset).toString());
		paras.put("limit", Integer.valueOf(size).toString());
		paras.put("parentId", name);
		paras.put("getLandCity", code);
		paras.put("os", "android");
		ServerRequestHelper httpPoster = new ServerRequestHelper();
		String httpResponse = "";
		try {
			httpResponse = httpPoster.postForm(AppConfig.getServerUrl() + "/pad.do?method=" + methodName, paras, 
					AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// If postForm threw, the response is still empty, which is not a JSON array, so the
		// constructor throws JSONException to the caller. A reply of exactly "failure" adds no
		// rows.
		if (!httpResponse.equals("failure")) {
			JSONArray array = new JSONArray(httpResponse);
			for (int i = 0; i < array.length(); i++) {
	            JSONObject jsonObject = (JSONObject) array.get(i);
				// getString throws JSONException if any key is absent, which stops the whole page
				// at that object.
				String tmpId = jsonObject.getString("id");
				String tmpParentId = jsonObject.getString("parentId");
				String tmpParentName = jsonObject.getString("parentName");
				String tmpArea = jsonObject.getString("city");
				String tmpContractArea = jsonObject.getString("area");
				String tmpContractMoney = jsonObject.getString("money");
				String tmpManager = jsonObject.getString("manager");
				String tmpTakeDate = jsonObject.getString("takeDate");
				String tmpNote = jsonObject.getString("note");
				String tmpReportPeople = jsonObject.getString("reportMan");
				String tmpReportTime = jsonObject.getString("reportDate");
				// Both dates must match yyyy-MM-dd or ParseException ends the page.
				Date tmpTakeDateFormat = dateFormat.parse(tmpTakeDate);
				Date tmpReportTimeFormat = dateFormat.parse(tmpReportTime);
				float contractArea = Float.parseFloat(tmpContractArea);
				float contractMoney = Float.parseFloat(tmpContractMoney);
				SensorRecord data = new SensorRecord();
				data.setSensorCode(tmpId);
				data.setSensorName(tmpParentId);
				data.setSensorModel(tmpParentName);
				data.setSerialNo(tmpArea);
				data.setMinValue(contractArea);
				data.setMaxValue(contractMoney);
				data.setUnitText(tmpManager);
				data.setInstallDate(tmpTakeDateFormat);
				data.setLocation(tmpNote);
				data.setCalibrationDate(tmpReportTimeFormat);
				data.setOwner(tmpReportPeople);
				businessRows.add(data);
			}
		}
	}
	
	// Yields the loaded customer list, or null when a checked exception was caught.
	class CustomerLoadTask extends AsyncTask<String, Integer, List>{

		@Override
		protected List doInBackground(String... params) {
			try {
				return loadCustomers();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(List result) {
			// This dialog is the one opened in onDrawerOpened just before this task started.
			loadingDialog.dismiss();
			customers.clear();
			// result is null when loading the customers failed
			if (result != null) {
				customers.addAll(result);
			}
			// An empty result also resets the flag, so the next drawer open tries again.
			if (result == null || result.isEmpty()) {
				customerLoaded = 0;
			}
			drawerAdapter.notifyDataSetChanged();
			progressDialog.dismiss();
			super.onPostExecute(result);
		}
		
	}
	
	// Each ExtendedRecord gets the server id as its name, the name as its code, and the image URL
	// as its extra note. A drawer click later uses the name as parentId. imageUrl ends up holding
	// the last object's URL.
	public List loadCustomers() throws JSONException, ParseException, IOException{
		customerRows.clear();
		String methodName = "getCustomer";
		Map paras = new HashMap();
		paras.put("os", "android");
		ServerRequestHelper httpPoster = new ServerRequestHelper();
		String httpResponse = "";
		try {
			httpResponse = httpPoster.postForm(AppConfig.getServerUrl() + "/pad.do?method=" + methodName, paras, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		} 
		if (!httpResponse.equals("failure")) {
			JSONArray array = new JSONArray(httpResponse);
			for (int i = 0; i < array.length(); i++) {
	            JSONObject jsonObject = (JSONObject) array.get(i);
				String tmpId = jsonObject.getString("id");
				String tmpName = jsonObject.getString("name");
				// The value is discarded, but getString still throws if "num" is missing.
				jsonObject.getString("num");
				imageUrl = jsonObject.getString("imgurl");
				ExtendedRecord data = new ExtendedRecord();
				data.setName(tmpId);
				data.setCode(tmpName);
				data.setExtraNote(imageUrl);
				customerRows.add(data);
			}
		} 
		return customerRows;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerrelations_dynamic_activity);
		// Resetting the static flag makes each new screen fetch customers on its first drawer
		// open.
		customerLoaded = 0;
		
		progressDialog = new LoadingDialog(CustomerBusinessActivity.this);
		// Shown before the first load; BusinessLoadTask.onPostExecute dismisses it.
		progressDialog.show();
		ActionBar actionBar = getActionBar();
		if (actionBar != null){
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		businessList = findViewById(R.id.listViewCustomerDynamic);
		footerView = ((LayoutInflater) CustomerBusinessActivity.this.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
				inflate(R.layout.pull_refresh, null);
		// The footer is added before setAdapter, which older ListView versions require. It stays
		// hidden until scrolling.
		businessList.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		businessAdapter = new BusinessExpandableAdapter(CustomerBusinessActivity.this, businessGroups);
		businessList.setAdapter(businessAdapter);
		businessList.setOnScrollListener(this);

		BusinessLoadTask businessLoadTask = new BusinessLoadTask();
		businessLoadTask.execute("");
		// Returning true consumes the click, so only this code expands or collapses groups.
		// Example: group 2 is open and group 5 is clicked; group 2 collapses, group 5 expands, and
		// expandedGroup becomes 5.
		businessList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                clickedGroup = groupPosition;
                if (businessList.isGroupExpanded(groupPosition)) {
                        businessList.collapseGroup(groupPosition);
                        groupExpanded = false;
                } else{
                    businessList.collapseGroup(expandedGroup);
                    expandedGroup = groupPosition;
                    businessList.expandGroup(groupPosition);
                    groupExpanded = true;
                }
                return true;
            }
        }); 
		
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerList = findViewById(R.id.customer_left_drawer);
		drawerAdapter = new CustomerListAdapter(CustomerBusinessActivity.this, customers);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);	
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener(){

			@Override
			public void onDrawerOpened(View drawerView) {
				// customerLoaded is reset in onCreate and after a failed load, so the customer list
				// is fetched on the first drawer open of each screen and again after a failure.
				if (customerLoaded == 0){
					loadingDialog = ProgressDialog.show(CustomerBusinessActivity.this, 
			                "加载中...", "客户列表");
					CustomerLoadTask customerLoadTask = new CustomerLoadTask();
					customerLoadTask.execute("");
					// Set right after the task starts, so opening the drawer again while the load
					// runs starts no second load.
					customerLoaded = 1;
				}
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
		});
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customer_dynamic_menu, menu);
		// The reflection exceptions are only logged, and the inflated menu is returned either way.
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			helper.showOptionalIcons(menu, true);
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
		// Back is consumed here: app resources are released and the screen closes instead of the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home){
			App.getInstance().releaseResources();
			this.finish();
			return true;
		} else if (itemId == R.id.menu_customer_dynamic_sidebar) {
			// The drawer's real state picks the action, so the button works even after the drawer
			// was swiped open or shut.
			if (!drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.openDrawer(drawerList);
				sidebarToggle = 0;
			} else {
				drawerLayout.closeDrawer(drawerList);
				sidebarToggle += 1;
			}					
			return true;
		}else if (itemId == R.id.menu_customer_dynamic_refresh) {
			// Drops the customer filter and reloads the first page into an emptied list.
			pageOffset = 0;
			parentId = "";
			landCity = "";
			businessGroups.clear();
			progressDialog.show();
			BusinessLoadTask businessLoadTask = new BusinessLoadTask();
			businessLoadTask.execute("");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = visibleItemCount;
		// Example: first visible row 15 with 6 visible rows gives 21, one past the last visible
		// position.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Flat row count = groups + the footer row, + 1 when a group is open, because each group
		// has exactly one child. With 20 groups and none open, that is 21. A lastVisibleIndex of
		// 21 then means the footer is on screen and the page at start=20 is requested.
		int loadedCount = businessAdapter.getGroupCount();
		if (groupExpanded == true){
			loadedCount = loadedCount + 2;
		} else{
			loadedCount = loadedCount + 1;
		}
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && 
				lastVisibleIndex == loadedCount){
			pageOffset +=  pageSize;
			footerView.setVisibility(View.VISIBLE);
			progressDialog.show();
			BusinessLoadTask businessLoadTask = new BusinessLoadTask();
			businessLoadTask.execute("");
		 	// execute returns at once, so the footer is hidden again in this same call while the
		 	// load runs.
		 	footerView.setVisibility(View.GONE);
		 }
		 if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			 footerView.setVisibility(View.VISIBLE);
		 }
	}


	// Every group is one business with exactly one child row, which shows that same record's area,
	// money, manager and note. Each call inflates a new view.
	class BusinessExpandableAdapter extends BaseExpandableListAdapter {
		
		private Context context;
		private List<SensorRecord> businesses;

		public BusinessExpandableAdapter(Context context, List businesses) {
			this.businesses = businesses;
			this.context = context;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The child is the group's own record; childPosition is always 0 since each group has
			// one child.
			return businesses.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View group = View.inflate(context,
					R.layout.customer_businessinfo_layout, null);
			TextView venueAreaTextView = (TextView) group.findViewById(R.id.businessAreaTextview);
			TextView venueMoneyTextView = (TextView) group.findViewById(R.id.businessMoneyTextview);
			TextView venueManagerTextView = (TextView) group.findViewById(R.id.businessManagerTextview);
			TextView venueNoteTextView = (TextView) group.findViewById(R.id.businessNoteTextview);
			venueAreaTextView.setTextColor(Color.parseColor("#0033ff"));
			venueMoneyTextView.setTextColor(Color.parseColor("#0033ff"));
			venueManagerTextView.setTextColor(Color.parseColor("#0033ff"));
            venueNoteTextView.setTextColor(Color.parseColor("#ff0000"));
			
			float contractArea = businesses.get(groupPosition).getMinValue();
			float contractMoney = businesses.get(groupPosition).getMaxValue();
			// Float.toString gives "1500.0" for 1500, and scientific form such as "1.5E7" from
			// 10^7 upward.
			String contractAreaFormat = Float.toString(contractArea);
			String contractMoneyFormat = Float.toString(contractMoney);
			venueAreaTextView.setText(contractAreaFormat);
			venueMoneyTextView.setText(contractMoneyFormat);
			venueManagerTextView.setText(businesses.get(groupPosition).getUnitText());
	        venueNoteTextView.setText(businesses.get(groupPosition).getLocation());
			return group;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return businesses.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return businesses.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View group = View.inflate(context, R.layout.list_item_crm_layout,
					null);
			TextView txtProductName = (TextView) group.findViewById(R.id.textViewMainListItem);
			TextView txtLocation = (TextView) group.findViewById(R.id.textViewSubListItem);
			TextView txtProductId = (TextView) group.findViewById(R.id.textViewListItemId);
	        ImageView detailBtn = (ImageView) group.findViewById(R.id.imageviewRightEnd);
	        
			SensorRecord product = businesses.get(groupPosition);
			txtProductId.setText(product.getSensorCode());
			txtProductName.setText(product.getSensorModel());
			txtProductName.setTextColor(Color.BLACK);
			txtProductName.setTextSize(18);
			txtProductName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			SimpleDateFormat strFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The subtitle shows the city (serialNo) and the take date (installDate) formatted
			// back to yyyy-MM-dd.
			txtLocation.setText("工程所属区域 (城市):" + product.getSerialNo() 
							+ "    承接时间:" + strFormat.format(product.getInstallDate()));
            // The arrow icon follows the expanded state passed in by the list.
            if (isExpanded) {
                detailBtn.setImageResource(R.drawable.open_detail_btn_down_normal);
            } else {
            	detailBtn.setImageResource(R.drawable.open_detail_btn_normal);
            }
			return group;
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

	// Switches the business list to the picked customer and reloads from the first page; landCity
	// is left as it was.
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			businessGroups.clear();
			// The name field holds the server id, which loadCustomers stored there.
			parentId = customers.get(position).getName();
			pageOffset = 0;
			progressDialog.show();
			BusinessLoadTask businessLoadTask = new BusinessLoadTask();
			businessLoadTask.execute("");
			drawerLayout.closeDrawers();
	        footerView.setVisibility(View.GONE);
		}
	}
}
