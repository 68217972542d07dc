/*
 * Displays the final-check score detail for one record: a pass/fail verdict from the second check
 * score, a statistics table by construction part, and a list of rooms with their pass percentages.
 * onCreate reads the record id and the record map from the intent and fills the header views from
 * that map. It then sends three POST requests through one Volley queue. Each request raises a
 * shared pending counter before it is queued and lowers it in both its success and error
 * listeners, so the loading dialog closes only after the last reply. Every request is tagged with
 * the activity so that onDestroy can cancel whatever is still pending.
 */
package com.zt.pm2x.completionUptoStandard;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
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
 * 终检报告达标分
 */
@SuppressLint("RtlHardcoded") public class FinalScoreDetailActivity extends PullToRefreshListActivity {
	/**
	 * Shared by all three loads; it is shown and dismissed only through showLoading and
	 * dismissLoading.
	 */
	private LoadingDialog progressDialog;
	/**
	 * Number of requests still in flight. The three loads in onCreate raise it to 3, and the
	 * dialog closes only when the third reply arrives, whatever order the replies come in.
	 */
	private int pendingLoads = 0;
	private RequestQueue requestQueue;
	private CheckBox passCheckBox;
	private CheckBox failCheckBox;
	private TextView secondCheckText;
	private TextView finalScoreText;
	/**
	 * Raw map from the intent's "recordMap" extra; each value is turned into a string by
	 * concatenation before it is parsed.
	 */
	private Map recordData;
	private String recordId="";
	/**
	 * Built in onCreate before any request is queued, so the statistics reply always sees its
	 * final value; it stays empty when the average is zero.
	 */
	private String averageScoreText = "";
	/**
	 * Pass threshold. It defaults to 70 and is replaced by testEvaluaPassScore when the record
	 * carries a non-empty value.
	 */
	private Double passScore = 70D;
	private TableLayout scoreTable;
	private RoomListAdapter roomAdapter;
	/**
	 * The same list instance is given to the adapter, so loadRoomList clears and refills it in
	 * place instead of replacing it.
	 */
	private List roomList = new ArrayList();
	private List statisticsList = new ArrayList();
	
    @SuppressLint("CutPasteId")
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		App.getInstance().attachActivity(this);
    	setContentView(R.layout.pm2_tab_finalscore_layout);
		
    	scoreTable = (TableLayout)findViewById(R.id.finalScoreTab);
    	passCheckBox = (CheckBox) findViewById(R.id.checkbox1);
    	failCheckBox = (CheckBox) findViewById(R.id.checkbox2);
    	secondCheckText = (TextView) findViewById(R.id.tvSecond);
    	finalScoreText = (TextView) findViewById(R.id.tvFinalScore);
    	
    	progressDialog  = new LoadingDialog(FinalScoreDetailActivity.this);
    	
    	// The queue is owned by this activity and is stopped in onDestroy.
    	requestQueue = Volley.newRequestQueue(this);
		roomAdapter = new RoomListAdapter(this, roomList);
		setListAdapter(roomAdapter);
		// roomList is still empty here, so this height comes from the divider and the 200 pad
		// alone; loadRoomList re-runs this measurement once its rows arrive.
		fixListViewHeight(getListView());
		
    	Intent intent = getIntent();
    	recordId = intent.getStringExtra("id");
    	// The intent must carry a ValueMapHolder under "recordMap"; otherwise the cast or the
    	// getValues call throws before any view is filled.
    	ValueMapHolder record = (ValueMapHolder)intent.getExtras().get("recordMap"); 
    	recordData = record.getValues();
    	
    	// A missing or empty value leaves the default of 70 in place.
    	if (recordData.get("testEvaluaPassScore") != null  && !"".equals(recordData.get("testEvaluaPassScore"))){
    		passScore = Double.parseDouble(""+recordData.get("testEvaluaPassScore"));
    	}
    	Double secondCheckValue = Double.parseDouble("" + recordData.get("secondUpToStandardCheckScore"));
		// Exactly one checkbox is checked. A score equal to the threshold counts as a pass, so 70
		// against the default threshold checks the pass box.
		if(secondCheckValue >= passScore) {
			passCheckBox.setChecked(true);
		} else {
			failCheckBox.setChecked(true);
		}
		
		if(secondCheckValue!=0){
			finalScoreText.setText(finalScoreText.getText().toString()+" 　"+secondCheckValue+"分");
		}
		
