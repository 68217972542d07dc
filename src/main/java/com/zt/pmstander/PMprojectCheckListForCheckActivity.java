/*
 * Shows a paged list of project check records, loading twenty rows per request as the user scrolls
 * onto the footer row. LoadListTask calls loadPage in the background, which clears and refills the
 * shared pageItems list. The task copies that page into its own list and appends it to items on
 * the UI thread, where CheckListAdapter draws each row with a light chosen by alarm level. The
 * refresh item and the company filter dialog reset offset and items before reloading. The filter
 * also sets projectOrgId from constructionCodes, which every page request sends. Tapping a row
 * opens PMprojectCheckListProblemActivity for that record.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.R;
import com.zt.LoadingDialog;
import com.zt.base.BaseActivity;
import com.evtatro.data.SiteRecord;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckListForCheckActivity extends BaseActivity implements AbsListView.OnScrollListener{
	private LoadingDialog loadingDialog;
	private ListView listView;
	private CheckListAdapter adapter;
	/**
	 * The adapter holds this same list by reference, so changes here must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private List items = new ArrayList();
	/**
	 * Holds only the most recently fetched page; its size tells onScrollStateChanged whether
	 * another page may exist.
	 */
	private List pageItems = new ArrayList();
	private int offset=0;//偏移量，每页起始点
	private int pageSize=20;//页长，每页20条数据
	/**
	 * Equals firstVisibleItem plus visibleItemCount, so it counts one past the last visible row,
	 * footer included.
	 */
	private int lastVisibleItem=0;//最后一个被看到的项的下标
	private View footerView;//仅显示一排文本框的ListViewItem,用于实现分页装载listItem效果
	private int visibleItemCount;//可见项的总数
	private String name="";
	private String orgId="";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Parallel to constructionCodes: the name at index i is shown, the code at index i is sent as
	 * projectOrgId.
	 */
	private String[] constructionNames={"示例一建","示例二建","示例三建","示例四建","示例五建","示例六建","示例七建","示例八建","示例九建","示例十建","东北公司","天津公司","西南公司","城规公司"};
	private String[] constructionCodes={"ZTJS01","ZTJS02","ZTJS03","ZTJS04","ZTJS05","ZTJS06","ZTJS07","ZTJS08","ZTJS09","ZTJS10","ZTJS11","ZTJS12","ZTJS13","ZTJS14"};
	private int selectedIndex=0;//存储最近一次选择的施工企业索引
	/**
	 * Stays empty until a company is picked in the filter dialog; refresh sets it back to empty.
	 */
	private String projectOrgId = "";//可选施工企业ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_activity);
		setProgressBarIndeterminateVisibility(false);
		loadingDialog=new LoadingDialog(this);
		loadingDialog.show();
		init();
	}
	void init(){
		name=getIntent().getStringExtra("name");
		orgId=getIntent().getStringExtra("orgId");
		listView=(ListView) findViewById(R.id.pm_projectcheck_list_listView);
		// 给ListView设置底部视图
		this.footerView=LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// The footer adds one row after the items, which is why onScrollStateChanged compares
		// lastVisibleItem with the item count plus one.
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);//将其设为不可见
		adapter=new CheckListAdapter(this, items);
		setTitle(name);//将组织名称填充到title
		listView.setAdapter(adapter);
		//滚动到底部时分页加载检查列表
		listView.setOnScrollListener(this);
		new LoadListTask().execute("");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SiteRecord sr=(SiteRecord) items.get(position);
				Intent intent=new Intent();
				// The record's title was stored through setPhone in loadPage, so getPhone supplies
				// the title here.
				intent.putExtra("id", sr.getRecordCode());
				intent.putExtra("title", sr.getPhone());
				intent.setClass(PMprojectCheckListForCheckActivity.this,PMprojectCheckListProblemActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		this.getMenuInflater().inflate(R.menu.pmstander_projectcheck_list_forcheck_menu, menu);
		// When the intent supplied an orgId, the company filter item is hidden and only refresh
		// remains.
		if(orgId!=null&&!orgId.equals("")){
			int id = R.id.menu_pm_projectcheck_list_query;
			MenuItem item =  menu.findItem(id);
			item.setVisible(false);
		}
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// Any of the reflection exceptions below is only logged, and the menu is still
			// returned.
			helper.showOptionalIcons(menu,true);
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
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.menu_pm_projectcheck_list_refresh)
		{
			// Refresh restarts from the first page with no company filter and an emptied list.
			offset=0;
			items.clear();
			projectOrgId="";//清空所选施工企业
			adapter.notifyDataSetChanged();
			new LoadListTask().execute("");
			loadingDialog.show();
			footerView.setVisibility(View.GONE);
			return true;
		}
		if (id == R.id.menu_pm_projectcheck_list_query)
		{
			new AlertDialog.Builder(PMprojectCheckListForCheckActivity.this)  
			.setTitle("请选择") 
			.setIcon(android.R.drawable.ic_dialog_info)
			.setSingleChoiceItems(constructionNames, selectedIndex,    
                new DialogInterface.OnClickListener() {
               	public void onClick(DialogInterface dialog, int which) {
               		offset=0;
               		items.clear();
               		adapter.notifyDataSetChanged();
               		LoadListTask task=new LoadListTask();
               		// projectOrgId is assigned before execute so that the background loadPage
               		// sends the new code.
               		projectOrgId=constructionCodes[which];
               		task.execute();
               		loadingDialog.show();
               		// Remembered so the dialog preselects the same company next time.
               		selectedIndex=which;
                   dialog.dismiss();  
               }  
           }  
             )  
             .setNegativeButton("取消", null)  
             .show();  
			return true;
		}
		return super.onOptionsItemSelected(item);
	}	
	/** 滚动时调用 
	 * @param view
	 * @param firstVisibleItem 第一个可见项的下标
	 * @param visibleItemCount 可看到的item
	 * @param totalItemCount 全部的item
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: firstVisibleItem 15 and visibleItemCount 6 give 21, which matches 20 items plus
		// the footer.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}
	/** 滚动状态改变时调用 
	 * 
	 * @param view
	 * @param scrollState
	 * SCROLL_STATE_FLING:翻屏
	 * SCROLL_STATE_IDLE：滑动停止
	 * SCROLL_STATE_TOUCH_SCROLL：拖动滑动 
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();
		//加上底部视图后的项数
		int lastIndex = itemsLastIndex + 1;
		//结尾显示了R.layout.pull_refresh，lastVisibleIndex==lastIndex  
		if(scrollState==SCROLL_STATE_IDLE&&lastVisibleItem==lastIndex){ 
			//上一页已装满时，offset+=pageSize，加载下一页
			if(pageItems.size()==pageSize && itemsLastIndex>=pageSize){
				offset+=pageSize;
				footerView.setVisibility(View.VISIBLE);
				loadingDialog.show();
				new LoadListTask().execute("");
				// execute returns immediately, so the footer is hidden again right after the task
				// starts.
				footerView.setVisibility(View.GONE);
			}else{
				footerView.setVisibility(View.GONE);
			}
		}else{
			footerView.setVisibility(View.GONE);
		}
		//人为拉动滚动条
		if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
			footerView.setVisibility(View.VISIBLE);
		}

	}
	class LoadListTask extends AsyncTask<String,Integer,String>{
		private List loadedRows = new ArrayList();
		@Override
		protected String doInBackground(String... params) {
			// Locking on pageItems keeps two overlapping tasks from clearing and filling it at
			// once, and copying into loadedRows inside the lock gives each task only its own page.
			synchronized (pageItems) {
				try {
					// Reads the offset field at run time, so the scroll handler's increment must
					// happen before execute.
					loadPage(offset,pageSize);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				loadedRows.addAll(pageItems);
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			// Appended on the UI thread because the adapter reads the same items list.
			items.addAll(loadedRows);//loadedRows:一页内的检查项
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	public void loadPage(int offset,int pageSize) throws JSONException, ParseException{
		// Cleared first, so a failed request leaves an empty page and paging stops.
		pageItems.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, String> map = new HashMap<String, String>();
		String str = "";
		map.put("start", Integer.valueOf(offset).toString());
		map.put("limit", Integer.valueOf(pageSize).toString());
		map.put("os", "android");
		map.put("orgId",orgId);
		map.put("projectOrgId", projectOrgId);
		try {
			// If this throws, str stays "" and new JSONArray("") throws JSONException, which
			// LoadListTask catches, leaving the page empty.
			str = helper.postForm(AppConfig.getServerUrl()+"/pad.do?method=getGroupAndAreaPMProjectCheckList",map,AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(str.equals("failure")){
		}else{
			JSONArray jsonArray = new JSONArray(str);
			/*遍历JSONArray的每一个元素*/
			for (int i=0; i<jsonArray.length(); i++) {  
				JSONObject jsonObject=(JSONObject)jsonArray.get(i);
				String id=jsonObject.getString("id");
				String title=jsonObject.getString("title");
				String checkName=jsonObject.getString("checkName");
				String alarmLamp=jsonObject.getString("alarmLamp");
				String checkScore=jsonObject.getString("checkScore");
				String orgName=jsonObject.getString("orgName");
				SiteRecord siteRecord=new SiteRecord();
				// SiteRecord fields carry this screen's data: phone holds the title, endDate the
				// check name, category the org name, and level the alarm lamp.
				siteRecord.setRecordCode(id);
				siteRecord.setPhone(title);
				siteRecord.setEndDate(checkName);
				siteRecord.setCategory(orgName);
				// Non-numeric checkScore or alarmLamp throws NumberFormatException, which
				// LoadListTask catches; rows added before it remain in pageItems.
				siteRecord.setScore(Float.parseFloat(checkScore));
				siteRecord.setLevel(Integer.parseInt(alarmLamp));
				pageItems.add(siteRecord);
			}
		}
	}
	/**
	 * Renders items from the list it was given, which here is the activity's items list itself.
	 */
	public class CheckListAdapter extends BaseAdapter{  
		private List items;
		private Context context;
		public CheckListAdapter(Context context){  
			this.context=context;
		}  
		public CheckListAdapter(Context context, List items) {
			this.context=context;
			this.items=items;
		}

		public void addItem(String it) { items.add(it); }
		public int getCount() {
			return items.size();
		}

		public Object getItem(int p) {
			return items.get(p);
		}

		public long getItemId(int p) {
			return p;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for each call; convertView is not reused.
			View layout = View.inflate(this.context,R.layout.pmstander_projectcheck_list_item,null);
			TextView textViewMain=(TextView) layout.findViewById(R.id.textViewMainListItem);
			TextView textViewSub=(TextView) layout.findViewById(R.id.textViewSubListItem);
			ImageView lightView=(ImageView) layout.findViewById(R.id.light);
			SiteRecord sr = (SiteRecord) items.get(position);
			textViewMain.setText(sr.getPhone());//检查标题
			textViewSub.setText("检查名称:"+sr.getEndDate()+"     所属组织:"+ sr.getCategory()+"    得分:"+sr.getScore());//检查名称、所属组织、得分
			// Level comes from alarmLamp: -1 hides the light, 0 shows red, 2 yellow, 3 green, and
			// 1 or any other value keeps the layout's own image.
			switch (sr.getLevel()) {
			case -1:
				lightView.setVisibility(View.INVISIBLE);
				break;
			case 0:
				lightView.setImageResource(R.drawable.icon_light_red);
				break;
			case 1:
				break;
			case 2:
				lightView.setImageResource(R.drawable.icon_light_yellow);
				break;
			case 3:
				lightView.setImageResource(R.drawable.icon_light_green);
				break;
			default:
				break;
			}
			return layout;
		}
	}
}
