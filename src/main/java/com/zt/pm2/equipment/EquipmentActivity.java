/*
 * Shows the equipment list for one parent record passed in through the intent, with four
 * explanation summaries taken from that same record. init reads the ValueMapHolder under "map",
 * fills the header texts, binds the adapter to the shared items list, then posts getEquipments
 * with the record's id as parentId. The response is appended to items and the adapter is
 * refreshed. Tapping a row opens EquipmentDetailActivity for that row's id, and the two manager
 * buttons open ManagerExplanActivity with type 0 or 1.
 */
package com.zt.pm2.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipmentActivity extends BaseActivity implements OnItemClickListener{

	private ListView listView;
	private EquipmentAdapter adapter;
	/**
	 * The adapter holds this same list, so rows appended in the response handler appear after
	 * notifyDataSetChanged.
	 */
	private List items = new ArrayList();
	private TextView planExplanText,planExplanText1,managerExplanText,managerExplanText1;
	private LoadingDialog loadingDialog;
	private String parentId;
	private Map info;
	
	private void init() {
		// The starting intent must carry a ValueMapHolder under "map". Without extras or that key,
		// this line throws before any view is bound.
		info = (Map) ((ValueMapHolder)this.getIntent().getExtras().get("map")).getValues();
		// The concatenation turns a missing id into the text "null" instead of throwing. That text
		// is what the request and ManagerExplanActivity receive.
		parentId =  ""+info.get("id");
		
		loadingDialog = new LoadingDialog(this);
		listView = (ListView) this.findViewById(R.id.equipments);
		planExplanText = (TextView) this.findViewById(R.id.planExplan);
		planExplanText1 = (TextView) this.findViewById(R.id.planExplan1);
		managerExplanText = (TextView) this.findViewById(R.id.managerExplan);
		managerExplanText1 = (TextView) this.findViewById(R.id.managerExplan1);
		adapter = new EquipmentAdapter(this,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Each summary concatenates map values as they are, so an absent key shows as "null" after
		// its label.
		planExplanText.setText("交底日期:"+info.get("planExplanationDate"));
		planExplanText1.setText("交底日期:"+info.get("planExplanationDate1"));
		managerExplanText.setText("交底日期:"+info.get("equipExplanationDate")+"\n交底人:"+info.get("equipExplanationMan"));
		managerExplanText1.setText("交底日期:"+info.get("equipExplanationDate1")+"\n交底人:"+info.get("equipExplanationMan1"));
		
		// This runs last so the adapter and loading dialog exist before the request's callbacks
		// use them.
		loadEquipments();
		
	}
	
	/**
	 * type is 0 from managerExplanBtn and 1 from managerExplanBtn1. It is passed on unchanged,
	 * together with this record's parentId.
	 */
	private void startManagerExplan(int type){
		
		Intent intent = new Intent(this,ManagerExplanActivity.class);
		intent.putExtra("parentId", parentId);
		intent.putExtra("type", type);
		this.startActivity(intent);
	}
	
	/**
	 * Views are dispatched by id. Ids other than the two manager buttons are ignored.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.managerExplanBtn:
			startManagerExplan(0);
			break;
		case R.id.managerExplanBtn1:
			startManagerExplan(1);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pm2_equip);
		
		init();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes items directly, which matches the adapter because both hold the same
		// list.
		Map map = (Map) items.get(position);

		Intent intent = new Intent(this,EquipmentDetailActivity.class);
		// The id is sent as a String, the form EquipmentDetailActivity reads with getStringExtra.
		intent.putExtra("id", ""+map.get("id"));
		this.startActivity(intent);
	}
	
	/**
	 * Success and error both dismiss the dialog, so it never stays up after a failure. Results are
	 * added to whatever items already holds.
	 */
	void loadEquipments() {
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST,
				AppConfig.getServerUrl()+"/padPm.do?method=getEquipments", new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	items.addAll(JsonUtils2.jsonToMapList(response));
                        adapter.notifyDataSetChanged();
                        loadingDialog.dismiss();
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	loadingDialog.dismiss();
                    }
                }){
		            @Override
		    		protected Map<String, String> getParams()
		    				throws AuthFailureError {
		    			
		    	    	Map<String, String> params = new HashMap<String, String>();
		    	    	// Volley reads getParams when it builds the body, so init must have set
		    	    	// parentId by then.
		    	    	params.put("parentId", parentId);
		    	    	return params;
		    		}
            };               
            VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	
	private class EquipmentAdapter extends BaseAdapter{

		private Context context;
		
		private List items;
		
		public EquipmentAdapter(Context context,List items){
			this.context = context;
			this.items = items;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Map map = (Map) getItem(position);
		
				// A new row is inflated on every call and convertView is never reused, so the
				// purple background cannot carry over to another row.
				convertView = View.inflate(context, R.layout.item_pm2_equipment, null);
			
			TextView numText = (TextView) convertView.findViewById(R.id.num);
			TextView typeText = (TextView) convertView.findViewById(R.id.type);
			
			 // Numbering is one-based: position 0 shows as 1.
			 numText.setText((position+1)+"、"+"现场编号:" + map.get("num"));
			 typeText.setText(map.get("type")+"");
			 
			 // Prefixing "" turns a null type into "null", which never matches, so only that exact
			 // type string gets the purple background.
			 if("塔吊".equals(""+map.get("type"))){
				 typeText.setBackgroundColor(EquipmentActivity.this.getResources().getColor(R.color.purple));
			 }
			
			return convertView;
		}
		
	}

}
