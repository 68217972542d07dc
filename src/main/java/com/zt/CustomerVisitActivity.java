/*
 * Shows a paged, expandable list of customer visits loaded from the server, with a side drawer of
 * customers that filters the visits to one customer. VisitLoadTask calls loadVisits, which fills
 * the shared arrayList. The task copies that list and appends the rows to visitList, which
 * VisitListAdapter draws. The fields start, limit and parentId form the shared query state:
 * scrolling to the end adds limit to start, while picking a customer or refreshing resets start to
 * 0 and clears visitList first. The customer list is loaded by CustomerLoadTask through
 * loadCustomers when the drawer first opens after onCreate.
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
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.CustomerListAdapter;
import com.evtatro.data.ExtendedRecord;
import com.evtatro.data.ProjectSummary;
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

/**
 * 客户访问页面
 */
public class CustomerVisitActivity extends BaseActivity implements AbsListView.OnScrollListener{
	private ExpandableListView visitListView;
	private View footView;
	private VisitListAdapter adapter;
	private DrawerLayout drawerLayout;//自定义的抽屉布局
	private ListView customerListView;//抽屉布局中的客户列表 
	private Dialog dialog;
	private CustomerListAdapter customerAdapter;
	/**
	 * Static, so every instance shares its value. A value of 1 means the menu button opens the
	 * drawer next, and 0 means it closes it. The drawer listener sets the same values when the
	 * user swipes the drawer, so the two stay in step.
	 */
	private static int drawerToggle=1;
	/**
	 * Reset in onCreate, so each instance of this activity requests the customer list the first
	 * time its drawer opens.
	 */
	private static int firstLoad=0;
	private int visibleCount;
	private LoadingDialog ld;
	private List<ProjectSummary> visitItems=new ArrayList<ProjectSummary>();
	private List<ExtendedRecord> customers=new ArrayList<ExtendedRecord>();
	/**
	 * Worker-thread buffer that loadCustomers refills and returns; CustomerLoadTask copies it into
	 * customers on the UI thread.
	 */
	private List temps=new ArrayList();
	/**
	 * Holds one page of visits. loadVisits clears and fills it while VisitLoadTask holds the lock
	 * on this list.
	 */
	private List arrayList=new ArrayList();
	/**
	 * Rows drawn by the adapter; each loaded page is appended, so the list grows as the user
	 * scrolls.
	 */
	private List visitList=new ArrayList();
	private int preGroupIndex=0;//存放上一次展开的组的下标
	private int nowGroupIndex=-1;
	private String imgurl="";
	private int lastVisiableIndex=0;//listview中可见部分最后一项的下标 
	private boolean flag=false;//标记分组是否展开
	/**
	 * Offset of the page requested next; with limit 20 the offsets run 0, 20, 40 and so on.
	 */
	private int start=0;
	private int limit=20;
	/**
	 * Customer id filter sent with each visit request; a refresh sets it back to empty.
	 */
	private String parentId="";
	private String keywords="";
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Draws each visit as a group with exactly one child row, which shows the visit title and the
	 * people present, read from the same ProjectSummary as its group.
	 */
	class VisitListAdapter extends BaseExpandableListAdapter{
		private List<ProjectSummary> visitList;
		private Context context;
		public VisitListAdapter(Context context,List visitList){
			this.visitList=visitList;
			this.context=context;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
			View v=View.inflate(context,R.layout.customer_visitinfo_layout, null);
			TextView visitTextView=(TextView)v.findViewById(R.id.visitTitleTextView);
			TextView visitPersonTextView=(TextView)v.findViewById(R.id.visitManTextview);
			visitTextView.setTextColor(Color.parseColor("#0033ff"));
			visitPersonTextView.setTextColor(Color.parseColor("#0033ff"));
			// The child reads from its group's row, so childPosition plays no part in what is
			// shown.
			visitTextView.setText(visitList.get(groupPosition).getTypeName());
			visitPersonTextView.setText(visitList.get(groupPosition).getRemark());
			return v;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return visitItems.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return visitList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return visitList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v=View.inflate(context, R.layout.list_item_crm_layout, null);
			TextView textView=(TextView)v.findViewById(R.id.textViewMainListItem);
			TextView subTextView=(TextView)v.findViewById(R.id.textViewSubListItem);
			TextView idTextView=(TextView)v.findViewById(R.id.textViewListItemId);
			ImageView img=(ImageView)v.findViewById(R.id.imageviewRightEnd);
			ProjectSummary visit=visitList.get(groupPosition);
			// The visit id goes into the id text view and the customer name into the main line,
			// matching the way loadVisits filled the ProjectSummary.
			idTextView.setText(visit.getName());
			textView.setText(visit.getUnit());
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(18);
			textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			subTextView.setText("拜访时间:"+sdf.format(visit.getCreateDate())+"   发布日期："+sdf.format(visit.getUpdateDate()));
			// The arrow image follows the expansion state that the group click listener sets.
			if(isExpanded)
				img.setImageResource(R.drawable.open_detail_btn_down_normal);
			else 
				img.setImageResource(R.drawable.open_detail_btn_normal);
			return v;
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
	/*
	 * 从服务器加载数据
	 */
    public void loadVisits(int start,int limit,String parentId) throws JSONException, ParseException, IOException{
    	// Runs on the worker thread and empties the page buffer first, so arrayList holds only
    	// this page. Every JSON object must carry all eight fields, or getString throws
    	// JSONException. Both dates must parse as yyyy-MM-dd, or ParseException is thrown.
    	arrayList.clear();
    	ServerRequestHelper helper=new ServerRequestHelper();
    	Map<String, String> map=new HashMap<String, String>();
    	map.put("start", Integer.valueOf(start).toString());
    	map.put("limit", Integer.valueOf(limit).toString());
    	map.put("parentId", parentId);
    	map.put("os", "android");
    	String result="";
    	try {
			result=helper.postForm(AppConfig.getBaseUrl()+"/pad.do?method=getCustomerInformationVisit",map,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The server answers with the literal text "failure" when it fails, which is thrown as
		// IOException. If postForm threw, result stays empty and the JSONArray constructor throws
		// JSONException. VisitLoadTask catches both.
		if(!result.equals("failure")){
			JSONArray array=new JSONArray(result);
			for(int i=0;i<array.length();++i){
				JSONObject jobj=(JSONObject)array.get(i);
				String id=jobj.getString("id");
				String pId=jobj.getString("parentId");
				String pName=jobj.getString("parentName");
				String visitDate=jobj.getString("visitDate");
				String visitTitle=jobj.getString("visitTitle");
				String presentMan=jobj.getString("presentMan");
				String reportMan=jobj.getString("reportMan");
				String reportDate=jobj.getString("reportDate");
				// Uses the activity's sdf from the worker thread, while the adapter builds its own
				// formatter on the UI thread.
				Date vDate=sdf.parse(visitDate);
				Date rDate=sdf.parse(reportDate);
				ProjectSummary visit=new ProjectSummary();
				visit.setName(id);//id
				visit.setCode(pId);//客户id
				visit.setUnit(pName);//客户名称
				visit.setCreateDate(vDate);//拜访日期
				visit.setTypeName(visitTitle);//拜访标题
				visit.setRemark(presentMan);//在场人员
				visit.setUpdateDate(rDate);//发布日期
				visit.setOwner(reportMan);//提交人员
				arrayList.add(visit);
			}
		} else {
			throw new IOException(result);
		}
    }
    /*
     * 从服务器加载客户列表
     */
    public List loadCustomers() throws JSONException, ParseException, IOException{
    	// Follows the same request pattern as loadVisits, but a failure reply is not thrown here.
    	// The method returns the emptied temps list, so the drawer simply shows no customers. Each
    	// call returns the same list object.
    	temps.clear();
    	ServerRequestHelper helper=new ServerRequestHelper();
		Map<String, String> map=new HashMap<String, String>();
		map.put("os", "android");
    	String result="";
		try {
			result=helper.postForm(AppConfig.getBaseUrl()+"/pad.do?method=getCustomer", map,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(!result.equals("failure")){
			JSONArray array=new JSONArray(result);
			for(int i=0;i<array.length();++i){
				JSONObject jsonObj=(JSONObject)array.get(i);
					String id=jsonObj.getString("id");
					String name=jsonObj.getString("name");
					jsonObj.getString("num");
					// The imgurl field is overwritten on each row and ends up holding the last
					// customer's url; each record also keeps its own copy in extraNote.
					imgurl=jsonObj.getString("imgurl");
					ExtendedRecord e=new ExtendedRecord();
					// The customer id is stored as the record's name, which the drawer click
					// handler later reads back as parentId.
					e.setName(id);//id
					e.setCode(name);//客户名称
					e.setExtraNote(imgurl);//图片url
					temps.add(e);
			}
		}
    	return temps;    	
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerrelations_dynamic_activity);
		// The loading dialog covers the first page request and is dismissed in
		// VisitLoadTask.onPostExecute.
		ld=new LoadingDialog(this);
		firstLoad=0;
		ld.show();
		visitListView=(ExpandableListView)findViewById(R.id.listViewCustomerDynamic);
		footView=LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// The footer is added before setAdapter, which ListView required on older Android
		// versions. It starts hidden, and the scroll handler shows it while the user drags.
		visitListView.addFooterView(footView);
		footView.setVisibility(View.GONE);
		adapter=new VisitListAdapter(this, visitList);
		visitListView.setAdapter(adapter);
		visitListView.setOnScrollListener(this);
		// Requests the first page with start 0 and an empty parentId.
		VisitLoadTask loadTask=new VisitLoadTask();
		loadTask.execute("");
		//为列表设置点击监听事件
		visitListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Keeps at most one group open: clicking an open group collapses it; otherwise the
			// previously opened group collapses before this one expands. Returning true stops the
			// view from toggling the group a second time. flag records whether a group is open,
			// which the row count in onScrollStateChanged uses.
			public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2, long arg3) {
				nowGroupIndex=arg2;//记录当前点击的组下标
				if(visitListView.isGroupExpanded(arg2)){
					visitListView.collapseGroup(arg2);
					flag=false;
				}
				else{
					visitListView.collapseGroup(preGroupIndex);
					preGroupIndex=arg2;
					visitListView.expandGroup(arg2);
					flag=true;
				}
				return true;//表示已经处理掉点击事件
			}
		});
		drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        customerListView=(ListView)findViewById(R.id.customer_left_drawer);
        customerAdapter=new CustomerListAdapter(this, customers);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {}
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {}
			@Override
			public void onDrawerOpened(View drawerView) {
				// Also set when the drawer is swiped open, so the next menu tap closes it.
				drawerToggle=0;
				//首次打开抽屉时加载客户列表
				if(firstLoad==0){
					// Only the first opening after onCreate requests customers. firstLoad then
					// stays 1, so later openings reuse the loaded list.
					dialog=ProgressDialog.show(CustomerVisitActivity.this, "加载中...", "客户列表");
					CustomerLoadTask customerLoadTask=new CustomerLoadTask();
					customerLoadTask.execute("");
					firstLoad=1;
				}				
			}
			@Override
			public void onDrawerClosed(View drawerView){
				drawerToggle=1;
			}
		});
        customerListView.setAdapter(customerAdapter);
        //为自定义抽屉中的listview设置点击监听事件
        customerListView.setOnItemClickListener(new CustomerItemClickListener());
	}
    /*
     * 加载客户列表的异步任务
     */
    class CustomerLoadTask extends AsyncTask<String, Integer, List>{
		@Override
		protected List doInBackground(String... arg0) {
			// Each parse or I/O failure is only logged and reported as null, which onPostExecute
			// treats as an empty list.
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
			// Dismisses the drawer's progress dialog and also the main loading dialog. It then
			// replaces the contents of customers in place, so the adapter, which was given that
			// same list, sees the new rows.
			dialog.dismiss();
			customers.clear();
			if(result!=null)
				customers.addAll(result);
			customerAdapter.notifyDataSetChanged();
			ld.dismiss();
			super.onPostExecute(result);
		}
    	
    }
	/*
	 * 加载客户拜访数据的异步任务类
	 */
	class  VisitLoadTask extends AsyncTask<String, Integer, String>{
		/**
		 * A per-task copy of the page, so a later task refilling arrayList cannot change the rows
		 * this task hands to the UI thread.
		 */
		private List loadedRows=new ArrayList();
		@Override
		protected String doInBackground(String... arg0) {
			// The lock keeps overlapping tasks from clearing and refilling the shared buffer while
			// another task is filling or copying it.
			synchronized(arrayList){
				try {
					loadVisits(start,limit,parentId);
				} catch (JSONException e) {
					e.printStackTrace();
					// Any non-null return marks the load as failed for onPostExecute.
					return "error";
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					return "error";
				}
				loadedRows.addAll(arrayList);
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			ld.dismiss();
			// On failure the copied rows are dropped and start steps back one page, so the next
			// scroll to the end asks for the same page again. For example, start 40 with limit 20
			// goes back to 20, while start 0 is left unchanged.
			if(result!=null){
				loadedRows.clear();
				if(start>=limit)
					start=start-limit;
				Toast.makeText(CustomerVisitActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
			// This runs on the UI thread after the worker has copied its page into loadedRows.
			visitList.addAll(loadedRows);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.customer_dynamic_menu, menu);
		//将menu中icon默认添加不显示到菜单面板显示出来
		ServerRequestHelper helper=new ServerRequestHelper();
		// The helper call can throw the reflection exceptions listed below. Each is only logged,
		// so the menu is still shown with its items.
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back releases the application-wide resources and finishes, in place of the default
			// back handling.
			App app=App.getInstance();
			app.releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id=item.getItemId();
		if(id==android.R.id.home){
			App app=App.getInstance();
			app.releaseResources();
			finish();
			return true;
		}
		if(id==R.id.menu_customer_dynamic_sidebar){
			// Opens the drawer when the value is above 0 and sets it to 0; otherwise it closes the
			// drawer and counts back up to 1.
			if(drawerToggle>0){
				drawerLayout.openDrawer(customerListView);
				drawerToggle=0;
			}
			else {
				drawerLayout.closeDrawer(customerListView);
				drawerToggle++;
			}
			return true;
		}else if(id==R.id.menu_customer_dynamic_refresh){
			// Refresh drops the customer filter and restarts from the first page with an emptied
			// list.
			start=0;
			parentId="";
			keywords="";
			visitList.clear();
			adapter.notifyDataSetChanged();
			ld.show();
			VisitLoadTask t=new VisitLoadTask();
			t.execute("");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scroState) {
		// Counts the rows in the list: the groups, plus the footer, plus one child row when a
		// group is open. For example, 20 groups with none open gives 21. If the first visible row
		// is 15 and 6 rows are visible, lastVisiableIndex is 21, so when scrolling stops the page
		// with start 20 is requested.
		int itemCount=adapter.getGroupCount();
		if(flag==true)
			itemCount=itemCount+2;
		else itemCount=itemCount+1;
		if(scroState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&lastVisiableIndex==itemCount){
			// start advances before the task runs; VisitLoadTask moves it back if the load fails.
			start=start+limit;
			footView.setVisibility(View.VISIBLE);//显示加载页
			ld.show();
			VisitLoadTask visitLoadTask2=new VisitLoadTask();
			visitLoadTask2.execute("");
			// execute returns at once, so the footer is hidden again right after the task is
			// started.
			footView.setVisibility(View.GONE);//隐藏加载页
		}
		if(scroState==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
			footView.setVisibility(View.VISIBLE);
		}else if(scroState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			footView.setVisibility(View.GONE);
		}
	}
	@Override
	public void onScroll(AbsListView arg0, int firstVisiableItem, int visibleItemCount, int totalItemCount) {
		visibleCount=visibleItemCount;
		// One past the last visible row, which equals the total row count when the list is
		// scrolled to its end.
		lastVisiableIndex=firstVisiableItem+visibleItemCount;
	}
	//实现点击事件
	private class CustomerItemClickListener implements AdapterView.OnItemClickListener{	
		@Override
		public void onItemClick(AdapterView parent, View view, int pos, long id) {
			// Switching customer clears the shown visits and restarts paging from 0 for that
			// customer's id.
			visitList.clear();//每次点击选项列表时，清除数据
			adapter.notifyDataSetChanged();
			start=0;
			// Reads the customer id that loadCustomers stored in the record's name.
			parentId=customers.get(pos).getName();//客户id
			ld.show();
			VisitLoadTask visitTask=new VisitLoadTask();
			visitTask.execute("");
			drawerLayout.closeDrawers();
			footView.setVisibility(View.GONE);
		}	
	}
}
