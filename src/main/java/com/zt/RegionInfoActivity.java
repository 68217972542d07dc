/*
 * Shows a paged list of region-info entries fetched from the server, optionally filtered by an org
 * id from the launching intent or by a keyword typed in a dialog. Each LoadRegionsTask fetches one
 * page on a worker thread through loadRegions and appends it to regions, which backs the list
 * adapter. Scrolling to the footer advances offset by pageSize and starts the next task. Refresh
 * and keyword search reset offset, clear the list and bump loadGeneration so that pages from older
 * tasks are dropped. Tapping a row opens RegionInfoDetailsActivity with the row's id and title.
 */
package com.zt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ProjectDetail;
import com.evtatro.data.ReportListAdapter;
import com.evtatro.data.ServerRequestHelper;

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

public class RegionInfoActivity extends BaseActivity implements OnScrollListener{
	public final static int REQUEST_CODE = 1;
	private ListView listView;
	/**
	 * Position just past the last visible row (first visible plus visible count); onScroll updates
	 * it and onScrollStateChanged compares it to detect that the footer is on screen.
	 */
	private int lastVisibleItem = 0;
	/**
	 * Backing list shared with regionAdapter; it is changed only on the UI thread (menu handlers
	 * and onPostExecute), and each change is followed by notifyDataSetChanged.
	 */
	private List regions = new ArrayList();
	/**
	 * Holds only the latest page. It is filled in the background and copied into the task's own
	 * page, which onPostExecute merges into regions.
	 */
	private List newRegions = new ArrayList();
	private ReportListAdapter regionAdapter;
	private LoadingDialog loadingDialog;
	private View footerView;

	private int pageSize = 20;
	/**
	 * Start index of the most recently requested page; each LoadRegionsTask copies it when
	 * constructed, so later changes don't affect a task already created.
	 */
	private int offset = 0;
	/**
	 * Bumped whenever the list is reset; a task whose captured generation no longer matches
	 * discards its page in onPostExecute.
	 */
	private int loadGeneration = 0;
	private int visibleItemCount;

	private String keyword = null;
	private String orgId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		listView = (ListView) findViewById(R.id.listViewNews);
		// The footer counts as a list entry, so the adapter count plus one is the list length used
		// in the end-of-list check.
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		regionAdapter = new ReportListAdapter(this,regions);
		listView.setAdapter(regionAdapter);
		
		//listView添加Item单击监听器
		listView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取listView当前选中Item的子控件文本
				if (view == footerView) return;
				TextView tv1 = (TextView) view.findViewById(R.id.textViewListItemId);
				TextView tv2 = (TextView) view.findViewById(R.id.textViewMainListItem);
		
				//将选中的内容ID： 传到《内容详情》画面
				String itemId = (String) tv1.getText();
				Intent intent = new Intent();
				intent.putExtra("id", itemId);
				
				//将选中的内容标题 传到《内容详情》画面
				intent.putExtra("title", tv2.getText().toString());
				
