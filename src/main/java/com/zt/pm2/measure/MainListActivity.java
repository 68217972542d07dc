/*
 * Shows a ranked, paged list of measured-quality results fetched from the server, filtered by a
 * query-mode tab, a period popup and an organization popup. Every filter change follows the same
 * sequence: update the filter field, reset the paging start to 0, clear items and refresh the
 * adapter, then call loadRankData, whose response is appended to items. ItemAdapter builds each
 * row from the shared items list, and the layout of that text depends on queryMode, the same field
 * sent to the server, so the two must stay in step. Tapping a row opens MeasureDetailActivity
 * except in mode "four".
 */
package com.zt.pm2.measure;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainListActivity extends PullToRefreshListActivity {
	
	/**
	 * Tab currently highlighted; it starts as the first tab to match the initial queryMode "one",
	 * and onClick recolors the old and new tab through it.
	 */
	private TextView selectedTab;
	/**
	 * One of "one" to "four"; it is sent as the queryMode parameter and read by ItemAdapter to
	 * choose which score fields to show.
	 */
	private String queryMode="one"; 
	private String yearMonth;
	/**
	 * Empty until the organization popup supplies a value; it is sent as-is.
	 */
	private String orgId="";
	private ItemAdapter adapter;
	/**
	 * Raw list of row maps shared by the adapter, the request callback and onListItemClick;
	 * responses are appended, so callers clear it first when starting over.
	 */
	private List items=new ArrayList();
	private OrgFilterPopup orgPopup;
	private MeasurePhasePopup yearPopup;
	private TextView yearText;
	private LoadingDialog loadingDialog;
	private LayoutInflater inflater;
	/**
	 * Turns a score string into two decimals, e.g. "87.456" becomes "87.46". Values arrive via
	 * ""+map.get(...), so a missing field shows up as the text "null" and is treated like empty.
	 */
	private String formatScore(String s ){
		if(TextUtils.isEmpty(s)||s.equals("null")){
			return "";
		}else{
			return String.format("%.2f", Float.parseFloat(s)).toString();
			
		}
	}
	
	/**
	 * Maps the two phase codes to display labels; anything else, including the "null" text from a
	 * missing field, shows nothing.
	 */
	private String formatPhase(String s ){
		if(TextUtils.isEmpty(s)){
			return "";
		}else{
			if(s.equals("oneThird")){
				return "主体1/3阶段";
			}else if(s.equals("twoThird")){
				return "主体2/3阶段";
			}else{
				return "";
			}
		}
	}
	
	private void initViews() {
		setTitle("实测实量");
		loadingDialog = new LoadingDialog(this);
		
		inflater = LayoutInflater.from(this);
		

		getListView().setOnScrollListener(this);
		yearText =(TextView) findViewById(R.id.year);
		// Initial period label, shown and sent until the user picks one from the period popup.
		yearMonth="2017年上半年";
		yearText.setText(yearMonth);
		
		
		orgPopup = new OrgFilterPopup(this);
		yearPopup= new MeasurePhasePopup(this);
		
		orgPopup.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Popup rows are maps; the "orgId" entry becomes the filter, and ""+ turns a
				// missing entry into "null".
				Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
				
				orgId = ""+map.get("orgId");
						
				// Reset paging and clear old rows before reloading, because the response handler
				// appends rather than replaces.
				setStart(0);
				items.clear();
				adapter.notifyDataSetChanged();
				loadRankData();
				orgPopup.dismiss();
			}
		});
		
		yearPopup.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
				// The selected "key" is both the request value and the label shown in yearText.
				yearMonth=""+map.get("key");
				setStart(0);
				items.clear();
				adapter.notifyDataSetChanged();
				loadRankData();
				yearPopup.dismiss();
				yearText.setText(yearMonth);
				
			}
		});
		
		adapter = new ItemAdapter();
		setListAdapter(adapter);// 为ListView设置适配器
		
		//加载排名数据
		selectedTab=(TextView) findViewById(R.id.button1);
		// A reported size change triggers another request with the current filters and paging
		// values; its rows are appended to items.
		setOnSizeChangedListener(new OnSizeChangedListener() {

			@Override
			public void onSizeChanged(int w, int h) {
				loadRankData();
			}
		});
		loadRankData();
	}

	/**
	 * Tabs button1 to button4 set queryMode "one" to "four" and restart the list from page zero;
	 * button5 and button6 only open the popups, whose own listeners do the reload.
	 */
	public void onClick(View v) {
		int id =v.getId();
		ColorStateList  blackColor=getResources().getColorStateList(R.color.black);
		ColorStateList  blueColor=getResources().getColorStateList(R.color.deepblue);
		if(id==R.id.button1){
			queryMode="one";
			TextView button=(TextView) v;
			selectedTab.setTextColor(blackColor);
			selectedTab=button;
			selectedTab.setTextColor(blueColor);
			setStart(0);
			items.clear();
			adapter.notifyDataSetChanged();
			loadRankData();
		}else if(id==R.id.button2){
			queryMode="two";
			TextView button=(TextView) v;
			selectedTab.setTextColor(blackColor);
			selectedTab=button;
			selectedTab.setTextColor(blueColor);
			setStart(0);
			items.clear();
			adapter.notifyDataSetChanged();
			loadRankData();
		}else if(id==R.id.button3){
			queryMode="three";
			TextView button=(TextView) v;
			selectedTab.setTextColor(blackColor);
			selectedTab=button;
			selectedTab.setTextColor(blueColor);
			setStart(0);
			items.clear();
			adapter.notifyDataSetChanged();
			loadRankData();
		}else if(id==R.id.button4){
			queryMode="four";
			TextView button=(TextView) v;
			selectedTab.setTextColor(blackColor);
			selectedTab=button;
			selectedTab.setTextColor(blueColor);
			setStart(0);
			items.clear();
			adapter.notifyDataSetChanged();
			loadRankData();
		}else if(id==R.id.button5){
			showYearPopFormBottom(v);
		}else if(id==R.id.button6){
			showOrgPopFormBottom(v);
		} 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_measure_main_list);
		initViews();
	}
	
	
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		// 创建选项菜单 
		getMenuInflater().inflate(R.menu.new_menu1, menu); 
		return super.onCreateOptionsMenu(menu); 
	} 

	
	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		// Mode "four" rows carry only a single score, so no detail page is opened.
		if(queryMode.equals("four")){
			//模式four不跳转详细页面
			return ;
		}
		//跳转到详细页面
		Map<String, Object> map = (Map<String, Object>) items.get(position);
		Intent intent = new Intent(this, MeasureDetailActivity.class);
		// MeasureDetailActivity reads these two extras to set its title and query its data.
		intent.putExtra("projectName", ""+map.get("projectName"));
		intent.putExtra("planDetailMeasureId", ""+map.get("planDetailMeasureId"));
	   startActivity(intent);
	}
	
	@Override       
	public boolean onOptionsItemSelected(MenuItem item) { 
		//选项菜单事件处理方法，用于响应用户的操作
		switch (item.getItemId()) { 
			case R.id.menu_new: 
				//新增
				startActivity(new Intent(this, ProjectListActivity.class));
				return true;
		} 
		return super.onOptionsItemSelected(item); 
	} 
	
	class ViewHolder {
		TextView title;
		TextView subTitle;
	}

	
	
	/**
	 * Adapter over the activity's items list; row text depends on queryMode at draw time, so items
	 * must be cleared whenever queryMode changes or old rows would be relabeled with the wrong
	 * fields.
	 */
	class ItemAdapter extends BaseAdapter {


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
			View view;
			Map<String, Object> item = (Map<String, Object>) items.get(position);
			// Inflate and cache the two TextViews only for new views; recycled views already carry
			// their ViewHolder as a tag.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				view = inflater.inflate(R.layout.z_base_item_nobac, null);
				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.subTitle = (TextView) view.findViewById(R.id.subTitle);
				view.setTag(holder);
			} else {
				view = convertView;
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			String content="";
			// The rank number is position+1 across the whole accumulated list, so appended pages
			// continue the numbering, e.g. the first row of a second page of 20 reads "21.".
			holder.title.setText((position+1)+"."+item.get("projectName")); 
			// Mode one shows the overall score with its measured and sense parts plus both teams;
			// modes two and three show the concrete or wood team's own scores; mode four shows
			// only actualScore.
			if(queryMode.equals("one")){
				//总得分，显示泥工班和木工班
				content= "组织:"+item.get("orgName")+"  项目经理:"+item.get("projectManager")+"\n"
						+"得分:"+formatScore(""+item.get("actualGainScore"))+"【实测:"+formatScore(""+item.get("actualMeasureScore"))+"观感:"+formatScore(""+item.get("senseScore"))+"】\n"
						+"施工阶段:"+formatPhase(""+item.get("phase"))+"\n"
						+"泥工班:"+item.get("concreteTeam")+"  电话:"+item.get("concreteTeamTel")+"\n"
						+"木工班:"+item.get("woodTeam")+"  电话:"+item.get("woodTeamTel");
			}else if(queryMode.equals("two")){
				//泥工班得分
				content= "组织:"+item.get("orgName")+"  项目经理:"+item.get("projectManager")+"\n"
						+"得分:"+formatScore(""+item.get("concreteAcutalGainScore"))+"【实测:"+formatScore(""+item.get("concreteActualMeasureScore"))+"观感:"+formatScore(""+item.get("concreteSenseScore"))+"】\n"
						+"施工阶段:"+formatPhase(""+item.get("phase"))+"\n"
						+"泥工班:"+item.get("concreteTeam")+"  电话:"+item.get("concreteTeamTel");
			}else if(queryMode.equals("three")){
				//木工班得分
				content= "组织:"+item.get("orgName")+"  项目经理:"+item.get("projectManager")+"\n"
						+"得分:"+formatScore(""+item.get("woodActualGainScore"))+"【实测:"+formatScore(""+item.get("woodActualMeasureScore"))+"观感:"+formatScore(""+item.get("woodSenseScore"))+"】\n"
						+"施工阶段:"+formatPhase(""+item.get("phase"))+"\n"
						+"木工班:"+item.get("woodTeam")+"  电话:"+item.get("woodTeamTel");
			}else if(queryMode.equals("four")){
				//只显示得分
				content="组织:"+item.get("orgName")+"  项目经理:"+item.get("projectManager")+"  得分:"+formatScore(""+item.get("actualScore"));
			}
			
			holder.subTitle.setText(content);
			return view;
		}

		
	}

	/**
	 * Shows the loading dialog and POSTs the current filters; on success the parsed rows are
	 * appended and the dialog dismissed, on failure the dialog is dismissed and a centered toast
	 * shown.
	 */
	void loadRankData(){
		//排名数据
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+"/padPm.do?method=getActualMeasureRankByQueryType", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               
    			// Each JSON object becomes one map whose keys the adapter reads by name.
    			List<Map<String, Object>> listMap = JsonUtils2.jsonToMapList(response);
    			items.addAll(listMap);
    			adapter.notifyDataSetChanged();
    			
    			loadingDialog.dismiss();
                }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	loadingDialog.dismiss();
            	Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
    			//设置toast显示的位置
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			//显示该toast
    			toast.show();
            }
        }){
            @Override
			protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("queryMode",queryMode);
                params.put("yearMonthForMobile", yearMonth);
                params.put("orgId", orgId);
                params.put("limit", ""+getLimit());
                params.put("start", ""+getStart());
                
                return params;
            }
        };

        VolleyManager.getInstance(this).addToRequestQueue(request);
	}
	
	public void showOrgPopFormBottom(View v) {
		orgPopup.showAtLocation(v, Gravity.CENTER, 0,0);
	}
	
	public void showYearPopFormBottom(View v) {
		yearPopup.showAtLocation(v, Gravity.CENTER, 0,0);
	}
	
}
