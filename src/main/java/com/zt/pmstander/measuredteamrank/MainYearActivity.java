/*
 * Fetches the list of years from the server and shows one row per year, ordered by id descending;
 * tapping a row opens MainCheckItemActivity for that year. loadYearList posts a request carrying
 * the paging start and limit and the session cookie, and its listener sorts the parsed rows,
 * appends them to years and refreshes the adapter. yearRequestPending marks a request in flight so
 * onRestart can resend one that onStop cancelled. The refresh menu clears the list and resets
 * start before loading again.
 */
package com.zt.pmstander.measuredteamrank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainYearActivity extends PullToRefreshListActivity{
	private List<Map<String, Object>> years = new ArrayList<Map<String, Object>>();
	private YearAdapter adapter;
    private LoadingDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Set true just before a request is queued and false in both the success and the error
     * listener; if onStop cancels the request neither listener runs, so it stays true and
     * onRestart loads again.
     */
    private boolean yearRequestPending = false;
    
    /**
     * Last highlighted row, turned back to white on the next click or on refresh.
     */
    private View selectedView = null;
    
    /** 存放YearHolder*/
	class YearHolder {
		TextView yearText;//年
	}//YearHolder

	class YearAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public YearAdapter(List items, Context context){
			this.items = items;
			this.context = context;
		}//YearAdapter

		@Override
		public int getCount() {
			return items.size();
		}//getCount

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}//getItem

		@Override
		public long getItemId(int position) {
			return position;
		}//getItemId

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map rowMap = (Map) items.get(position);
			YearHolder holder;
			if (convertView == null){
				convertView = View.inflate(context, R.layout.pmstander_measuredteamrank_mainyearitem, null);
				holder = new YearHolder();
				holder.yearText = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				convertView.setTag(holder);
			}else{
				holder = (YearHolder) convertView.getTag();
			}//if-else
			
			// Row text is a tab, the map's year value and a fixed suffix; a map without year shows
			// "null".
			holder.yearText.setText("\t" + rowMap.get("year") + "年实测实量班组排名");
			return convertView;

		}//getView
		
	}//class YearAdapter

	/**
	 * Orders maps by their Integer id, largest first: comparing ids 3 and 7 returns 1, so 7 sorts
	 * ahead of 3. Each map must hold a non-null Integer under id, since unboxing null throws
	 * NullPointerException and any other type throws ClassCastException.
	 */
	public static final class YearComparator implements Comparator <Map<String, Object>>{  
	    @Override  
	    public int compare(Map<String, Object> map0, Map<String, Object> map1) {  
	    	int value = 0;
	        Integer element0 = (Integer) map0.get("id");
	        Integer element1 = (Integer) map1.get("id");
	        
	        // Equal ids leave value at 0, so such rows keep their relative order under the stable
	        // Collections.sort.
	        if(element0 > element1){
	        	value = -1;
	        }
	        if(element0 < element1){
	        	value = 1;
	        }
	        return value;
	    }
	}

	private void loadYearList(){
		// Shown here and dismissed by whichever listener runs.
		progressDialog.show();
		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl()+"/pad.do?method=getMeasureYearList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String teamRank) {
						// Each response is sorted before it is appended, so ordering holds within
						// one response while rows from an earlier load stay ahead of the new ones.
						List data = JsonUtils2.jsonToMapList(teamRank);
				        Collections.sort(data, new YearComparator());
				        years.addAll(data);
				        adapter.notifyDataSetChanged();
				        yearRequestPending = false;
				        progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						yearRequestPending = false;
						progressDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}){
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> httpParams = new HashMap<String, String>();
				// start and limit come from the base class's paging state; the refresh menu resets
				// start to 0 before reloading.
				httpParams.put("start", ""+getStart());
				httpParams.put("limit", ""+getLimit());
				return httpParams;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				 Map<String, String> headers = new HashMap<String, String>();
			     // Sends the stored token as the JSESSIONID cookie on every call.
			     headers.put("Cookie", "JSESSIONID="+AppConfig.getToken());
			      return headers;
			}
		};
		
		// The tag lets onStop's cancelAll(this) find and drop this request.
		postRequest.setTag(this);
		yearRequestPending = true;
		requestQueue.add(postRequest);
		
	}//loadYearList
	
	/**
	 * The adapter is attached before the first load so the listener's notifyDataSetChanged has a
	 * list to refresh. Each size change calls loadYearList again, and its results are appended to
	 * years.
	 */
	private void initView(){
		progressDialog = new LoadingDialog(MainYearActivity.this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new YearAdapter(years, this);
		setListAdapter(adapter);
		loadYearList();
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadYearList();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_measuredteamrank_mainyear);
		listView = this.getListView();
		listView.setOnScrollListener(this);
		initView();
	}//onCreate
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		
		ServerRequestHelper helper = new ServerRequestHelper();
		// An exception from showOptionalIcons is printed and otherwise ignored, so the menu is
		// still returned.
		try {
			helper.showOptionalIcons(menu, true);
		} catch (Exception e){
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}//onCreateOptionsMenu
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		//被点击行改变颜色
		if(selectedView == null){
			//点击一行
			v.setBackgroundColor(Color.GREEN);
			//记录当前被点击的行View
			this.selectedView = v;
		}else{
			//点击多行
			//先恢复已被点击改变过的View
			this.selectedView.setBackgroundColor(Color.WHITE);
			//再改变现在手动点击的这一行
			v.setBackgroundColor(Color.GREEN);
			//再重新给selectedView方便下次取得颜色恢复的目标View
			this.selectedView = v;
		}//if-else
		
		// The year value is forwarded through string concatenation, so the next screen always
		// receives a string, "null" if the key is missing.
		Map rowMap = (Map) years.get(position);
		Intent intent = new Intent(MainYearActivity.this, MainCheckItemActivity.class);
		intent.putExtra("year", ""+rowMap.get("year"));
		startActivity(intent);
	}//onListItemClick
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case R.id.menu_refresh:
			//清空集合数据
			years.clear();
			adapter.notifyDataSetChanged();
			//点击刷新按钮恢复颜色
			if(selectedView != null){
				selectedView.setBackgroundColor(Color.WHITE);
			}
			//重新加载其实只是复原了Start来进行重新的HTTP请求
			setStart(0);
			loadYearList();
			return true;
		}//switch
		return super.onOptionsItemSelected(item);
	}//onOptionsItemSelected

	@Override
	public void onStop() {
		super.onStop();
		requestQueue.cancelAll(this);
	}//onStop

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads only when a request was still outstanding at stop time, so rows already loaded
		// are not appended a second time.
		if (yearRequestPending) {
			loadYearList();
		}
	}//onRestart

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatcher threads before the activity is torn down.
		requestQueue.stop();
		super.onDestroy();
	}//onDestroy
	
}//MainYearActivity
