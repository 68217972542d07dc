/*
 * Shows the scoring results of one inspection record and, below them, a list of its sub-stores
 * with each store's pass percentage. onCreate reads the record map and flags from the Intent and
 * fills either the project rows or the company rows of the table, choosing the first or second
 * company round by timeFlag. It also builds the list adapter over dataList and starts a POST
 * request whose reply fills dataList. After each reply, the list is stretched to the full height
 * of its rows. The list is reloaded on every restart, and requests tagged with this activity are
 * cancelled on stop.
 */
package com.zt.pm2.completionUptoStandard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.App;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 查看分店
 *
 */
public class ShowCheckResultScore extends PullToRefreshListActivity {
	//service相关
	private RequestQueue requestQueue;
	
	/**
	 * Shown while a sub-store request is in flight and dismissed by both the success and the error
	 * callbacks.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Wraps dataList itself, not a copy, so rows added to dataList appear after
	 * notifyDataSetChanged.
	 */
	private RoomAdapter adapter;
	/**
	 * Holds one map per sub-store as parsed from the server's JSON reply; it is cleared at the
	 * start of every load.
	 */
	private List dataList = new ArrayList();
	/**
	 * Sent to the server as parentId to select which record's sub-stores are listed.
	 */
	private String recordId = "";  //合格分店数  记录的id
	/**
	 * "project" or "company": chooses both the checkFlg request value and which half of the table
	 * stays visible.
	 */
	private String inFlag = ""; //判断项目对上一页过来的标识
	/**
	 * "companyFirst" or "companySecond" picks the round shown in the company rows; any other value
	 * leaves those rows as laid out.
	 */
	private String timeFlag = ""; //时间标识
	 // project 项目  company 公司
	private Map recordMap;//各分项
	
