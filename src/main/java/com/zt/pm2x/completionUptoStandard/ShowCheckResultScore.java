/*
 * Shows one record's check counts and rates in one of two tables, and lists the record's rooms
 * with their pass rates below them. onCreate reads the intent extras and fills the table from
 * recordMap. It also starts loadStoreList, whose response adds rows to the items list. The same
 * list object is given to RoomListAdapter, which draws each room row, and fitListViewHeight then
 * sizes the list to fit all its rows. Requests are tagged with the activity, cancelled in onStop,
 * sent again in onRestart, and the queue is stopped in onDestroy.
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
 * Shows check-result counts and rates for one record and lists its rooms' pass rates. The intent
 * must carry a "recordMap" extra of type ValueMapHolder, and its "inFlg" extra picks which table is
 * filled.
 */
@SuppressLint("RtlHardcoded")
public class ShowCheckResultScore extends PullToRefreshListActivity {

	/**
	 * Row maps from the server, shared by reference with resultAdapter; loadStoreList clears and
	 * refills this same list, so the adapter must never get a copy.
	 */
	private List items = new ArrayList();
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	private RoomListAdapter resultAdapter;
	/**
	 * Sent as parentId to the server when the list is loaded in onCreate and again in onRestart.
	 */
	private String storeId = "";
	/**
	 * "project" or "company" picks both the checkFlg request parameter and which table onCreate
	 * fills.
	 */
	private String inFlag = "";
	/**
	 * For "company", picks between the first ("companyFirst") and second ("companySecond") set of
	 * company values.
	 */
	private String timeFlag = "";
	private Map recordMap;

