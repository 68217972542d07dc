/*
 * Shows one team's record as a single list row, then forwards the same record to a company or
 * project drill-down screen. init reads fifteen string extras from the launching intent twice:
 * once into fields that theClick later re-sends, and once into a map that becomes the only row of
 * DetailAdapter. getView renders that map as a numbered fifteen-line text block plus two tappable
 * labels. theClick picks the next activity by which label's view id was clicked. The layout must
 * be set and listView found before init runs, which onCreate ensures.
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

public class DetailedInforActivity extends BaseActivity{

	private ListView listView;
	/**
	 * Backing list for the adapter; init adds exactly one map, so after onCreate the list shows a
	 * single row.
	 */
	private List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
    private DetailAdapter adapter;
    /**
     * Created in init and tied to this activity's lifetime: onStop cancels anything tagged with
     * this activity and onDestroy stops the queue.
     */
    private RequestQueue requestQueue;
    private LoadingDialog progressDialog;
    /**
     * These fields start as empty strings, but init overwrites each with getStringExtra, so an
     * extra missing from the intent leaves null here and theClick passes that null onward.
     */
    private String orgName = "";
    private String projectName = "";
    private String laborManageName = "";
    private String checkItem = "";
    private String teamLeader = "";
    private String identityNumber = "";
    private String telphone = "";
    private String dutyMan = "";
    private String workScope = "";
    private String actualScoreCompany = "";
    private String senseScoreCompany = "";
    private String countCompany = "";
    private String actualScoreProject = "";
    private String senseScoreProject = "";
    private String countProject = "";
    /** 存放DetailItemHolder*/
    private class DetailItemHolder {
		TextView infoText;//详细信息
		TextView companyDetailText;//公司抽测详细数据
		TextView projectDetailText;//项目自测详细数据
	}
	
	/** 存放DetailAdapter适配器*/
	private class DetailAdapter extends BaseAdapter {
		private List items;
		private Context context;
		
		public DetailAdapter(List items, Context context){
			this.items = items;
			this.context = context;
		}//DetailAdapter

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
			
			DetailItemHolder holder;
			// A null convertView means there is no row to recycle: inflate the layout and store a
			// new holder in its tag; otherwise the tag already holds the holder made here.
			if (convertView == null){
				convertView = View.inflate(context, R.layout.pmstander_measuredteamrank_detailitem, null);
				holder = new DetailItemHolder();
				//抽出待处理内容
				holder.infoText = (TextView) convertView.findViewById(R.id.textViewSubListItem);
				holder.companyDetailText = (TextView) convertView.findViewById(R.id.textViewone);
				holder.projectDetailText = (TextView) convertView.findViewById(R.id.textViewtwo);
				convertView.setTag(holder);
			}else{
				holder = (DetailItemHolder) convertView.getTag();
			}//if-else

			// String concatenation turns a missing or null map value into the text "null", so a
			// field absent from the intent shows literally as null on its numbered line.
			holder.infoText.setText("1、\t区域公司:\t\t" + rowMap.get("orgName")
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
									 + "\n12、\t公司抽测次数:\t\t" + rowMap.get("countCompany")
									 + "\n13、\t项目自测实测平均分: " + rowMap.get("actualScoreProject") + "\t(不含观感)"
									 + "\n14、\t项目自测综合平均分: " + rowMap.get("senseScoreProject") + "\t(包含观感)"
									 + "\n15、\t项目自测次数:\t\t" + rowMap.get("countProject"));
		// These labels carry the ids textViewone and textViewtwo that theClick compares against;
		// no listener is attached to them in this code.
		holder.companyDetailText.setText("公司抽测详细数据\t>>");
		holder.projectDetailText.setText("项目自测详细数据\t>>");
			return convertView;
		}//getView
		
	}//class DetailAdapter
	
	/**
	 * Must run after listView is assigned, because it ends by calling setAdapter on it.
	 */
	void init(){		
		requestQueue = Volley.newRequestQueue(this);
		progressDialog = new LoadingDialog(this);
		//取得传入信息
  		Intent intent = this.getIntent();
  		// The title is the teamLeader extra plus a fixed suffix; if that extra is absent the title
  		// begins with "null".
  		this.setTitle(intent.getStringExtra("teamLeader") + "班组");
  		orgName = intent.getStringExtra("orgName");
  		projectName = intent.getStringExtra("projectName");
  		laborManageName = intent.getStringExtra("laborManageName");
  		checkItem = intent.getStringExtra("checkItem");
  		teamLeader = intent.getStringExtra("teamLeader");
  		identityNumber = intent.getStringExtra("identityNumber");
  		telphone = intent.getStringExtra("telphone");
  		dutyMan = intent.getStringExtra("dutyMan");
  		workScope = intent.getStringExtra("workScope");
  		actualScoreCompany = intent.getStringExtra("actualScoreCompany");
  		senseScoreCompany = intent.getStringExtra("senseScoreCompany");
  		countCompany = intent.getStringExtra("countCompany");
  		actualScoreProject = intent.getStringExtra("actualScoreProject");
  		senseScoreProject = intent.getStringExtra("senseScoreProject");
  		countProject = intent.getStringExtra("countProject");
  		
  		// Uses the same fifteen keys that getView reads; a key spelled differently here would show
  		// as null on that line of the text.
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
  		// Only this one map is ever added, so the list never holds more than the single record.
  		rows.add(map);
		adapter = new DetailAdapter(rows, this);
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
		// cancelAll(this) drops queued requests whose tag is this activity; the queue itself keeps
		// running until onDestroy.
		requestQueue.cancelAll(this);
	}//onStop

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}//onDestroy
	
	/**
	 * Dispatches on the clicked view's id: textViewone opens OneDetailedInforActivity, textViewtwo
	 * opens TwoDetailedInforActivity, and any other id does nothing. Both branches forward all
	 * fifteen fields stored by init, so the next screen receives the same extras this one was
	 * started with.
	 */
	public void theClick(View v){
		//获得Id
		int id = v.getId();
		
		if(id == R.id.textViewone){
			//公司抽测详细数据
			Intent intent = new Intent(DetailedInforActivity.this, OneDetailedInforActivity.class);
			intent.putExtra("orgName", orgName);
			intent.putExtra("projectName", projectName);
			intent.putExtra("laborManageName", laborManageName);
			intent.putExtra("checkItem", checkItem);
			intent.putExtra("teamLeader", teamLeader);
			intent.putExtra("identityNumber", identityNumber);
			intent.putExtra("telphone", telphone);
			intent.putExtra("dutyMan", dutyMan);
			intent.putExtra("workScope", workScope);
			intent.putExtra("actualScoreCompany", actualScoreCompany);
			intent.putExtra("senseScoreCompany", senseScoreCompany);
			intent.putExtra("countCompany", countCompany);
			intent.putExtra("actualScoreProject", actualScoreProject);
			intent.putExtra("senseScoreProject", senseScoreProject);
			intent.putExtra("countProject", countProject);
			startActivity(intent);
		}else if(id == R.id.textViewtwo){
			//项目自测详细数据
			Intent intent = new Intent(DetailedInforActivity.this, TwoDetailedInforActivity.class);
			intent.putExtra("orgName", orgName);
			intent.putExtra("projectName", projectName);
			intent.putExtra("laborManageName", laborManageName);
			intent.putExtra("checkItem", checkItem);
			intent.putExtra("teamLeader", teamLeader);
			intent.putExtra("identityNumber", identityNumber);
			intent.putExtra("telphone", telphone);
			intent.putExtra("dutyMan", dutyMan);
			intent.putExtra("workScope", workScope);
			intent.putExtra("actualScoreCompany", actualScoreCompany);
			intent.putExtra("senseScoreCompany", senseScoreCompany);
			intent.putExtra("countCompany", countCompany);
			intent.putExtra("actualScoreProject", actualScoreProject);
			intent.putExtra("senseScoreProject", senseScoreProject);
			intent.putExtra("countProject", countProject);
			startActivity(intent);
		}//if-elseif
	}//theClick
}
