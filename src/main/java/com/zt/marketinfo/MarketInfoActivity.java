/*
 * Shows a paged list of market news under four category tabs and opens a detail screen for a
 * tapped item. Each page is loaded by a LoadNewsTask. Its background step calls fetchNews, which
 * posts offset, page size, category and keyword and parses the JSON array into item maps in
 * pageItems; onPostExecute then appends pageItems to newsList, the adapter's backing list.
 * currentTask marks the only load whose result is accepted: a tab click resets offset and newsList
 * and starts a new task, so results from the older task are dropped. Scrolling to the footer and
 * stopping loads the next page only if no task is running and the last page was full.
 */
package com.zt.marketinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;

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

public class MarketInfoActivity extends BaseActivity  implements AbsListView.OnScrollListener{
	private TextView tab1,tab2,tab3,tab4;
	private ListView listView;
	private LoadingDialog loadingDialog;
	/**
	 * Set by onScroll: lastVisible is one past the last visible position, and the count includes
	 * the footer.
	 */
	private int lastVisible = 0,visibleCount;
	private List tabViews=new ArrayList();
	private NewsListAdapter newsAdapter;
	private View footerView;
	private List newsList=new ArrayList();
	/**
	 * Rows from the latest fetch; its size decides whether another page may exist.
	 */
	private List pageItems=new ArrayList();
	/**
	 * The task whose result will be applied; null means no load is running, which
	 * onScrollStateChanged requires before it starts another.
	 */
	private LoadNewsTask currentTask;

	//分页控制
	private int offset=0;
	private int pageSize=20;
	
