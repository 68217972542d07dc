/*
 * Shows the company spot-check part of a team's record as a single list row. init puts the team
 * leader into the title and copies fifteen intent extras into one map, and OneDetailAdapter
 * renders the first twelve of them, ending with the company count, as a numbered text block. It
 * uses the same screen layout and list id as DetailedInforActivity but its own row layout, and the
 * list must be found in onCreate before init attaches the adapter.
 */
package com.zt.pmstander.measuredteamrank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneDetailedInforActivity extends BaseActivity{

	private ListView listView;
	/**
	 * Holds exactly the one map that init adds.
	 */
	private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private OneDetailAdapter adapter;
    /**
     * Created in init; onStop cancels requests tagged with this activity and onDestroy stops the
     * queue.
     */
    private RequestQueue requestQueue;
    private LoadingDialog progressDialog;
    
    /** 存放OneDetailItemHolder*/
    private class OneDetailItemHolder {
		TextView contentText;//公司抽测详细数据
	}
	
	/** 存放OneDetailAdapter适配器*/
	private class OneDetailAdapter extends BaseAdapter {
		private List items;
		private Context context;
		
		public OneDetailAdapter(List items, Context context){
			this.items = items;
			this.context = context;
		}//OneDetailAdapter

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
			
			OneDetailItemHolder holder;
			// A null convertView means inflate the row layout and keep a new holder in its tag; a
			// recycled view already carries one.
			if (convertView == null){
				convertView = View.inflate(context, R.layout.pmstander_measuredteamrank_detailitemgoin, null);
				holder = new OneDetailItemHolder();
				//抽出待处理内容
				holder.contentText = (TextView) convertView.findViewById(R.id.textViewSubListItem);
				convertView.setTag(holder);
			}else{
				holder = (OneDetailItemHolder) convertView.getTag();
			}//if-else
			
			// Concatenation prints a null or absent value as the text "null" on its numbered line.
			holder.contentText.setText("1、\t区域公司:\t\t" + rowMap.get("orgName")
									 + "\n2、\t项目名称:\t\t" + rowMap.get("projectName")
									 + "\n3、\t班组名称:\t\t" + rowMap.get("laborManageName")
									 + "\n4、\t检查项目:\t\t" + rowMap.get("checkItem")
									 + "\n5、\t班组长:\t\t" + rowMap.get("teamLeader")
									 + "\n6、\t身份证号码:\t\t" + rowMap.get("identityNumber")
									 + "\n7、\t联系方式:\t\t" + rowMap.get("telphone")
									 + "\n8、\t现场负责:\t\t" + rowMap.get("dutyMan")
									 + "\n9、\t承包范围:\t\t" + rowMap.get("workScope")
									 + "\n10、\t公司抽测实测平均分: " + rowMap.get("actualScoreCompany") + "\t(不含观感)"
									 + "\n11、\t公司抽测综合平均分: " + rowMap.get("senseScoreCompany") + "\t(包含观感)"
									 + "\n12、\t公司抽测次数:\t\t" + rowMap.get("countCompany"));
		
			return convertView;
		}//getView
		
	}//class OneDetailAdapter
	
	/**
	 * Needs listView set first, which onCreate does just before calling this.
	 */
	void init(){	
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new LoadingDialog(this);
		
		//取得传入信息
  		Intent intent = this.getIntent();
  		// The title is the teamLeader extra plus a fixed suffix, starting with "null" when that
  		// extra is absent.
  		this.setTitle(intent.getStringExtra("teamLeader") + "班组公司抽测");
  		
  		Map<String, Object> map = new HashMap<String, Object>();
  		map.put("orgName", intent.getStringExtra("orgName"));
  		map.put("projectName", intent.getStringExtra("projectName"));
  		map.put("laborManageName", intent.getStringExtra("laborManageName"));
  		map.put("checkItem", intent.getStringExtra("checkItem"));
  		map.put("teamLeader", intent.getStringExtra("teamLeader"));
  		map.put("identityNumber", intent.getStringExtra("identityNumber"));
  		map.put("telphone", intent.getStringExtra("telphone"));
  		map.put("dutyMan", intent.getStringExtra("dutyMan"));
  		map.put("workScope", intent.getStringExtra("workScope"));
  		map.put("actualScoreCompany", intent.getStringExtra("actualScoreCompany"));
  		map.put("senseScoreCompany", intent.getStringExtra("senseScoreCompany"));
  		map.put("countCompany", intent.getStringExtra("countCompany"));
  		map.put("actualScoreProject", intent.getStringExtra("actualScoreProject"));
  		map.put("senseScoreProject", intent.getStringExtra("senseScoreProject"));
  		map.put("countProject", intent.getStringExtra("countProject"));
  		// The only row ever added, so the list shows this one record.
  		rows.add(map);
		adapter = new OneDetailAdapter(rows, this);
		listView.setAdapter(adapter);
	}//init

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_measuredteamrank_detail);
		listView = (ListView) findViewById(R.id.detaillist);
		init();
	}//onCreate
	
	@Override
	public void onStop() {
		super.onStop();
		// Drops requests tagged with this activity; the queue itself is stopped in onDestroy.
		requestQueue.cancelAll(this);
	}//onStop

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}//onDestroy

}
