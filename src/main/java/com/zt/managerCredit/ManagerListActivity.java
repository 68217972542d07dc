/*
 * Lists project managers' yearly credit summaries page by page, filtered by a year picked in a
 * spinner. initViews wires the list, adapter and dialog, then calls loadYearList; the spinner gets
 * its adapter and selection listener only after the year list arrives. Each selection stores
 * selectedYear, clears summaryItems, resets the paging start to 0 and calls loadSummary, which
 * posts limit, start and year and appends the returned rows to summaryItems. summaryItems is
 * shared with SummaryAdapter and onListItemClick. Tapping a row opens ManagerDetailActivity for
 * that row's year and manager.
 */
package com.zt.managerCredit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerListActivity extends PullToRefreshListActivity {
    private Spinner yearSpinner;
    private String selectedYear;
    private LoadingDialog dialog=null;
    /**
     * Shared backing list: SummaryAdapter reads it for the count and rows, onListItemClick indexes
     * it by position, and loadSummary appends to it.
     */
    private List summaryItems=new ArrayList();
    private SummaryAdapter summaryAdapter;

	void initViews(){
		// Registers the activity's own scroll callbacks, inherited from PullToRefreshListActivity,
		// on the list.
		getListView().setOnScrollListener(this);
		getListView().setBackgroundColor(Color.WHITE);
		dialog=new LoadingDialog(this);
		yearSpinner=(Spinner)findViewById(R.id.spinner);
		summaryAdapter=new SummaryAdapter();
		this.setListAdapter(summaryAdapter);

		// The size-change callback also runs loadSummary, separately from the spinner selection
		// path.
		setOnSizeChangedListener(new OnSizeChangedListener(){
			@Override
			public void onSizeChanged(int width, int height) {
				loadSummary();
			}
		});

		//先加载年份的列表，第一项为选择的年
		loadYearList();
	}
	
	void loadSummary(){
		// The dialog is dismissed in both the success and the error callback, so each show here is
		// paired with one dismiss.
		dialog.show();
		
		LoginTimeoutStringRequest summaryRequest=new LoginTimeoutStringRequest(Method.POST,AppConfig.getServerUrl()
				+ "/pad.do?method=getCreditSummaryYear",
				new Listener<String>(){
					@Override
					public void onResponse(String response) {
						List items = JsonUtils2.jsonToMapList(response);
						// Rows are appended, not replaced, so later pages add to earlier ones; a
						// year change empties the list before its first load.
						summaryItems.addAll(items);
						
						summaryAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}

				},
				new ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String,String>();
			    // getLimit and getStart are read when Volley builds the body, so a setStart(0)
			    // made before the request is queued makes it ask for the first page.
			    params.put("limit",""+getLimit());
			    params.put("start",""+getStart());
			    params.put("year",selectedYear);
			    
				return params;
			}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(summaryRequest);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager_credit_list);

		initViews();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The row comes from the same list the adapter shows; its year and projectManager are sent
		// as strings, which become "null" when a value is absent.
		Map item=(Map) summaryItems.get(position);

	    Intent intent=new Intent();
	    intent.setClass(this, ManagerDetailActivity.class);
	    intent.putExtra("year",""+item.get("year"));
	    intent.putExtra("projectManager",""+item.get("projectManager"));

	    startActivity(intent);
	}

	private class SummaryAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return summaryItems.size();
		}

		@Override
		public Object getItem(int position) {
			return summaryItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SummaryHolder summaryHolder=null;
			
			View result=convertView;
			Map item=(Map) getItem(position);
			
			// A new row inflates the item layout and caches its three text views in a holder; a
			// recycled row reuses the holder stored in its tag.
			if (result == null) {
				summaryHolder=new SummaryHolder();
				result = View.inflate(ManagerListActivity.this, R.layout.item_manager_credit, null);

				summaryHolder.titleView = (TextView) result.findViewById(R.id.title);
				summaryHolder.detailView = (TextView) result.findViewById(R.id.subTitle);
				summaryHolder.orderView = (TextView) result.findViewById(R.id.image);

				result.setTag(summaryHolder);
			}else{
				summaryHolder=(SummaryHolder)convertView.getTag();
			}

			// toString is called directly on these two values, so every row must contain
			// projectManager and thisYearOrder.
			summaryHolder.titleView.setText(item.get("projectManager").toString());
			summaryHolder.orderView.setText(item.get("thisYearOrder").toString());
			
			// The detail text is joined from three pieces of labelled score fields into one
			// string; any missing field prints as null.
			String line1="单位:"+item.get("unit")+"    当年信用得分:"+item.get("thisYearTotalScore")+"    工程信用得分:"+item.get("projectScore")+"    财务信用得分:"+item.get("financialScore");
			String line2="    不良记录得分:"+item.get("badScore")+"    法律诉讼得分:"+item.get("legalScore")+"    综合信用得分:"+item.get("compreScore");
			String line3="    担任项目经理年份汇总分:"+item.get("projectManagerScore")+"    累计信用得分:"+item.get("totalScore");			
			String detail=line1+line2+line3;
			summaryHolder.detailView.setText(detail);
			
			return result;
		}	
	}
    
	void loadYearList(){
		dialog.show();
		
		LoginTimeoutStringRequest yearRequest=new LoginTimeoutStringRequest(Method.POST,AppConfig.getServerUrl()
				+ "/pad.do?method=getYearList",
				new Listener<String>(){

					@Override
					public void onResponse(String response) {
						//将服务器端传回的Json格式转换为一个可用的列表
						final List years=JsonUtils2.jsonToMapList(response);
						
						// Binds each year map's "year" value to the fieldLabel view of the spinner
						// item layout.
						SimpleAdapter yearAdapter=new SimpleAdapter(ManagerListActivity.this,years, R.layout.z_base_spinner_item1,new String[] {"year"},  new int[] {R.id.fieldLabel});
						yearAdapter.setDropDownViewResource(R.layout.z_base_spinner_dropitem);
						yearSpinner.setAdapter(yearAdapter);
						dialog.dismiss();
						// The listener is attached right after the adapter; the spinner then
						// reports its initial selection through onItemSelected, and that starts
						// the first summary load.
						yearSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){
							public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
								// years is the final list captured from this response, so position
								// indexes the same list the spinner displays.
								Map year=(Map) years.get(position);
								selectedYear=year.get("year").toString();
								
								// The visible list is emptied before the new year's data arrives,
								// and setStart(0) makes getParams request from the beginning.
								summaryItems.clear();
								summaryAdapter.notifyDataSetChanged();
								setStart(0);
								loadSummary();
							}
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
					}

				},
				new ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String,String>();
				// Fixed request parameters: a start year and descending sort order for the
				// returned years.
				params.put("startYear", "2013");
				params.put("sort", "desc");

				return params;
			}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(yearRequest);
	}
	
	private class SummaryHolder{
		TextView titleView;
		TextView detailView;
		TextView orderView;
	}

}