    /**
     * Clears the rows at once and notifies the adapter. At most 100 rows are asked for, starting
     * at 0.
     */
    void loadStoreList(final String parentId) {
        items.clear();
        resultAdapter.notifyDataSetChanged();
        loadingDialog.show();
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm2X.do?method" + "=getFamilySplittingStoreListX",
                new Response.Listener<String>() {
                    public void onResponse(String result) {
                        // The list was cleared when the request was sent, so the new rows are
                        // appended to an empty list unless another response arrived first.
                        List<Map<String, Object>> resultMap = JsonUtils2.jsonToMapList(result);
                        items.addAll(resultMap);
                        resultAdapter.notifyDataSetChanged();
                        // The row count has changed, so the list height is measured again here
                        // after the adapter is notified.
                        fitListViewHeight(getListView());
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed on failure too, so it never stays on screen
                        // after an error.
                        loadingDialog.dismiss();
                        Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败",
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("start", "0");
                params.put("limit", "100");
                params.put("parentId", parentId);

                // Any inFlag other than "project" or "company" sends no checkFlg at all.
                if ("project".equals(inFlag)) {
                    params.put("checkFlg", "byoneself");
                } else if ("company".equals(inFlag)) {
                    params.put("checkFlg", "bycompany");
                }
                params.put("os", "android");
                return params;
            }

            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored session token goes in as a cookie so the server links the request to
                // the logged-in session.
                headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
                return headers;
            }
        };
        // 请求加入队列
        request.setTag(this);
        // The tag set above is the activity itself, which lets onStop cancel exactly these
        // requests with cancelAll(this).
        requestQueue.add(request);
    }

	/**
	 * Sets the ListView's height to the sum of its rows' heights plus the dividers, so the whole
	 * list shows at once inside the enclosing layout instead of scrolling by itself.
	 */
	public void fitListViewHeight(ListView listView) {  
	    RoomListAdapter listAdapter = (RoomListAdapter) listView.getAdapter();   
	    if (listAdapter == null) {  
	        return;  
	    }  
	    int totalHeight = 0;  
	    for (int i = 0; i < listAdapter.getCount(); i++) {  
	        View listItem = listAdapter.getView(i, null, listView);  
	        // measure(0, 0) passes an unspecified measure spec, so each row reports its natural
	        // height.
	        listItem.measure(0, 0);  
	        totalHeight += listItem.getMeasuredHeight();   
	    }  
	  
	    android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    // Example: 3 rows of 60 px and a 1 px divider give 3*60 + 1*2 = 182 px; there is one
	    // divider fewer than rows.
	    params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
	    listView.setLayoutParams(params);  
	}  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getInstance().attachActivity(this);
		setContentView(R.layout.pm2_tab_layout);
		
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
		resultAdapter = new RoomListAdapter(this, items);
		setListAdapter(resultAdapter);
		// Runs while items is still empty, so it measures no rows; the response measures again.
		fitListViewHeight(getListView());
		
		Intent intent = getIntent();
		storeId = intent.getStringExtra("id");
		inFlag = intent.getStringExtra("inFlg");
		timeFlag = intent.getStringExtra("timeFlg");
		Bundle bundle = intent.getExtras();
		// getExtras() is null when the intent has no extras, and the cast needs a ValueMapHolder
		// under "recordMap".
		ValueMapHolder requestParams = (ValueMapHolder) bundle.get("recordMap");
		recordMap = requestParams.getValues();	

		// Each value is parsed from its string form ("" + value), so every key read here must hold
		// text that Integer.parseInt or Double.parseDouble accepts.
		Integer checkAbyOneself = Integer.parseInt("" + recordMap.get("checkAbyOneself"));
        Integer checkBbyOneself = Integer.parseInt("" + recordMap.get("checkBbyOneself"));
        Integer checkCbyOneself = Integer.parseInt("" + recordMap.get("checkCbyOneself"));
        Double projectApplyPercentOfPass = Double
                .parseDouble("" + recordMap.get("projectApplyPercentOfPass"));
        Double projectStandardCheckScore = Double
                .parseDouble("" + recordMap.get("projectStandardCheckScore"));
        Integer checkAbyCompany = Integer.parseInt("" + recordMap.get("checkAbyCompany"));
        Integer checkBbyCompany = Integer.parseInt("" + recordMap.get("checkBbyCompany"));
        Integer checkCbyCompany = Integer.parseInt("" + recordMap.get("checkCbyCompany"));
        Double firstUpToStandardCheckScore = Double
                .parseDouble("" + recordMap.get("firstUpToStandardCheckScore"));
        Integer checkAsecondbyCompany = Integer.parseInt("" + recordMap.get("checkAsecondbyCompany"));
        Integer checkBsecondbyCompany = Integer.parseInt("" + recordMap.get("checkBsecondbyCompany"));
        Integer checkCsecondbyCompany = Integer.parseInt("" + recordMap.get("checkCsecondbyCompany"));
        Double secondUpToStandardCheckScore = Double
        		.parseDouble("" + recordMap.get("secondUpToStandardCheckScore"));
        Double companyCheckPercentOfPass = Double
                .parseDouble("" + recordMap.get("companyCheckPercentOfPass"));
		
		// The room list loads no matter which table is shown below.
		loadStoreList(storeId);
		
		// The project branch hides the company title and rows (tv2, tab4 to tab6) and fills tv01
		// to tv06 from the "byOneself" values.
		if("project".equals(inFlag)) {
			tv2.setVisibility(View.GONE);
			tab4.setVisibility(View.GONE);
			tab5.setVisibility(View.GONE);
			tab6.setVisibility(View.GONE);
			
			if(checkAbyOneself!=null){
				tv01.setText(checkAbyOneself.toString());
			}else{
				tv01.setText("0");
			}
			
			if(checkBbyOneself!=null){
				tv02.setText(checkBbyOneself.toString());
			}else{
				tv02.setText("0");
			}
			
			if(checkCbyOneself!=null){
				tv03.setText(checkCbyOneself.toString());
			}else{
				tv03.setText("0");
			}
			
			if(checkAbyOneself == null && checkBbyOneself == null && checkCbyOneself == null){
				tv04.setText("0");
			}else if(checkAbyOneself+checkBbyOneself+checkCbyOneself == 0){
				tv04.setText("0");
			}else{
				// Weighted rate: each A counts 1 and each B counts 0.5, and the 0.5 makes the
				// division floating point; e.g. A=1, B=0, C=2 gives 1/3, times 100 is 33.333...,
				// rounded half-up to 2 places shows "33.33%".
				Double res = (checkAbyOneself*1+checkBbyOneself*0.5) / (checkAbyOneself+checkBbyOneself+checkCbyOneself);
				BigDecimal bd = new BigDecimal(res*100);
		        res = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		        
		        tv04.setText(res + "%");
			}
			
			// The stored value is a fraction; 0.91234 becomes 91.234 and shows "91.23%", while
			// zero shows a plain "0" with no percent sign.
			if(projectApplyPercentOfPass == null || projectApplyPercentOfPass == 0){
				tv05.setText("0");
			}else{
				Double tmp = projectApplyPercentOfPass*100;
				BigDecimal bd = new BigDecimal(tmp);
				tmp = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				tv05.setText(tmp + "%");
			}
			
			if(projectStandardCheckScore == null || projectStandardCheckScore == 0){
				tv06.setText("0");
			}else{
				// Shown with Double's own string form, so a score of 85 appears as "85.0".
				tv06.setText(projectStandardCheckScore + "");
			}
			
		} else if("company".equals(inFlag)) {
			// The company branch hides the project title and rows; with a timeFlg other than the
			// two handled below, the company rows stay visible but are not filled here.
			tv1.setVisibility(View.GONE);
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			
			if("companyFirst".equals(timeFlag)) {
				tv2.setText("竣工达标验评");
				
				if(checkAbyCompany!=null){
					tv11.setText(checkAbyCompany.toString());
				}else{
					tv11.setText("0");
				}
				
				if(checkBbyCompany!=null){
					tv12.setText(checkBbyCompany.toString());
				}else{
					tv12.setText("0");
				}
				
				if(checkCbyCompany!=null){
					tv13.setText(checkCbyCompany.toString());
				}else{
					tv13.setText("0");
				}
				
				if(checkAbyCompany == null && checkBbyCompany == null && checkCbyCompany == null){
					tv14.setText("0");
				}else if(checkAbyCompany+checkBbyCompany+checkCbyCompany == 0){
					tv14.setText("0");
				}else{
					// Same weighting as the project rate; e.g. A=3, B=2, C=5 gives (3 + 1) / 10 =
					// 0.4, shown as "40.0%".
					Double res = (checkAbyCompany*1+checkBbyCompany*0.5) / (checkAbyCompany+checkBbyCompany+checkCbyCompany);
					BigDecimal bd = new BigDecimal(res*100);
		            res = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		            
		            tv14.setText(res + "%");
				}
				
				// The first and second company variants both show the same
				// companyCheckPercentOfPass; only the counts and the score differ between them.
				if(companyCheckPercentOfPass == null || companyCheckPercentOfPass == 0){
					tv15.setText("0");
				}else{
					Double tmp = companyCheckPercentOfPass*100;
					BigDecimal bd = new BigDecimal(tmp);
					tmp = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					tv15.setText(tmp + "%");
				}
				
				if(firstUpToStandardCheckScore == null || firstUpToStandardCheckScore == 0){
					tv16.setText("0");
				}else{
					tv16.setText(firstUpToStandardCheckScore + "");
				}
				
			} else if("companySecond".equals(timeFlag)) {
				tv2.setText("二次申请验评");
				
				if(checkAsecondbyCompany!=null){
					tv11.setText(checkAsecondbyCompany.toString());
				}else{
					tv11.setText("0");
				}
				
				if(checkBsecondbyCompany!=null){
					tv12.setText(checkBsecondbyCompany.toString());
				}else{
					tv12.setText("0");
				}
				
				if(checkCsecondbyCompany!=null){
					tv13.setText(checkCsecondbyCompany.toString());
				}else{
					tv13.setText("0");
				}
				
				if(checkAsecondbyCompany == null && checkBsecondbyCompany == null && checkCsecondbyCompany == null){
					tv14.setText("0");
				}else if(checkAsecondbyCompany+checkBsecondbyCompany+checkCsecondbyCompany == 0){
					tv14.setText("0");
				}else{
					// Same A=1, B=0.5 weighting, applied to the second-round company counts.
					Double res = (checkAsecondbyCompany*1+checkBsecondbyCompany*0.5) / (checkAsecondbyCompany+checkBsecondbyCompany+checkCsecondbyCompany);
					BigDecimal bd = new BigDecimal(res*100);
            		res = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            		
            		tv14.setText(res + "%");
				}
				
				if(companyCheckPercentOfPass == null || companyCheckPercentOfPass == 0){
					tv15.setText("0");
				}else{
					Double tmp = companyCheckPercentOfPass*100;
					BigDecimal bd = new BigDecimal(tmp);
					tmp = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					tv15.setText(tmp + "%");
				}
				
				if(secondUpToStandardCheckScore == null || secondUpToStandardCheckScore == 0){
					tv16.setText("0");
				}else{
					tv16.setText(secondUpToStandardCheckScore + "");
				}
			}
		}
	}
	
	/**
	 * Holds a row's three views so a reused row view skips findViewById; it is stored in the row's
	 * tag.
	 */
	class ViewHolder {
		TextView label;
		TextView content;
		ImageView detailImage;
	}

	/**
	 * Draws one room per map in the list it was given, which is the activity's items list, so row
	 * count and content follow that list's changes after notifyDataSetChanged.
	 */
	class RoomListAdapter extends BaseAdapter {
		private List items = null;
		private Context context;

		public RoomListAdapter(Context context, List items) {
			this.items = items;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Map item = (Map) items.get(position);
			ViewHolder holder;
			// A new row is inflated and set up only when no recycled view is passed in; otherwise
			// the holder is read back from the view's tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_list_listview_item, null);

				holder = new ViewHolder();

				// 第1列
				holder.label = (TextView) convertView.findViewById(R.id.fieldLabel);
				// Weights 1 and 4 decide how the row's space is shared between the label and
				// content columns in their LinearLayout.
				LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
				holder.label.setLayoutParams(layoutParams0);

				// 第2列
				holder.content = (TextView) convertView.findViewById(R.id.fieldContent);
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 4.0f);
				holder.content.setLayoutParams(layoutParams1);

				// 第3列
				holder.detailImage = (ImageView) convertView.findViewById(R.id.imgDetail);
				// The detail image column is hidden on every row, since these rows open nothing.
				holder.detailImage.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Numbers rows from 1; position 0 with roomNumber "101" shows "1. " then a full-width
			// space then "101".
			holder.label.setText((position + 1) + ". " + "　" + item.get("roomNumber"));
			holder.label.setGravity(Gravity.LEFT);

			// Rooms keep their rate as a fraction like the table values, but a zero rate shows as
			// an empty cell instead of "0".
			Double percentOfPass = Double.parseDouble("" + item.get("percentOfPass"));
			if(percentOfPass == null || percentOfPass == 0){
				holder.content.setText("");
			}else{
				Double tmp = percentOfPass*100;
				BigDecimal bd = new BigDecimal(tmp);
				tmp = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				holder.content.setText(tmp + "%");
			}
			holder.content.setGravity(Gravity.CENTER);

			return convertView;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are only positions, so they change when the list is refilled.
			return position;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		// The refresh item is inflated but hidden, so no refresh action is offered on this screen.
		menu.findItem(R.id.menu_refresh).setVisible(false);
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// Exceptions from showOptionalIcons are only printed, and the menu is still returned
			// without the icons.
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
		// Back releases app resources and finishes the activity itself; returning true stops the
		// default back handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();

		// The home (up) button ends the screen the same way Back does.
		if (item_id == android.R.id.home) {
			App.getInstance().releaseResources();
			this.finish();
			return true;
		} else if (item_id == R.id.menu_refresh) {
			// Consumed without action; the item is hidden when the menu is created.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Cancels in-flight requests tagged with this activity so no response reaches the list or
		// the dialog while the activity is stopped.
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the room list because onStop may have cancelled the earlier request.
		loadStoreList(storeId);
	}

	@Override
	protected void onDestroy() {
		// Stops the queue created in onCreate before the activity is destroyed.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