	private String category="1";
	private String keyword="";//预留字段		

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.marketinfo_btn1:
			category="1";
			break;
		case R.id.marketinfo_btn2:
			category="2";
			break;
		case R.id.marketinfo_btn3:
			category="3";
			break;
		case R.id.marketinfo_btn4:
			category="4";
			break;
		}
		
		for(int i=0;i<tabViews.size();i++){
			TextView tab=(TextView) tabViews.get(i);
			tab.setBackgroundResource(R.drawable.x_button_normal);
			tab.setTextColor(Color.parseColor("#33B5E5"));
		}

		// category holds "1" to "4", which maps to indexes 0 to 3 in tabViews; for example, "3"
		// highlights tab3.
		int index=Integer.parseInt(category)-1;
		TextView tab=(TextView) tabViews.get(index);
		tab.setBackgroundResource(R.drawable.x_button_select);
		tab.setTextColor(Color.parseColor("#FFFFFF"));

		// Paging restarts at 0 and the list is emptied before the new task starts; replacing
		// currentTask means a task still running for the old tab is ignored when it finishes.
		offset=0;
		newsList.clear();
		newsAdapter.notifyDataSetChanged();
		//开始下载
		LoadNewsTask task=new LoadNewsTask();
		currentTask=task;
		task.execute("");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketinfo_activity);

        loadingDialog=new LoadingDialog(this);
        loadingDialog.show();

		//开始下载
		LoadNewsTask task=new LoadNewsTask();
		currentTask=task;
		task.execute("");

		listView=(ListView)findViewById(R.id.listViewNews);
		tab1=(TextView)findViewById(R.id.marketinfo_btn1);
		tab2=(TextView)findViewById(R.id.marketinfo_btn2);
		tab3=(TextView)findViewById(R.id.marketinfo_btn3);
		tab4=(TextView)findViewById(R.id.marketinfo_btn4);

		tabViews.add(tab1);
		tabViews.add(tab2);
		tabViews.add(tab3);
		tabViews.add(tab4);
	    
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		// The footer is added as not selectable, so it takes a list position but cannot be
		// clicked; it starts hidden.
		listView.addFooterView(footerView, null, false);
		footerView.setVisibility(View.GONE);

		newsAdapter=new NewsListAdapter(this, newsList);
		listView.setAdapter(newsAdapter);
		
		//注册市场动态行事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The adapter is read from the list itself, which wraps newsAdapter once a footer
				// is added; the "id" that fetchNews stored is passed on as the detail key.
				String docId=(String) ((Map)parent.getAdapter().getItem(position)).get("id");
				
				Intent intent=new Intent();
				intent.putExtra("id",docId);
				intent.setClass(MarketInfoActivity.this, MarketInfoDetailsActivity.class);
				startActivity(intent);
			}
		});

	    listView.setOnScrollListener(this);
	}

	class LoadNewsTask extends AsyncTask<String, Integer, String>{
		/**
		 * Any exception from fetchNews becomes the result "error"; null means success, and
		 * onPostExecute only tests for non-null.
		 */
		protected String doInBackground(String... params) {
		    try {
		    	fetchNews(offset,pageSize,category, keyword);
			} catch (JSONException e) {
				e.printStackTrace();
				return "error";
			} catch (ParseException e) {
				e.printStackTrace();
				return "error";
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}

		    return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed when any task finishes, whether it is current or stale.
			loadingDialog.dismiss();
			
			// Only the task held in currentTask updates the list; clearing the field lets the next
			// page load start.
			if(this==currentTask){
			    currentTask=null;
			    if(result!=null)
			    	Toast.makeText(MarketInfoActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			    // fetchNews empties pageItems first and fills it only after the whole array has
			    // parsed, so after an error or a "failure" reply nothing is appended.
			    newsList.addAll(pageItems);
			    newsAdapter.notifyDataSetChanged();
			}
		    
		    footerView.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		visibleCount=visibleItemCount;
		// For example, first visible position 15 with 6 items visible gives 21.
		lastVisible = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int count=newsAdapter.getCount();		
		//是否到了最后一行
		if(scrollState==SCROLL_STATE_IDLE && lastVisible==count+1){
			//是否需要加载下一页数据
			if(pageItems.size()==pageSize && count>=pageSize && currentTask==null){
				offset+=pageSize;
				
				footerView.setVisibility(View.VISIBLE);
				//开始下载
				loadingDialog.show();
				LoadNewsTask task=new LoadNewsTask();
				currentTask=task;
				task.execute("");
			}
		}
		
		// Whatever happened above, the footer is shown while the user drags and hidden in every
		// other scroll state.
		if(scrollState==SCROLL_STATE_TOUCH_SCROLL)
			footerView.setVisibility(View.VISIBLE);
		else
			footerView.setVisibility(View.GONE);
	}

	public void fetchNews(int offset,int pageSize,String category,String keyword) throws Exception{
		// Reset before the request so an early return or an exception leaves this empty rather
		// than holding the previous page.
		pageItems=new ArrayList();
		List items=new ArrayList();
		
		ServerRequestHelper helper=new ServerRequestHelper();

		Map params=new HashMap();		
		params.put("start",Integer.valueOf(offset).toString());
		params.put("limit", Integer.valueOf(pageSize).toString());
		params.put("docType", category);
		params.put("key", keyword);
		params.put("os","android");
			
		// A reply of exactly "failure" returns with pageItems empty; any other text is parsed as a
		// JSON array of news objects.
		String result=helper.postForm(AppConfig.getServerUrl()+"/pad.do?method=getMarketInfo",params,AppConfig.getToken());
		//执行结果检查
		if(result.equals("failure"))
			return;
		
		//转换为列表
		JSONArray newsArray=new JSONArray(result);
		for(int i=0;i<newsArray.length();i++){
			JSONObject newsObject=(JSONObject)newsArray.get(i);
			
			String docId=newsObject.getString("id");
			String title=newsObject.getString("title");
			String documentType=newsObject.getString("documentType");
			String customer=newsObject.getString("customer");
			// reportDate is cast rather than read with getString, so it must be a JSON string; it
			// is parsed with the yyyy-MM-dd pattern and stored as a Date.
			String reportDate=(String)newsObject.get("reportDate");
			String imageUrl =newsObject.getString("imgsrc");
			SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
			Date newsDate=f.parse(reportDate);

			// Each map stores the parsed fields under the keys the item click reads, plus a type
			// of 1 or 0 depending on whether imgsrc is empty.
			Map item=new HashMap();
			item.put("id", docId);
			item.put("imgsrc", imageUrl);
			item.put("title", title);
			item.put("documentType", documentType);
			item.put("customer", customer);
			item.put("reportDate", newsDate);
			
			if(!imageUrl.equals(""))
				item.put("type", 1);
			else
				item.put("type", 0);
			
			//加到列表
			items.add(item);
		}
		// pageItems is replaced only here, after every object has parsed, so a partly parsed page
		// is never exposed.
		pageItems=items;
	}
}