				intent.setClass(RegionInfoActivity.this, RegionInfoDetailsActivity.class);
				RegionInfoActivity.this.startActivity(intent);
			}	
		});
		
		//获取《单位分布》中选中单位的Id
		Intent intent = getIntent();
		// May be null when the activity is launched without an org; loadRegions then omits the
		// orgId parameter.
		this.orgId = intent.getStringExtra("orgId");

		listView.setOnScrollListener(this);
		
		new LoadRegionsTask().execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.regioninfo_menu, menu);	
		//操作栏显示图标
		ServerRequestHelper serverHepler = new ServerRequestHelper();
		try {
			// Reflection failures are only logged; the inflated menu is still returned.
			serverHepler.showOptionalIcons(menu, true);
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
			// Consumes Back: releases app resources and finishes instead of the default handling.
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} 
		//菜单：《返回区域信息目录》
		else if (itemId == R.id.menu_regionInfo_org) {
			Intent intent = new Intent();
			intent.setClass(RegionInfoActivity.this, RegionInfoBlockOrgActivity.class);
			RegionInfoActivity.this.startActivity(intent);
			return true;
		} 
		//菜单：《刷新》
		else if(itemId == R.id.menu_regionInfo_refresh){
			// Refresh drops both the keyword and the org filter, so the reloaded list is
			// unfiltered from the first page. Incrementing loadGeneration before the new task
			// starts makes any page still in flight be discarded.
			this.offset = 0;
			this.keyword = null;
			this.orgId = null;
			loadGeneration++;
			regions.clear();
			regionAdapter.notifyDataSetChanged();
			loadingDialog.show();
			new LoadRegionsTask().execute("");
			return true;
		}
		//菜单：《关键字查询》
		else if (itemId == R.id.menu_regionInfo_query){
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("关键字查询");
			final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_query_keyword, null);
			dialog.setView(dialogView);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText etKeyword = (EditText) dialogView.findViewById(R.id.editTextDialogKeyword);
					offset = 0;
					orgId = null;
					loadGeneration++;
					// Blank input trims to an empty but non-null string, so it is still sent as a
					// keyword parameter.
					keyword = etKeyword.getText().toString().trim();
					regions.clear();
					regionAdapter.notifyDataSetChanged();
					loadingDialog.show();
					new LoadRegionsTask().execute("");
				}
			});
			dialog.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.create().show();
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount; 
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {		
		int itemsLastIndex = regionAdapter.getCount(); //数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
		// Example with 20 rows: the list holds 21 entries including the footer, so lastIndex is
		// 21. With firstVisibleItem 12 and 9 rows visible, lastVisibleItem is 21, and the next
		// page is requested at offset 20 once scrolling stops.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastIndex) {
			this.offset = this.offset + pageSize;
			footerView.setVisibility(View.VISIBLE);
			loadingDialog.show();
			new LoadRegionsTask().execute(""); //加载更多数据
			// execute returns at once, so the footer is hidden right away; during the load the
			// loading dialog stays up until onPostExecute dismisses it.
			footerView.setVisibility(View.GONE);
		}
		if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
			footerView.setVisibility(View.VISIBLE);
		}
	}
	
	class LoadRegionsTask extends AsyncTask<String, Integer, String> {
		/**
		 * generation and start are read on the UI thread when the task is constructed, which fixes
		 * the load context before doInBackground runs.
		 */
		private final int generation = loadGeneration;
		private final int start = offset;
		private final List page = new ArrayList();

		@Override
		protected String doInBackground(String... params) {

			// loadRegions clears and refills the shared newRegions, so the lock keeps two running
			// tasks from interleaving. Copying into page inside the lock ties this task to its own
			// results.
			synchronized (newRegions) {
			try {
				loadRegions(start,pageSize,keyword);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			page.addAll(newRegions);
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result) {
			// A stale task leaves the dialog for the newer task to dismiss.
			if (generation != loadGeneration) return;
			//取消加载更多动画
			loadingDialog.dismiss();
			// An empty page past the first means the end was reached, so offset rolls back and the
			// next scroll retries the same start. Example: with pageSize 20, start 40 and an empty
			// result, an offset still at 40 becomes 20, and the next scroll asks for 40 again. The
			// offset == start check skips the rollback if a later scroll has already moved offset.
			if (page.isEmpty() && start > 0 && offset == start) offset = start - pageSize;
			regions.addAll(page);
			regionAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
	
    //抓取区域信息列表数据集
	public void loadRegions(int start,int limit,String keyword) throws JSONException,  ParseException {
		// Cleared first so that a failed request leaves no rows from the previous page.
		newRegions.clear();

		String json = "";
		ServerRequestHelper requestHepler = new ServerRequestHelper();
		Map params = new HashMap();
		params.put("start", Integer.valueOf(start).toString());
		params.put("limit", Integer.valueOf(limit).toString());
		params.put("os", "android");
		if(keyword != null) params.put("keyword", keyword);
		//加入《单位分布》中选中的单位的ID
		if(this.orgId != null) params.put("orgId", orgId);

		try {
			String url = AppConfig.getServerUrl() + "/pad.do?method=getRegionInfo";
			// Request exceptions are only logged, which leaves json at its initial value.
			json = requestHepler.postForm(url, params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The server signals an error with the literal body "failure"; any other body is parsed as
		// a JSON array of objects with id, title and reportDate.
		if(!json.equals("failure")){
			JSONArray maps = new JSONArray(json);
			for (int i=0; i<maps.length(); i++){
				JSONObject o = (JSONObject)maps.get(i);
				String id = o.getString("id"); 
				String title = o.getString("title");				
				String _startDate= (String)o.get("reportDate");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// A reportDate that doesn't match yyyy-MM-dd throws ParseException, which ends the
				// loop and keeps only the entries added before it.
				Date startDate = sdf.parse(_startDate);
	
				// The ProjectDetail fields are reused: projectCode holds the entry id, handlerName
				// the title and submitTime the report date.
				ProjectDetail proReport = new ProjectDetail();
				proReport.setProjectCode(id);
				proReport.setHandlerName(title);
				proReport.setSubmitTime(startDate);
	
				this.newRegions.add(proReport);
			}
		}
	}	
}