	/**
	 * Clears the list, shows the dialog and queues a POST for up to 100 sub-stores of the given
	 * record. Because the list is cleared first, calling this again, as onRestart does, replaces
	 * rows rather than duplicating them.
	 */
	void loadSplittingStoreList(final String recordId){
		dataList.clear();
		adapter.notifyDataSetChanged();
		// 显示进度条
		loadingDialog.show();
				
		String url = AppConfig.getServerUrl()+"/padPm.do?method=getFamilySplittingStoreList";
				
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,url
			,new Response.Listener<String>() {
				public void onResponse(String jsonObjectListStr) {
					// Each JSON object becomes one map; the adapter later reads its roomNumber and
					// percentOfPass keys.
					List<Map<String, Object>> objectMap = JsonUtils2.jsonToMapList(jsonObjectListStr);
					dataList.addAll(objectMap);
					adapter.notifyDataSetChanged();
					// Resizing must follow the data change, because the height is summed from the
					// rows now in the adapter.
					adjustListViewHeight(getListView()); //动态替换高度
					loadingDialog.dismiss();
				}
			},new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					loadingDialog.dismiss();
					Toast toast = Toast.makeText(getApplicationContext(),"获取数据失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER,0,0);
					toast.show();
				}
			}){
				// Volley reads these as the form body of the POST.
				protected Map<String, String> getParams() throws AuthFailureError {
					HashMap<String,String> paramHashMap = new HashMap<String,String>();
					// Paging is fixed at offset 0 with at most 100 rows, so any sub-stores beyond
					// the first 100 are not requested.
					paramHashMap.put("start", "0");
					paramHashMap.put("limit","100");
					paramHashMap.put("parentId",recordId);
					// When inFlag is neither value, no checkFlg parameter is sent at all.
					if("project".equals(inFlag)){
						paramHashMap.put("checkFlg", "byoneself");
					} else if("company".equals(inFlag)){
						paramHashMap.put("checkFlg", "bycompany");
					}
					paramHashMap.put("os","android");
			    	return paramHashMap;
				  }
				
				public java.util.Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String,String> headerHashMap = new HashMap<String,String>();
					// Sends the stored session token as the session cookie so the server treats
					// the call as logged in.
					headerHashMap.put("Cookie", "JSESSIONID="+AppConfig.getToken() );
					return headerHashMap;
				};
			
			};
			// Tagging with the activity lets onStop cancel exactly this screen's pending requests
			// through cancelAll(this).
			request.setTag(ShowCheckResultScore.this);
			requestQueue.add(request);	
	}
	
	//动态替换ListView高度
	public void adjustListViewHeight(ListView listView) {
	    RoomAdapter listViewAdapter = (RoomAdapter)listView.getAdapter();
	    if (listViewAdapter == null) {
	        return;
	    }
	 
	    int totalHeight = 0;
	    int adapterCount = listViewAdapter.getCount();
	    for (int i = 0; i < adapterCount; i++) {
	        View listItem = listViewAdapter.getView(i, null, listView);
	        // Passing 0 for both specs measures each row with no size limit, so it reports its
	        // natural height.
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	 
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    params.height = totalHeight + (listView.getDividerHeight() * (listViewAdapter.getCount() - 1));
	    listView.setLayoutParams(params);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().attachActivity(this);
		setContentView(R.layout.pm2_tab_layout);
		

		//-----------------------------------------项目------------分项---------------------
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TableRow tab1 = (TableRow) findViewById(R.id.tab1);
		TableRow tab2 = (TableRow) findViewById(R.id.tab2);
		TableRow tab3 = (TableRow) findViewById(R.id.tab3);
		TextView tv01 = (TextView) findViewById(R.id.tv01);
		TextView tv02 = (TextView) findViewById(R.id.tv02);
		TextView tv03 = (TextView) findViewById(R.id.tv03);
		TextView tv04 = (TextView) findViewById(R.id.tv04);
		TextView tv05 = (TextView) findViewById(R.id.tv05);
		TextView tv06 = (TextView) findViewById(R.id.tv06);
		//-----------------------------------------公司------------分项---------------------
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		TableRow tab4 = (TableRow) findViewById(R.id.tab4);
		TableRow tab5 = (TableRow) findViewById(R.id.tab5);
		TableRow tab6 = (TableRow) findViewById(R.id.tab6);
		TextView tv11 = (TextView) findViewById(R.id.tv11);
		TextView tv12 = (TextView) findViewById(R.id.tv12);
		TextView tv13 = (TextView) findViewById(R.id.tv13);
		TextView tv14 = (TextView) findViewById(R.id.tv14);
		TextView tv15 = (TextView) findViewById(R.id.tv15);
		TextView tv16 = (TextView) findViewById(R.id.tv16);
		
		
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		
        // The adapter, loading dialog and queue must all exist before loadSplittingStoreList runs,
        // since that method uses all three.
        adapter = new RoomAdapter(this, dataList);  
        setListAdapter(adapter);
        adjustListViewHeight(getListView()); //动态替换高度
		
		final Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		recordId = intent.getStringExtra("id");  //传来的id
		inFlag = intent.getStringExtra("inFlg"); //判断是项目公司还是公司过来的   project  company
		timeFlag = intent.getStringExtra("timeFlg");
		// The caller must put a ValueMapHolder under "recordMap" in the extras. Without any extras,
		// bundle is null and this line throws.
		ValueMapHolder params = (ValueMapHolder) bundle.get("recordMap");  //传来的record的map
		recordMap = params.getValues();
		
		// Every key read here must hold a value whose string form parses as a number; a missing
		// key becomes the text "null", which parseInt and parseDouble reject.
		Integer checkAbyOneself = Integer.parseInt(recordMap.get("checkAbyOneself")+"");//项目 a
		Integer checkBbyOneself = Integer.parseInt(recordMap.get("checkBbyOneself")+"");//项目 b
		Integer checkCbyOneself = Integer.parseInt(recordMap.get("checkCbyOneself")+"");//项目 c
		Double projectApplyPercent = Double.parseDouble(recordMap.get("projectApplyPercentOfPass")+"");//项目 百分比
		Double projectStandardScore = Double.parseDouble(recordMap.get("projectStandardCheckScore")+"");//项目 评审分数
		
		Integer checkAbyCompany = Integer.parseInt(recordMap.get("checkAbyCompany")+"");//公司 a
		Integer checkBbyCompany = Integer.parseInt(recordMap.get("checkBbyCompany")+"");//公司 b
		Integer checkCbyCompany = Integer.parseInt(recordMap.get("checkCbyCompany")+"");//公司 c
		Double firstUpToStandardScore = Double.parseDouble(recordMap.get("firstUpToStandardCheckScore")+"");//公司 第一次评审分数
		Integer checkAsecondbyCompany = Integer.parseInt(recordMap.get("checkAsecondbyCompany")+"");//公司 a
		Integer checkBsecondbyCompany = Integer.parseInt(recordMap.get("checkBsecondbyCompany")+"");//公司 b
		Integer checkCsecondbyCompany = Integer.parseInt(recordMap.get("checkCsecondbyCompany")+"");//公司 c
		Double secondUpToStandardScore = Double.parseDouble(recordMap.get("secondUpToStandardCheckScore")+"");//公司 第二次评审分数
		
		// The company pass percentage is shared by both company rounds; only the A/B/C counts and
		// the score differ by round.
		Double companyCheckPercent = Double.parseDouble(recordMap.get("companyCheckPercentOfPass")+"");//公司 百分比
		
		// Runs before the table is filled; the reply arrives later on the main thread and only
		// touches the list.
		loadSplittingStoreList(recordId);   //加载分店 方法
		
		
		
		// Only one half of the table is shown: the project rows use tv01 to tv06 and the company
		// rows use tv11 to tv16.
		if("project".equals(inFlag))   //判断是项目公司展示还是公司展示
		{
			tv2.setVisibility(View.GONE);  //隐藏公司分项
			tab4.setVisibility(View.GONE);
			tab5.setVisibility(View.GONE);
			tab6.setVisibility(View.GONE);
			if(checkAbyOneself != null)   //项目 A
			{
				tv01.setText(checkAbyOneself.toString());
			}
			else
			{
				tv01.setText("0");
			}
			if(checkBbyOneself != null)   //项目 B
			{
				tv02.setText(checkBbyOneself.toString());
			}
			else
			{
				tv02.setText("0");
			}
			if(checkCbyOneself != null)   //项目 C
			{
				tv03.setText(checkCbyOneself.toString());
			}
			else
			{
				tv03.setText("0");
			}
			
			if(checkAbyOneself == null && checkBbyOneself == null && checkCbyOneself == null)       //项目 百分比
			{
				tv04.setText("0");
			}
			else if((checkAbyOneself+checkBbyOneself+checkCbyOneself) != 0)
			{
				// A counts fully, B counts half and C counts zero. The result is a double because
				// B*0.5 makes the numerator a double. For example, A=1, B=1, C=2 gives (1 + 0.5) /
				// 4 = 0.375.
				Double percentApply = (1*checkAbyOneself + checkBbyOneself*0.5) / (checkAbyOneself+checkBbyOneself+checkCbyOneself);   //项目申报百分比（A统计次数*1+B统计次数*0.5）/（A统计次数+B统计次数+C统计次数）
				// Rounds the percentage half-up to two decimals, so 0.375 becomes 37.5 and is
				// displayed as "37.5%".
				Double percentApplytwo = new BigDecimal(percentApply*100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();    
				
				tv04.setText(percentApplytwo+"%");
			}
			else
			{
				tv04.setText("0");
			}
			
			
			if(projectApplyPercent != null && projectApplyPercent != 0)   //项目 评审百分比
			{
				// The server value is a fraction; 0.8567 becomes 85.67 and is shown as "85.67%".
				Double applyPercentone = projectApplyPercent *100; 
				Double applyPercenttwo = new BigDecimal(applyPercentone).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); 
				tv05.setText(applyPercenttwo+"%");
			}
			else
			{
				tv05.setText("0");
			}
			if(projectStandardScore != null && projectStandardScore != 0)   //项目 评审分数
			{
				// The score is shown as the raw double text, so 90 displays as "90.0".
				tv06.setText(projectStandardScore+"");
			}
			else
			{
				tv06.setText("0");
			}
		}
		else if("company".equals(inFlag))
		{
			tv1.setVisibility(View.GONE);  
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			// First round: the counts come from the check*byCompany keys and the score from
			// firstUpToStandardCheckScore.
			if("companyFirst".equals(timeFlag))   //第一次
			{
				if(checkAbyCompany != null)   //公司 A
				{
					tv11.setText(checkAbyCompany.toString());
				}
				else
				{
					tv11.setText("0");
				}
				
				if(checkBbyCompany != null)   //公司 B
				{
					tv12.setText(checkBbyCompany.toString());
				}
				else
				{
					tv12.setText("0");
				}
				
				if(checkCbyCompany != null)   //公司 C
				{
					tv13.setText(checkCbyCompany.toString());
				}
				else
				{
					tv13.setText("0");
				}
				if(checkAbyCompany == null && checkBbyCompany == null && checkCbyCompany == null)       //公司 项目百分比
				{
					tv14.setText("0");
				}
				else if((checkAbyCompany+checkBbyCompany+checkCbyCompany) != 0)
				{
					// Same weighting as the project percentage, with A at 1, B at 0.5 and C at 0,
					// applied to the first-round company counts.
					Double percentApply = (1*checkAbyCompany + checkBbyCompany*0.5) / (checkAbyCompany+checkBbyCompany+checkCbyCompany);   //项目申报百分比（A统计次数*1+B统计次数*0.5）/（A统计次数+B统计次数+C统计次数）
					Double percentApplytwo = new BigDecimal(percentApply*100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();    
					
					tv14.setText(percentApplytwo+"%");
				}
				else
				{
					tv14.setText("0");
				}
				if(companyCheckPercent != null && companyCheckPercent != 0)       //公司 百分比
				{
					Double percentApply = companyCheckPercent*100;
					Double percentApplytwo = new BigDecimal(percentApply).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					tv15.setText(percentApplytwo+"%");
				}
				else
				{
					tv15.setText("0");
				}
				if(firstUpToStandardScore != null && firstUpToStandardScore != 0)   //公司 评审分数
				{
					tv16.setText(firstUpToStandardScore+"");
				}
				else
				{
					tv16.setText("0");
				}
			}
			else if("companySecond".equals(timeFlag))   //第二次
			{
				if(checkAsecondbyCompany != null)   //公司 A
				{
					tv11.setText(checkAsecondbyCompany.toString());
				}
				else
				{
					tv11.setText("0");
				}
				
				if(checkBsecondbyCompany != null)   //公司 B
				{
					tv12.setText(checkBsecondbyCompany.toString());
				}
				else
				{
					tv12.setText("0");
				}
				
				if(checkCsecondbyCompany != null)   //公司 C
				{
					tv13.setText(checkCsecondbyCompany.toString());
				}
				else
				{
					tv13.setText("0");
				}
				if(checkAsecondbyCompany == null && checkBsecondbyCompany == null && checkCsecondbyCompany == null)       //公司 项目百分比
				{
					tv14.setText("0");
				}
				else if((checkAsecondbyCompany+checkBsecondbyCompany+checkCsecondbyCompany) != 0)
				{
					Double percentApply = (1*checkAsecondbyCompany + checkBsecondbyCompany*0.5) / (checkAsecondbyCompany+checkBsecondbyCompany+checkCsecondbyCompany);   //项目申报百分比（A统计次数*1+B统计次数*0.5）/（A统计次数+B统计次数+C统计次数）
					Double percentApplytwo = new BigDecimal(percentApply*100).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();    
					
					tv14.setText(percentApplytwo+"%");
				}
				else
				{
					tv14.setText("0");
				}
				if(companyCheckPercent != null && companyCheckPercent != 0)       //公司 百分比
				{
					Double percentApply = companyCheckPercent*100;
					Double percentApplytwo = new BigDecimal(percentApply).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					tv15.setText(percentApplytwo+"%");
				}
				else
				{
					tv15.setText("0");
				}
				if(secondUpToStandardScore != null && secondUpToStandardScore != 0)   //公司 评审分数
				{
					tv16.setText(secondUpToStandardScore+"");
				}
				else
				{
					tv16.setText("0");
				}
			}
			
		}
		
		
		
		
	}

	// ----------------------------------ListView适配器----------------------
	class ViewHolder {
		TextView labelView;
		TextView contentView;
		ImageView imageView;
	}
	
	/**
	 * Renders each sub-store map as a numbered name on the left and its pass percentage on the
	 * right.
	 */
	class RoomAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public RoomAdapter(Context context, List items) {
			this.items = items;
			this.context = context;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Layout parameters and the hidden image are set only when a row is first inflated; a
		 * recycled row keeps them and only gets new text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Map item = (Map) items.get(position);
			ViewHolder holder = null;
			
			if (convertView == null) {
				convertView = View.inflate(context,R.layout.pm2_list_listview_item, null);
				holder = new ViewHolder();
				holder.labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
				// The label and content views share the row by weights 1.0 and 4.0.
				LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
				holder.labelView.setLayoutParams(labelParams);
				holder.contentView = (TextView) convertView.findViewById(R.id.fieldContent);
				LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,4.0f);
				holder.contentView.setLayoutParams(contentParams);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imgDetail);
				holder.imageView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
					holder = (ViewHolder) convertView.getTag();
			}
			// Numbering starts at 1 from the list position, followed by the sub-store's roomNumber
			// value.
			holder.labelView.setText((position+1)+". 　"+item.get("roomNumber"));
			holder.labelView.setGravity(Gravity.LEFT);
			// Each row map must carry a parseable percentOfPass value, a fraction converted to a
			// two-decimal percentage below.
			Double percentOfPass = Double.parseDouble(item.get("percentOfPass")+"") ; //获取当前分数计算评审  百分比
			if(percentOfPass != null && percentOfPass != 0)
			{
				Double percentOfPassone = percentOfPass*100;
				Double percentOfPasstwo = new BigDecimal(percentOfPassone).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				holder.contentView.setText(percentOfPasstwo+"%");
			}
			else
			{
				// A zero percentage is shown as blank text rather than "0".
				holder.contentView.setText("");
			}
			
			holder.contentView.setGravity(Gravity.CENTER);
			
			return convertView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		// The refresh item from the shared menu is hidden on this screen; reloading happens
		// through onRestart instead.
		menu.findItem(R.id.menu_refresh).setVisible(false);
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		try {
			// showOptionalIcons can throw the reflection exceptions caught below. Each one is only
			// printed, and the menu is still returned.
			requestHelper.showOptionalIcons(menu,true);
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
		// Back releases the app's resources and finishes the activity; returning true keeps the
		// default back handling from also running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode,event);
 }
	
	/**
	 * 选择菜单项
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar home button ends the screen the same way as the back key.
		case android.R.id.home:
		    App.getInstance().releaseResources();
			finish();
			return true;
		case R.id.menu_refresh:
			// Consumed with no action; the item is hidden anyway.
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if(requestQueue != null){
			// Together with onRestart, any request cut off here is issued again when the user
			// returns to the screen.
			requestQueue.cancelAll(this); //退出页面时取消未完成的请求
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the sub-store list each time the activity comes back from being stopped, so
		// changes made elsewhere show up.
		loadSplittingStoreList(recordId);
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			// Stops the queue's dispatchers before the activity is torn down; this queue was
			// created only for this activity.
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