		// The server sends a fraction. For example, 0.8567 becomes 85.67 after multiplying by 100
		// and rounding half-up to two places, which gives "(平均得分85.67%)".
		Double percentOfPass = Double.parseDouble(""+recordData.get("companyCheckPercentOfPass"));
		if(percentOfPass!=null&&percentOfPass!=0){
			double d2 = percentOfPass*100; 
			BigDecimal bd = new BigDecimal(d2);
			bd=bd.setScale(2,BigDecimal.ROUND_HALF_UP);
			d2 = bd.doubleValue();
			averageScoreText = "(平均得分"+d2+"%"+")";
    	}
		// The three loads are independent, and each one writes to different views, so their
		// replies may arrive in any order.
		loadSecondCheck(recordId);
		loadStatistics(recordId);
		loadRoomList(recordId);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
        // The refresh item stays hidden; onOptionsItemSelected still consumes it if it is ever
        // selected.
        menu.findItem(R.id.menu_refresh).setVisible(false);
		ServerRequestHelper helper = new ServerRequestHelper();
		// Reflection failures from showOptionalIcons are only printed, so the menu is still
		// created.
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
		// Back releases the App's shared resources before finishing and consumes the key, so the
		// default back handling never runs.
		if( keyCode == KeyEvent.KEYCODE_BACK ) {
			//销毁全局变量
            App.getInstance().releaseResources();
	   		finish();
	   		return true;
	  	}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button follows the same release-then-finish path as the back key.
		if (id == android.R.id.home) {
			//销毁全局变量
			App.getInstance().releaseResources();
			finish();
			return true;
		}else if (id == R.id.menu_refresh) {
            return true;

        }
	    return super.onOptionsItemSelected(item);

	}
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // cancelAll(this) matches the tag that every load sets, so no reply is delivered to views
        // of the destroyed activity; stop then halts the queue.
        if(requestQueue!=null){requestQueue.cancelAll(this);requestQueue.stop();}
        super.onDestroy();
    }

	/**
	 * Each load calls this once before queuing its request, and calls dismissLoading once in
	 * either its success or its error listener.
	 */
	private void showLoading() {
		pendingLoads++;
		progressDialog.show();
	}

	private void dismissLoading() {
		// The counter is floored at zero, so an extra dismiss call cannot push it negative and
		// keep the dialog from closing later.
		if (pendingLoads > 0) pendingLoads--;
		if (pendingLoads == 0) progressDialog.dismiss();
	}

	/**
	 * Views of one room row, kept in the row's tag so that recycled rows skip findViewById.
	 */
	class RoomRowHolder {
		TextView roomNumberView;
		TextView contentView;
		ImageView detailImage;
	}
	/**
	 * Reads roomList by reference, so notifyDataSetChanged is enough after that list is refilled.
	 */
	class  RoomListAdapter extends BaseAdapter {
		private List items;
		private Context context;
		public RoomListAdapter(Context context, List items){
			this.items = items;
			this.context = context;
		}
		@Override
		public int getCount() {
			return this.items.size();
		}
		@Override
		public Object getItem(int i) {
			return this.items.get(i);
		}
		@Override
		public long getItemId(int i) {
			// The position doubles as the id, so ids do not stay tied to a room across refills.
			return i;
		}
		@Override
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			View row = convertView;
			RoomRowHolder holder ;
			Map roomMap = (Map)this.items.get(i);
			// The weights are set only when a row is inflated. The label gets weight 1 and the
			// content weight 4, so the room number takes a fifth of the row, and the detail icon
			// is hidden.
			if (convertView == null) {
				row = View.inflate(this.context,R.layout.pm2_list_listview_item, null);
				holder = new RoomRowHolder();
				holder.roomNumberView = (TextView)row.findViewById(R.id.fieldLabel);
				LinearLayout.LayoutParams linearLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT, 1);
				holder.roomNumberView.setLayoutParams(linearLayoutParams);
				holder.contentView = (TextView)row.findViewById(R.id.fieldContent);
				LinearLayout.LayoutParams linearLayoutParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT, 4);
				holder.contentView.setLayoutParams(linearLayoutParams1);
				holder.detailImage = (ImageView)row.findViewById(R.id.imgDetail);
				holder.detailImage.setVisibility(View.GONE);
				row.setTag(holder);
			}
			else {
				holder = (RoomRowHolder)row.getTag();
			}
			holder.roomNumberView.setText((i+1)+". "+"　"+roomMap.get("roomNumber"));
			holder.roomNumberView.setGravity(Gravity.LEFT);
			
			// Converts a fraction to a percent the same way as onCreate, so 0.5 shows "50.0%". A
			// zero clears the text, which also wipes any value left in a recycled row.
			Double percentOfPass = Double.parseDouble(""+roomMap.get("percentOfPass"));
			if(percentOfPass!=null&&percentOfPass!=0){
				 Double d2 = percentOfPass*100;  
	    		 BigDecimal bd = new BigDecimal(d2);
	    		 bd=bd.setScale(2,BigDecimal.ROUND_HALF_UP);
	     		 d2 = bd.doubleValue();
	    		 String scoreText = d2+"%";
	    		 holder.contentView.setText(scoreText);
	    	}else{
	    		holder.contentView.setText("");
	    	}
			
			holder.contentView.setGravity(Gravity.CENTER);
			return	row;
		}
	}
	
	/**
	 * Requests up to 100 statistic rows for the record, adds one eight-cell TableRow per row to
	 * scoreTable, then adds two summary rows.
	 */
	void loadStatistics(final String parentId) {
    	statisticsList.clear();
		showLoading();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getStatisticsEvaluationStoreX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The list was cleared before the request, so after addAll it holds only
						// this reply's rows.
						List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
						statisticsList.addAll(list);
						// An empty reply adds nothing to the table, not even the summary rows, but
						// the dialog counter is still lowered.
						if(statisticsList!=null&&statisticsList.size()>0){
							for(int i=0;i<statisticsList.size();i++){
								Map statistic = (Map)statisticsList.get(i);
								
								// The cells are added in this order: construction part,
								// standardNumber, constructionNumber, checkA, checkB, checkC, a
								// blank cell, and the success rate. Each value is concatenated
								// into a string, so a missing key shows as "null".
								TableRow temprow = new TableRow(FinalScoreDetailActivity.this); //创建一个TableRow 
								TextView textView = new TextView(FinalScoreDetailActivity.this);
								String constructionPart = ""+statistic.get("constructionPart");	
								textView.setText(constructionPart);
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.LEFT);
								textView.setTextSize(12);
								temprow.addView(textView);
								
								textView = new TextView(FinalScoreDetailActivity.this);
								String standardNumber = ""+statistic.get("standardNumber");	
								textView.setText(standardNumber);
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.CENTER);
								temprow.addView(textView);//表格行再填满内容
								
								textView = new TextView(FinalScoreDetailActivity.this);
								String constructionNumber = ""+statistic.get("constructionNumber");	
								textView.setText(constructionNumber);
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.CENTER);
								temprow.addView(textView); //表格行再填满内容
								
								textView = new TextView(FinalScoreDetailActivity.this);
								String checkA = ""+statistic.get("checkA");	
								textView.setText(checkA);
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.CENTER);
								temprow.addView(textView); //表格行再填满内容
								
								textView = new TextView(FinalScoreDetailActivity.this);
								String checkB = ""+statistic.get("checkB");	
								textView.setText(checkB);
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.CENTER);
								temprow.addView(textView); //表格行再填满内容
								
								textView = new TextView(FinalScoreDetailActivity.this);
								String checkC = ""+statistic.get("checkC");	
								textView.setText(checkC);
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.CENTER);
								temprow.addView(textView); //表格行再填满内容
								
								textView = new TextView(FinalScoreDetailActivity.this);
								// This cell is always empty.
								String checkZG = "";	
								textView.setText(checkZG);
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.CENTER);
								temprow.addView(textView); //表格行再填满内容
								
								textView = new TextView(FinalScoreDetailActivity.this);
								// Uses the same fraction-to-percent rounding as the room rows; a
								// zero rate leaves the cell blank.
								Double successRate = Double.parseDouble(""+statistic.get("successRate"));
					    		if(successRate!=null&&successRate!=0){
					    			 Double d2 = successRate*100;  
						    		 BigDecimal bd = new BigDecimal(d2);
						    		 bd=bd.setScale(2,BigDecimal.ROUND_HALF_UP);
						     		 d2 = bd.doubleValue();
					    			 textView.setText(d2+"%");
					    		}else{
									textView.setText("");
					    		}
								
								textView.setTextColor(getResources().getColor(R.color.white));
								textView.setGravity(Gravity.CENTER);
								temprow.addView(textView);//表格行再填满内容
								
								scoreTable.addView(temprow); //TableLayout 增加行 
							}
							
							// After the per-part rows come a label row and a row holding
							// averageScoreText, which may be empty.
							TableRow temprow = new TableRow(FinalScoreDetailActivity.this); //创建一个TableRow 
							TextView textView = new TextView(FinalScoreDetailActivity.this);
							textView.setText("分户实测实量:");
							textView.setTextSize(14);
							textView.setTextColor(getResources().getColor(R.color.white));
							textView.setGravity(Gravity.LEFT);
							temprow.addView(textView);
							scoreTable.addView(temprow);
							
							temprow = new TableRow(FinalScoreDetailActivity.this); 
							textView = new TextView(FinalScoreDetailActivity.this);
							textView.setText(averageScoreText);
							textView.setTextSize(12);
							textView.setTextColor(getResources().getColor(R.color.white));
							textView.setGravity(Gravity.LEFT);
							temprow.addView(textView);
							scoreTable.addView(temprow); 
						}
						dismissLoading();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoading();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Fixed paging from 0 to 100 rows, plus an os marker.
				params.put("start", "0");
				params.put("limit","100");
				params.put("parentId", parentId);
				params.put("os", "android");
				return params;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The session is sent as a JSESSIONID cookie built from the token held by
				// AppConfig.
				String cookies = "JSESSIONID=" + AppConfig.getToken();
				headers.put("Cookie", cookies);
				return headers;
			}
		};
		// This tag is what onDestroy's cancelAll matches.
		request.setTag(FinalScoreDetailActivity.this);
		requestQueue.add(request);
	}
	
	/**
	 * Posts only parentId and, on success, shows the second-check pass rate on secondCheckText.
	 */
	void loadSecondCheck(final String parentId) {
		showLoading();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getSecondCheckPassX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Map data = JsonUtils2.jsonToMap(response);
						String success = "" + data.get("success");
						// A missing flag concatenates to "null" and is treated as false. Any other
						// value goes through Boolean.valueOf, so only "true", in any letter case,
						// counts as success.
						boolean successBool = success.equals("null") ? false : Boolean.valueOf(success);
						if (successBool) {
							String checkRes = "" + data.get("checkRes");
							if (data.get("checkRes")!=null&&!"0".equals(checkRes)&&!"".equals(checkRes)){
								secondCheckText.setVisibility(View.VISIBLE);
								secondCheckText.setText(secondCheckText.getText().toString()+" 　"+checkRes+"%");
							}
						}else{
							Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						dismissLoading();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoading();
						Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("parentId", parentId);
				return params;
			}
		};
		request.setTag(FinalScoreDetailActivity.this);
		requestQueue.add(request);
	}
	
	void loadRoomList(final String parentId) {
		// Clearing first makes each reply replace the rows instead of adding to them.
		roomList.clear();
		showLoading();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm2X.do?method=getFamilySplittingStoreListX",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
						roomList.addAll(list);
						roomAdapter.notifyDataSetChanged();
						// The list has a fixed height, so it is measured again after new rows
						// arrive; otherwise it would keep the height set for an empty list.
						fixListViewHeight(getListView());
						dismissLoading();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoading();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", "0");
				params.put("limit","100");
				params.put("parentId", parentId);
				// Unlike loadStatistics, this request also sends checkFlg.
				params.put("checkFlg", "bycompany");
				params.put("os", "android");
				return params;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				String cookies = "JSESSIONID=" + AppConfig.getToken();
				headers.put("Cookie", cookies);
				return headers;
			}
		};
		request.setTag(FinalScoreDetailActivity.this);
		requestQueue.add(request);
	}
	
	 /**
	  * Sets an explicit ListView height, equal to the sum of the row heights plus dividers and
	  * padding, so all rows are laid out at once.
	  */
	 public void fixListViewHeight(ListView listView) {  
	    // 如果没有设置数据适配器，则ListView没有子项，返回。  
	    RoomListAdapter listAdapter = (RoomListAdapter) listView.getAdapter();  
	    if (listAdapter == null) {  
	        return;  
	    }  
	    int totalHeight = 0;  
	    for (int index = 0, len = listAdapter.getCount(); index < len; index++) {  
	        // Passing null as convertView inflates a fresh row for each measurement, so no
	        // on-screen row is reused.
	        View listViewItem = listAdapter.getView(index, null, listView);  
	        // 计算子项View 的宽高  
	        listViewItem.measure(0, 0);                
	        // 计算所有子项的高度和  
	        totalHeight += listViewItem.getMeasuredHeight();   
	    }  
	  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    //listView.getDividerHeight()获取子项间分隔符占用的高度  
	    //params.height最后得到整个ListView完整显示需要的高度  
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 1))+200; 
	    listView.setLayoutParams(params);  
	} 
}
