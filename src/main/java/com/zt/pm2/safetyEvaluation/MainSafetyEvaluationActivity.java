/*
 * Shows a paged list of safety evaluation records in one of five categories, chosen with a row of
 * tabs and fetched by POST from the server. loadData picks the server method from currentType,
 * sends paging and filter fields, and appends the JSON rows to items. The adapter holds that same
 * list and also reads currentType to pick each row's layout. A tab click, the refresh menu and a
 * filter result from ChooseConditionsActivity (request code 8) each clear items, reset start to 0
 * and reload; the filter result sets the query fields, the other two blank them.
 */
package com.zt.pm2.safetyEvaluation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MainSafetyEvaluationActivity extends PullToRefreshListActivity {
	
	/**
	 * Views of the five tabs; onbtnClick restyles only the text views.
	 */
	private ImageView tabImage1,tabImage2,tabImage3,tabImage4,tabImage5;
	private TextView tabText1,tabText2,tabText3,tabText4,tabText5;
	/**
	 * Shared by reference with ProjectListAdapter, so clearing or appending here changes what the
	 * list shows once notifyDataSetChanged runs.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private ProjectListAdapter adapter;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	/**
	 * Holds "1" to "5"; it selects the server method in loadData, the row layout in getView, and,
	 * minus one, the tab index in onbtnClick.
	 */
	private String currentType="1"; //模块类别
	private List<ImageView> tabImages = new ArrayList<ImageView>();
	private List<TextView> tabTexts = new ArrayList<TextView>();
	
	/**
	 * Filter fields are filled from the ChooseConditionsActivity result and are always sent to the
	 * server; an empty string is what refresh and tab changes restore.
	 */
	private String queryYear="";		//查询检查年度
	private String halfYearType="";		//查询半年类别
	private String orgId="";			//查询项目区域
	private String projectName="";		//查询项目名称
	private String evaluationPhase="";	//评价阶段
	
	/**
	 * Maps currentType to a server method; a value outside "1" to "5" keeps the first method. The
	 * dialog is shown before the request is queued, and both listeners dismiss it.
	 */
	private void loadData(){
		String method = "getProjectSafetyAssessmentList";
		if("1".equals(currentType)){
			method = "getProjectSafetyAssessmentList";
		}else if("2".equals(currentType)){
			method = "getSafetyDirectorList";
		}else if("3".equals(currentType)){
			method = "getTheMechanicList";
		}else if("4".equals(currentType)){
			method = "getTheElectricianList";
		}else if("5".equals(currentType)){
			method = "getOutsideFrameShiftList";
		}
		loadingDialog.show();
		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(Request.Method.POST,AppConfig.getServerUrl() + "/padPm.do?method=" + method,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended, never replaced, so any caller wanting a fresh list
						// must clear items and reset start first, as onActivityResult, refresh and
						// onbtnClick do.
						List<Map<String, Object>> responseItems = JsonUtils2.jsonToMapList(response);
						items.addAll(responseItems);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the list keeps its current rows and only a centred toast is
						// shown.
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", "" + getStart());
				params.put("limit", "" + getLimit());
				params.put("checkQueryYear", queryYear);
				params.put("halfYearType", halfYearType);
				params.put("orgId", orgId);
				params.put("projectName", projectName);
				params.put("evaluationPhase", evaluationPhase);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		// Volley runs the request off the main thread and delivers the listener callbacks back on
		// the main thread, where touching the adapter is allowed.
		requestQueue.add(postRequest);
	}
	
	/**
	 * Request code 8 pairs with the startActivityForResult call in onOptionsItemSelected; other
	 * codes or a non-OK result leave the filters and list unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 8:
				queryYear = intent.getStringExtra("checkQueryYear");
				halfYearType = intent.getStringExtra("halfYearType");
				orgId = intent.getStringExtra("orgId");
				projectName = intent.getStringExtra("projectName");
				evaluationPhase = intent.getStringExtra("evaluationPhase");
				
				// Clearing and resetting start before loadData is needed because onResponse
				// appends; without it filtered rows would follow the old ones.
				items.clear();
				setStart(0);
				loadData();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_safetyevaluation_list);
		
		// The activity is the scroll listener, so the base class's scroll handling receives the
		// list's scroll events.
		listView = getListView();
		listView.setOnScrollListener(this);
		getListView().setDividerHeight(0);
		
		tabImage1 = (ImageView)findViewById(R.id.check_img_btn1);
		tabText1 = (TextView)findViewById(R.id.check_btn1);
		tabImage2 = (ImageView)findViewById(R.id.check_img_btn2);
		tabText2 = (TextView)findViewById(R.id.check_btn2);
		tabImage3 = (ImageView)findViewById(R.id.check_img_btn3);
		tabText3 = (TextView)findViewById(R.id.check_btn3);
		tabImage4 = (ImageView)findViewById(R.id.check_img_btn4);
		tabText4 = (TextView)findViewById(R.id.check_btn4);
		tabImage5 = (ImageView)findViewById(R.id.check_img_btn5);
		tabText5 = (TextView)findViewById(R.id.check_btn5);
		
		// Order matters: onbtnClick reads tabTexts at currentType minus one, so tab n must sit at
		// position n minus 1.
		tabImages.add(tabImage1);
		tabImages.add(tabImage2);
		tabImages.add(tabImage3);
		tabImages.add(tabImage4);
		tabImages.add(tabImage5);
		tabTexts.add(tabText1);
		tabTexts.add(tabText2);
		tabTexts.add(tabText3);
		tabTexts.add(tabText4);
		tabTexts.add(tabText5);
		
		// All three must exist before the loadData call below, which shows the dialog, uses the
		// queue and notifies the adapter.
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new ProjectListAdapter(items,this);
		setListAdapter(adapter);
		
		loadData();
		// The size-change callback reloads without clearing items, so it appends another batch at
		// whatever start the base class holds.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadData();
			}
		});
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        // 解析template_menu布局添加到Menu上
		getMenuInflater().inflate(R.menu.template_menu, menu);
		
		// The call can throw several reflection exceptions; each is only printed, so the menu is
		// still inflated and returned.
		ServerRequestHelper sh = new ServerRequestHelper();
		try {
			sh.showOptionalIcons(menu, true);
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
	
	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
        // The home button releases app-wide resources before closing the screen.
        if(itemId == android.R.id.home){
			App.getInstance().releaseResources();
	    	finish();
	    	return true;
		}else if(itemId == R.id.menu_news_query){
			// The "flg" extra and request code 8 both match the case handled in onActivityResult.
			Intent intent = new Intent(this,ChooseConditionsActivity.class);
			intent.putExtra("flg", "8");
			startActivityForResult(intent,8);
			return true;
		}else if(itemId == R.id.menu_news_refresh){
			// Refresh blanks every filter but keeps the current tab, then reloads from the first
			// page.
			items.clear();
			
			queryYear = "";
			halfYearType = "";
			orgId = "";
			projectName = "";
			evaluationPhase = "";
			
			setStart(0);
			loadData();
			return true;
		}else{
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels queued requests whose tag is this activity.
		requestQueue.cancelAll(this);
	}

	@Override
	public void onDestroy() {
		// The queue is stopped before the base teardown runs.
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * The text and the image of a tab map to the same type. Clicking the active tab returns early
	 * with no reload; an unmatched id leaves currentType as it is but still restyles and reloads.
	 */
	public void onbtnClick(View v) {
		switch (v.getId()) {
			case R.id.check_btn1:
				if("1".equals(currentType)){
					return;
				}else{
					currentType = "1";
				}
				break;
			case R.id.check_btn2:
				if("2".equals(currentType)){
					return;
				}else{
					currentType = "2";
				}
				break;
			case R.id.check_btn3:
				if("3".equals(currentType)){
					return;
				}else{
					currentType = "3";
				}
				break;
			case R.id.check_btn4:
				if("4".equals(currentType)){
					return;
				}else{
					currentType = "4";
				}
				break;
			case R.id.check_btn5:
				if("5".equals(currentType)){
					return;
				}else{
					currentType = "5";
				}
				break;
			case R.id.check_img_btn1:
				if("1".equals(currentType)){
					return;
				}else{
					currentType = "1";
				}
				break;
			case R.id.check_img_btn2:
				if("2".equals(currentType)){
					return;
				}else{
					currentType = "2";
				}
				break;
			case R.id.check_img_btn3:
				if("3".equals(currentType)){
					return;
				}else{
					currentType = "3";
				}
				break;
			case R.id.check_img_btn4:
				if("4".equals(currentType)){
					return;
				}else{
					currentType = "4";
				}
				break;
			case R.id.check_img_btn5:
				if("5".equals(currentType)){
					return;
				}else{
					currentType = "5";
				}
				break;
		}
		// Every tab text is first reset to the normal style, then only the selected one is
		// highlighted; for example currentType "3" gives index 2, which is tabText3.
		for(int i=0;i<tabTexts.size();i++){
			TextView tv = tabTexts.get(i);
			tv.setBackgroundResource(R.drawable.x_button_normal);
			tv.setTextColor(Color.parseColor("#33B5E5"));
		}
		int index = Integer.parseInt(currentType)-1;
		TextView tv = tabTexts.get(index);
		tv.setBackgroundResource(R.drawable.x_button_select);
		tv.setTextColor(Color.parseColor("#FFFFFF"));
		
		// Changing tab also drops all filters, so each category starts unfiltered from the first
		// page.
		items.clear();
		queryYear = "";
		halfYearType = "";
		orgId = "";
		projectName = "";
		evaluationPhase = "";
		
		setStart(0);
		loadData();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Reads the outer currentType on every getView call, so after a tab switch all rows render in
	 * the new category's layout. Each call inflates a fresh view and does not reuse convertView.
	 */
	class ProjectListAdapter extends BaseAdapter {
		private List items;
		private Context context;

		public ProjectListAdapter(List items, Context context) {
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

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each field is built with "" plus the map value, so a missing key appears as the text
			// "null".
			Map map = (Map) items.get(position);
			View view;
			if("1".equals(currentType)){
				view = View.inflate(this.context, R.layout.pm2_safety_special_project_list_item, null);
				SpecialProjectViewHolder holder = new SpecialProjectViewHolder();
				holder.title = (TextView) view.findViewById(R.id.textViewMainListItem);
				holder.label0 = (TextView) view.findViewById(R.id.fieldLabel0);
				holder.content0 = (TextView) view.findViewById(R.id.fieldContent0);
				holder.label1 = (TextView) view.findViewById(R.id.fieldLabel1);
				holder.content1 = (TextView) view.findViewById(R.id.fieldContent1);
				holder.label2 = (TextView) view.findViewById(R.id.fieldLabel2);
				holder.content2 = (TextView) view.findViewById(R.id.fieldContent2);
				holder.label3 = (TextView) view.findViewById(R.id.fieldLabel3);
				holder.content3 = (TextView) view.findViewById(R.id.fieldContent3);
				holder.label4 = (TextView) view.findViewById(R.id.fieldLabel4);
				holder.content4 = (TextView) view.findViewById(R.id.fieldContent4);
				holder.label5 = (TextView) view.findViewById(R.id.fieldLabel5);
				holder.content5 = (TextView) view.findViewById(R.id.fieldContent5);
				holder.label6 = (TextView) view.findViewById(R.id.fieldLabel6);
				holder.content6 = (TextView) view.findViewById(R.id.fieldContent6);
				
				// Numbering is 1-based: position 0 shows as "No1、" followed by the project name.
				holder.title.setText("No" + (position + 1) + "、"+map.get("projectName"));
				holder.label0.setText("所属区域");
				holder.content0.setText("" + map.get("orgName"));
				holder.label1.setText("项目经理");
				holder.content1.setText("" + map.get("projectManager"));
				holder.label2.setText("评价阶段");
				// Phase code "1" shows as "1/3阶段" and "2" as "2/3阶段"; any other value is shown as
				// it is. The other categories show the raw phase value.
				String val = "" + map.get("evaluationPhase");
				if("1".equals(val)){
					val = "1/3阶段";
				}else if("2".equals(val)){
					val = "2/3阶段";
				}
				holder.content2.setText(val);
				holder.label3.setText("实得分");
				holder.content3.setText("" + map.get("totalScore"));
				holder.label4.setText("检查部位实得分");
				// Sub-scores are joined with <br> and passed through Html.fromHtml, so each
				// appears on its own line within one text view.
				StringBuffer buf = new StringBuffer();
				buf.append("管理动作").append(":").append(map.get("managementAction")).append("<br>");
				buf.append("人员管理").append(":").append(map.get("peopleManagement")).append("<br>");
				buf.append("办公生活区").append(":").append(map.get("officeLivingZone")).append("<br>");
				buf.append("施工现场管理").append(":").append(map.get("constructionSite")).append("<br>");
				buf.append("楼层及地下室").append(":").append(map.get("basementFloor")).append("<br>");
				buf.append("施工作业面").append(":").append(map.get("operationOutsideLayer")).append("<br>");
				buf.append("脚手架").append(":").append(map.get("theScaffoldScore")).append("<br>");
				buf.append("设备管理").append(":").append(map.get("equipmentManagement"));
				holder.content4.setText(Html.fromHtml(buf.toString()));
				holder.label5.setText("岗位得分率");
				StringBuffer buf1 = new StringBuffer();
				buf1.append("安全负责人").append(":").append(map.get("safetyScoreAverage")).append("<br>");
				buf1.append("机械员").append(":").append(map.get("mechanicScoreAverage")).append("<br>");
				buf1.append("电工").append(":").append(map.get("electricianScoreAverage")).append("<br>");
				buf1.append("外架班组").append(":").append(map.get("teamScoreAverage"));
				holder.content5.setText(Html.fromHtml(buf1.toString()));
				holder.label6.setText("系统性、较大隐患");
				StringBuffer buf2 = new StringBuffer();
				buf2.append("系统性隐患").append(":").append(map.get("systemicNum")).append("<br>");
				buf2.append("较大隐患").append(":").append(map.get("largerNum"));
				holder.content6.setText(Html.fromHtml(buf2.toString()));
			}else{
				view = View.inflate(this.context, R.layout.pm2_safety_evaluation_project_list_item, null);
				ProjectViewHolder holder = new ProjectViewHolder();
				holder.title = (TextView) view.findViewById(R.id.textViewMainListItem);
				holder.label0 = (TextView) view.findViewById(R.id.fieldLabel0);
				holder.content0 = (TextView) view.findViewById(R.id.fieldContent0);
				holder.label1 = (TextView) view.findViewById(R.id.fieldLabel1);
				holder.content1 = (TextView) view.findViewById(R.id.fieldContent1);
				holder.label2 = (TextView) view.findViewById(R.id.fieldLabel2);
				holder.content2 = (TextView) view.findViewById(R.id.fieldContent2);
				holder.label3 = (TextView) view.findViewById(R.id.fieldLabel3);
				holder.content3 = (TextView) view.findViewById(R.id.fieldContent3);
				
				// Categories 2 to 4 share one four-field layout and differ only in the person
				// field and the score key; category 5 puts three lines of frame details in the
				// third field.
				if("2".equals(currentType)){
					holder.title.setText("No" + (position + 1) + "、"+map.get("projectName"));
					holder.label0.setText("所属区域");
					holder.content0.setText("" + map.get("orgName"));
					holder.label1.setText("评价阶段");
					holder.content1.setText("" + map.get("evaluationPhase"));
					holder.label2.setText("安全负责人");
					holder.content2.setText("" + map.get("safetyDirector"));
					holder.label3.setText("得分率");
					holder.content3.setText("" + map.get("safetyScoreAverage"));
				}else if("3".equals(currentType)){
					holder.title.setText("No" + (position + 1) + "、"+map.get("projectName"));
					holder.label0.setText("所属区域");
					holder.content0.setText("" + map.get("orgName"));
					holder.label1.setText("评价阶段");
					holder.content1.setText("" + map.get("evaluationPhase"));
					holder.label2.setText("机械员");
					holder.content2.setText("" + map.get("theMechanic"));
					holder.label3.setText("得分率");
					holder.content3.setText("" + map.get("mechanicScoreAverage"));
				}else if("4".equals(currentType)){
					holder.title.setText("No" + (position + 1) + "、"+map.get("projectName"));
					holder.label0.setText("所属区域");
					holder.content0.setText("" + map.get("orgName"));
					holder.label1.setText("评价阶段");
					holder.content1.setText("" + map.get("evaluationPhase"));
					holder.label2.setText("电工");
					holder.content2.setText("" + map.get("theElectrician"));
					holder.label3.setText("得分率");
					holder.content3.setText("" + map.get("electricianScoreAverage"));
				}else if("5".equals(currentType)){
					holder.title.setText("No" + (position + 1) + "、"+map.get("projectName"));
					holder.label0.setText("所属区域");
					holder.content0.setText("" + map.get("orgName"));
					holder.label1.setText("评价阶段");
					holder.content1.setText("" + map.get("evaluationPhase"));
					holder.label2.setText("外架");
					StringBuffer buf = new StringBuffer();
					buf.append("类型").append(":").append(map.get("scaffoldType")).append("<br>");
					buf.append("班组").append(":").append(map.get("outsideFrameTeam")).append("<br>");
					buf.append("电话号码").append(":").append(map.get("outsideFrameTeamTel"));
					holder.content2.setText(Html.fromHtml(buf.toString()));
					holder.label3.setText("得分率");
					holder.content3.setText("" + map.get("teamScoreAverage"));
				}
			}
			return view;
		}
	}

	/**
	 * Holds the nine views of the four-field row layout used by categories 2 to 5.
	 */
	class ProjectViewHolder {
		TextView title;
		TextView label0;
		TextView content0;
		TextView label1;
		TextView content1;
		TextView label2;
		TextView content2;
		TextView label3;
		TextView content3;
	}
	
	/**
	 * Holds the fifteen views of the seven-field row layout used by category 1.
	 */
	class SpecialProjectViewHolder {
		TextView title;
		TextView label0;
		TextView content0;
		TextView label1;
		TextView content1;
		TextView label2;
		TextView content2;
		TextView label3;
		TextView content3;
		TextView label4;
		TextView content4;
		TextView label5;
		TextView content5;
		TextView label6;
		TextView content6;
	}
}
