/*
 * Shows a paged list of group entries fetched from the server and loads more rows as the user
 * scrolls; tapping a row opens the detail screen for it. Each load runs through LoadGroupsTask.
 * onPreExecute sets loading, doInBackground calls fetchGroups with the current offset, page size
 * and keyword to fill loadedGroups, and onPostExecute appends that batch to groups, the list given
 * to the adapter. Scrolling to the end advances offset by one page, while the refresh menu item
 * resets offset, keyword and hasMore and clears the list. The loading flag stops the scroll and
 * refresh paths from starting a second task while one is running.
 */
package com.zt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.PlanInfo;
import com.evtatro.data.PlanListAdapter;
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

public class GroupInfoActivity extends BaseActivity implements OnScrollListener {
    private LoadingDialog progressDialog;    
    private ListView listView;
    private PlanListAdapter adapter;
    private SearchView searchView;
    /**
     * One past the index of the last visible row, as computed in onScroll; onScrollStateChanged
     * compares it with the adapter count to detect the end of the list.
     */
    private int lastVisibleItem = 0;
    /**
     * Handed to the adapter when it is created, and the shown code only changes it in place
     * (clear, addAll), never reassigns it.
     */
    private List groups = new ArrayList();
    /**
     * Holds the batch from the latest request: fetchGroups clears it at the start of each fetch,
     * and onPostExecute appends it to groups.
     */
    private List loadedGroups = new ArrayList();
    /**
     * Start index sent as "start". It grows by pageSize for each page (0, 20, 40) and steps back
     * one page when a request fails.
     */
    private int offset = 0; 
    private int pageSize = 20;
    private String keyword = "";
    private View footerView;
    private int visibleCount;
    private boolean loading = false;
    /**
     * Cleared once a page returns fewer than pageSize rows, which stops scroll loading until a
     * refresh sets it again.
     */
    private boolean hasMore = true;
    /**
     * Written by fetchGroups on the background thread and read in onPostExecute to choose between
     * rolling back the offset and updating hasMore.
     */
    private boolean requestFailed = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);   
        //显示进度对话框
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        listView = (ListView) findViewById(R.id.listViewNews);
        //上拉加载更多
		footerView = LayoutInflater.from(this).inflate(R.layout.pull_refresh, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);            
        adapter = new PlanListAdapter(this, groups);
        listView.setAdapter(adapter);        
        // Each row carries its id in a TextView, and that text is passed as the "id" extra to the
        // detail screen. A clicked row without that view is ignored.
        listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				TextView textViewId = (TextView) view.findViewById(R.id.textViewListItemId);
				if (textViewId == null) {
					return;
				}
				String id = (String)textViewId.getText();
				Intent givenNote = new Intent();
				givenNote.putExtra("id", id);	 
				givenNote.setClass(GroupInfoActivity.this, GroupInfoDetailsActivity.class);			
				startActivity(givenNote);				
			}
		});
        listView.setOnScrollListener(this);
        // The first load starts at offset 0 with an empty keyword; onPostExecute dismisses the
        // dialog shown above.
        new LoadGroupsTask().execute("");
    }
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 //加载菜单列表
		 MenuInflater inflater = getMenuInflater();
		 inflater.inflate(R.menu.groupinfo_menu, menu);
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
       // Back releases the app's resources and finishes the screen, consuming the key so the
       // default handling does not run as well.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
    	   App.getInstance().releaseResources();
           finish();
           return true;
       }       
       return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
            App.getInstance().releaseResources();
            finish();
            return true;
		} else if (itemId == R.id.menu_groupInfo_refresh) {
			// A refresh during a load is ignored, so two tasks never write offset and loadedGroups
			// at the same time.
			if (loading) {
				return true;
			}
			// Paging is reset and the list cleared before reloading, so the new first page
			// replaces the old rows instead of being appended after them.
			offset = 0;
			keyword = "";		
			hasMore = true;
			groups.clear();
			adapter.notifyDataSetChanged();
			progressDialog.show();
			new LoadGroupsTask().execute("");
			return true;
		} 
		return super.onOptionsItemSelected(item);
	}   
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
        int totalItemCount) {  		
			this.visibleCount = visibleItemCount;
			// For example, first visible row 10 with 8 rows visible gives 18.
			lastVisibleItem = firstVisibleItem + visibleCount; 
		}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount();   //数据项总数
        int lastIndex = itemsLastIndex + 1;   //加上底部的loadMoreView项 
		// Loads the next page only when scrolling has stopped, lastVisibleItem equals the adapter
		// count plus one, no task is running and more rows are expected; with 20 rows loaded this
		// needs lastVisibleItem == 21.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == lastIndex && !loading && hasMore) {
			// Moves to the next page, e.g. offset 0 becomes 20.
			offset += pageSize;
			footerView.setVisibility(View.VISIBLE);
			progressDialog.show();
            new LoadGroupsTask().execute("");   
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			footerView.setVisibility(View.VISIBLE);
		}			
	}   
    
    /**
     * Runs on the background thread. It posts start, limit, key and os as a form and turns each
     * object in the reply into a PlanInfo in loadedGroups: id goes to owner, title to code, and
     * reportDate (yyyy-MM-dd) to start date. A missing key or a bad date throws out of the method
     * and leaves the rows parsed so far in loadedGroups.
     */
    public void fetchGroups(int offset, int pageSize, String keyword) throws JSONException, ParseException {
    	loadedGroups.clear();
		ServerRequestHelper helper = new ServerRequestHelper();         
        
    	Map<String, String> params                     
                                = new HashMap<String, String>();
    	// Numbers are sent as decimal text, e.g. offset 40 becomes "40".
    	params.put("start", ((Integer)offset).toString());
    	params.put("limit", ((Integer)pageSize).toString());
    	params.put("key", keyword);
    	params.put("os", "android");
    	String jsonarray
                            	= "";
    	try {   
			// Set before the call, so if postForm throws, the flag stays true and parsing is
			// skipped.
			requestFailed = true;
			jsonarray = helper.postForm(AppConfig.getServerUrl() + "/pad.do?method=getGroupInfo", params, AppConfig.getToken());
			requestFailed = jsonarray.equals("failure");
        } catch (Exception e) {   
             e.printStackTrace();   
        }	
		 // A failed request (postForm answers "failure") adds no rows. Any other text is parsed as
		 // a JSON array of row objects.
		 if (!requestFailed) {
     		JSONArray jsonArray = new JSONArray(jsonarray);
            JSONObject obj = null;
            for (int i = 0; i < jsonArray.length(); i++) {               
                obj = (JSONObject) jsonArray.get(i);          
  			    String txtId = obj.getString("id");//id				  
				String txtTitle = obj.getString("title");//标题				
				String txtReportDate = (String) obj.get("reportDate");//上报时间
				Date reportDate = new SimpleDateFormat("yyyy-MM-dd").parse(txtReportDate);
				PlanInfo planInfo = new PlanInfo();
				planInfo.setOwner(txtId);
				planInfo.setCode(txtTitle);
				planInfo.setStartDate(reportDate);
		    	loadedGroups.add(planInfo);
         	}
		 }
    }
    	 
    /**
     * Ties one fetch to the UI. The string argument and the returned value are unused, and results
     * travel through the shared fields. JSON and date errors are caught, so onPostExecute still
     * runs and clears loading.
     */
    class LoadGroupsTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			loading = true;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				fetchGroups(offset, pageSize, keyword);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    return null;
		}   	   
		
		@Override
		protected void onPostExecute(String s) {
		    progressDialog.dismiss();
			loading = false;
			footerView.setVisibility(View.GONE);
			// A failed request steps the offset back one page if it is past the first, so the next
			// scroll asks for the same page again (40 becomes 20, then the scroll makes it 40).
			// Otherwise only a full page keeps hasMore: 20 rows keep it, 7 rows clear it.
			if (requestFailed) {
				if (offset > 0) {
					offset -= pageSize;
				}
			} else {
				hasMore = loadedGroups.size() >= pageSize;
			}
			// Appended in both branches; after a failed request loadedGroups is empty, so nothing
			// is added.
			groups.addAll(loadedGroups);
			adapter.notifyDataSetChanged();
			super.onPostExecute(s);
		}
		
	}
}
