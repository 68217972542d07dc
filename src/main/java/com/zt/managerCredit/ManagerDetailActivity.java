/*
 * Shows one project manager's yearly score detail as a sectioned list. onCreate reads the manager
 * and the year from the launching intent and calls loadDetail. loadDetail posts both values to the
 * server while a loading dialog is shown. JsonUtils2 groups the response into a flat list of maps,
 * and DetailAdapter shows maps that carry a "group" value as headers that cannot be clicked, and
 * all other maps as name rows. The dialog is dismissed on both success and error.
 */
package com.zt.managerCredit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseListActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerDetailActivity extends BaseListActivity{
	private LoadingDialog dialog=null;
	/**
	 * Both fields are set from intent extras in onCreate and read later by getParams when Volley
	 * builds the body, so onCreate must set them before loadDetail runs.
	 */
	private String projectManager = null;
	private String year = null;
	
	void loadDetail(){
		dialog.show();
		LoginTimeoutStringRequest request=new LoginTimeoutStringRequest(Method.POST,AppConfig.getServerUrl()
				+ "/pad.do?method=getYearScoreDetail",
				new Listener<String>(){

					@Override
					public void onResponse(String response) {
						// The adapter reads each map in this list only by its "group" and "name"
						// entries.
						List items=JsonUtils2.groupByKey(response, "header");
						DetailAdapter adapter=new DetailAdapter(ManagerDetailActivity.this,items);
						// Each response installs a new adapter instead of updating an existing
						// one.
						setListAdapter(adapter);
						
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
				params.put("year", year);
				params.put("projectManager", projectManager);
				
				return params;
			}
		};
		
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialog=new LoadingDialog(this);
        projectManager=getIntent().getStringExtra("projectManager");
        year=getIntent().getStringExtra("year");
        
        loadDetail();
	}

	private class DetailAdapter extends BaseAdapter{
		private Context context;
		private List items;
		
		public DetailAdapter(Context context,List items){
			this.context=context;
			this.items=items;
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
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Type 0 is a header (non-null "group") and type 1 is an ordinary row; both values
			// must stay below getViewTypeCount() so the ListView can recycle views correctly.
			Map item=(Map) getItem(position);
			if(item.get("group")==null)
				return 1;
			else
				return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Headers return false, so only rows without a "group" value can be clicked or
			// selected.
			Map item=(Map) getItem(position);
			if(item.get("group")==null)
				return true;
			else
				return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder=null;
			HeaderHolder headerHolder=null;
			
			View result=convertView;
			Map item=(Map) getItem(position);
			int type=getItemViewType(position);
			
			// The ListView only passes back a recycled view of the same type, so the tag cast in
			// each branch matches the holder created for that type.
			switch(type){
			case 0:
				if(result==null){
					result = View.inflate(context, R.layout.z_base_header1, null);
					headerHolder=new HeaderHolder();
					headerHolder.titleView=(TextView) result.findViewById(R.id.title);
					result.setTag(headerHolder);
				}else{
					headerHolder=(HeaderHolder) convertView.getTag();
				}
				
				headerHolder.titleView.setText(""+item.get("group"));
				break;
			case 1:
				if(result==null){
					result = View.inflate(context, R.layout.z_textview_white, null);
					itemHolder=new ItemHolder();
					itemHolder.nameView=(TextView) result.findViewById(R.id.textView);
					result.setTag(itemHolder);
				}else{
					itemHolder=(ItemHolder) convertView.getTag();
				}
				
				// Appending to an empty string turns any value into text; a missing "name" shows
				// as the word null instead of throwing.
				itemHolder.nameView.setText(""+item.get("name"));				
				break;
			}

			return result;
		}
	}
	
	class HeaderHolder{
		TextView titleView;
	}
	
	class ItemHolder{
		TextView nameView;
	}
}
