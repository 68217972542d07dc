/*
 * Shows a paged, filterable list of knowledge-base records for one of ten modules chosen by the
 * "modelFlg" extra (A to J), and opens a record's attachment when its row is tapped. initData
 * loads label and id arrays from resources, builds one region tab per entry, creates the Volley
 * queue and the adapter, then calls loadList. loadList POSTs the filter fields with start and
 * limit and appends the parsed rows to items, which the adapter shares and renders. Region tabs,
 * the refresh menu and the query dialog each reset the filter fields they do not set, clear items,
 * set start to 0 and reload. A row tap runs DocumentOpenTask in the background to build the viewer
 * intent and download the file, and also posts a click count. onStop cancels all tagged requests,
 * and listPending and pendingClick let onRestart resend whatever was cancelled.
 */
package com.zt.pm2.knowledgeGroupBase;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.helper.DocumentOpener;
import com.evtatro.update.WpsUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint check for the inflate(..., null) calls in buildOrgTabs, the query dialog and
 * the adapter, where no parent view is passed.
 */
@SuppressLint("InflateParams")
public class CommonShowKnowledgeGroupActivity extends PullToRefreshListActivity{
	
	/**
	 * Set once from the "modelFlg" extra in onCreate and never changed. Each A to J branch uses it
	 * to choose the list endpoint, the dialog fields, the row text, the attachment folder and the
	 * click parameter. Any other value, including null, matches no branch.
	 */
	private String modelFlag = "";//知识库模块标识，取值A～J
	/**
	 * The filter fields are sent as they stand by loadList's getParams, under the keys orgId,
	 * type, level, constructionPhase, constructionPosition and title. Every reload path first
	 * resets to "" the fields it does not set itself.
	 */
	private String orgId = "";
	private String typeId = "";
	private String levelId = "";
	private String phaseId = "";
	private String constructionPosition = "";
	private String titleQuery ="";
	
	/**
	 * Shown when each list or click request is queued, and dismissed in each callback and in
	 * onStop.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Created in initData. Every request is tagged with this activity so onStop can cancel all of
	 * them, and the queue is stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Holds the same list object as items, so appending to items and then calling
	 * notifyDataSetChanged is enough to refresh the rows.
	 */
	private KnowledgeListAdapter  adapter;
	
	/**
	 * Parallel arrays loaded from resources: the name at an index is what the user sees, and the
	 * id at that index is what gets sent. buildOrgTabs reads orgIds[i] for each index of orgNames,
	 * so orgIds must be at least as long.
	 */
	private String[] orgNames;
	private String[] orgIds;
	private String[] typeNames;
	private String[] typeIds;
	private String[] levelNames;
	private String[] levelIds;
	private String[] phaseNames;
	private String[] phaseIds;
	
	private HorizontalScrollView orgScrollView;
	
	/**
	 * Badge of the most recently clicked tab. It is null until the first tab click, which is why
	 * the refresh menu checks it before hiding.
	 */
	BadgeView currentBadge;
	/**
	 * One badge per tab, in tab order, so a tab click can hide every badge before it shows its
	 * own.
	 */
	List<BadgeView> badges = new ArrayList<BadgeView>();
	
	
	/**
	 * Rows parsed from the server's JSON, one map per record. Pages are appended, so any reload
	 * that starts again at 0 must clear this list first.
	 */
	private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
	/**
	 * Rebuilt on every query menu selection and set back to null by either dialog button.
	 */
	private AlertDialog.Builder queryDialogBuilder = null;
	/**
	 * Written by openAttachment while the activity lock is held, then copied into the running
	 * task's taskIntent before the lock is released.
	 */
	Intent pendingIntent = null;//要打开的文档意图
	Boolean opened = false;//文件是否已经成功打开
	/**
	 * Stays true after onStop cancels the request, because a cancelled Volley request delivers no
	 * callback; onRestart then sends the list request again.
	 */
	private boolean listPending = false;//列表请求是否尚未返回
	/**
	 * Holds the id and flag of the click-count request in flight, as {id, modelFlg}, so onRestart
	 * can resend it after a cancel.
	 */
	private String[] pendingClick = null;//尚未返回的点击记录参数

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_knowledgebase_classifyquery_projectlist);
		// listView comes from PullToRefreshListActivity. Passing this as the scroll listener
		// routes scroll events to the base class's callbacks.
		listView = getListView();
		listView.setOnScrollListener(this);
		Intent intent = getIntent();
		// The extra key is "modelFlg". A missing extra leaves modelFlag null, which matches no
		// branch anywhere.
		modelFlag = intent.getStringExtra("modelFlg");
		setTitle(intent.getStringExtra("title"));
		// modelFlag must already be set at this point, because initData ends by calling loadList,
		// which picks the endpoint from it.
		initData();
	}
	
	/**
	 * 初始化页面数据方法，在onCreate方法里调用。
	 */
	void initData(){
		Resources rs = getResources();
		orgNames = rs.getStringArray(R.array.orgNameMore);
		orgIds = rs.getStringArray(R.array.orgIdMore);
		typeNames = rs.getStringArray(R.array.typeNameSpinner);
		typeIds = rs.getStringArray(R.array.typeIdSpinner);
		levelNames = rs.getStringArray(R.array.levelNameSpinner);
		levelIds = rs.getStringArray(R.array.levelIdSpinner);
		phaseNames = rs.getStringArray(R.array.phaseNameSpinner);
		phaseIds = rs.getStringArray(R.array.phaseIdSpinner);
		// Must run after orgNames and orgIds are assigned, since the tab loop reads both arrays.
		buildOrgTabs();
		loadingDialog = new LoadingDialog(this);
		// The dialog and the queue are created before loadList runs, because loadList uses both
		// right away.
		requestQueue = Volley.newRequestQueue(this);
		adapter = new KnowledgeListAdapter(items,this);
		setListAdapter(adapter);
		// First load: no region is chosen and every filter is empty.
		loadList();
		// Each size change that the base class reports calls loadList again. The new rows are
		// appended, using whatever start value the base class holds at that moment.
		setOnSizeChangedListener(new OnSizeChangedListener() {	
			@Override
			public void onSizeChanged(int h, int oldh) {
				loadList();	
			}
		});
	}
	
	/**
	 * 构建区域切换tab页
	 */
	void buildOrgTabs(){
		orgScrollView = (HorizontalScrollView)findViewById(R.id.orgScrollView);
		for(int i=0; i<orgNames.length; i++){
			LayoutInflater inflater = LayoutInflater.from(this);
			// Each tab is inflated without a parent and added to the orgView row a few lines
			// below.
			LinearLayout orgItemView =(LinearLayout) inflater.inflate(R.layout.pm2_knowledgebase_org_item, null);
			TextView txt = (TextView)orgItemView.findViewById(R.id.orgName);
			txt.setText(orgNames[i]);
			// The listener reads orgId and the badge from the view's tag rather than from the loop
			// index. The tag is set at the end of this iteration, before any click can arrive.
			orgItemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> map = (Map<String, Object>)v.getTag();
					// A tab click keeps only this region and clears every other filter, so the
					// reload shows the whole region.
					orgId = (String)map.get("orgId");
					typeId = "";
					levelId = "";
					phaseId = "";
					constructionPosition = "";
					titleQuery ="";
					// Every badge gets hide() before the clicked tab's badge gets show(), so the clicked
					// one is handled last.
					Iterator<BadgeView> it = badges.iterator();
					while(it.hasNext()){
						BadgeView badge = it.next();
						badge.hide();
					}	
					currentBadge = (BadgeView)map.get("badge");
					currentBadge.show();
					// Items are cleared and start is set to 0 before loadList, so the new region's
					// first page replaces the old rows instead of being added to them.
					items.clear();
					setStart(0);
					loadList();
				}
			});
			
			// The container is looked up again on each pass; tabs appear in the same order as
			// orgNames.
			LinearLayout orgViewGroup = (LinearLayout)orgScrollView.findViewById(R.id.orgView);
			orgViewGroup.addView(orgItemView);
			
			BadgeView newBadge = new BadgeView(this,orgItemView);
			newBadge.setBadgePosition(2);
			newBadge.setText("Yes");
			newBadge.setTextColor(Color.WHITE);
			newBadge.setBadgeBackgroundColor(Color.RED);
			newBadge.setTextSize(8.0f);
			// The badge's index in badges equals its tab's index.
			badges.add(newBadge);
			
			Map<String, Object> tagMap = new HashMap<String, Object>();
			tagMap.put("orgId", orgIds[i]);
			tagMap.put("badge", newBadge);
			
			// Because the map holds both the id and the badge, the shared click logic needs no
			// per-tab fields.
			orgItemView.setTag(tagMap);//保存orgId、badge的tag属性，用于显示哪个链接被选中	
		}
		
	}
	
	/**
	 * 加载列表数据方法。
	 */
	void loadList(){
		String methodName = "";
		// Modules A and D call their own methods. Every other module calls
		// getKnowledgeListForGroup with a docType appended to the query string; for example, flag
		// E gives "method=getKnowledgeListForGroup&docType=5". An unmatched flag leaves methodName
		// empty, so the URL ends in "method=".
		if("A".equals(modelFlag)){
			methodName = "getEngineerRecommendForGroup";
		}else if("B".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"2";
		}else if("C".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"3";
		}else if("D".equals(modelFlag)){
			methodName = "getLessonsLearnedForGroup";
		}else if("E".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"5";
		}else if("F".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"6";
		}else if("G".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"7";
		}else if("H".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"8";
		}else if("I".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"9";
		}else if("J".equals(modelFlag)){
			methodName = "getKnowledgeListForGroup&docType="+"10";
		}
		loadingDialog.show();
		// Set before the request is queued, so an onStop cancel that comes before any callback
		// still leaves it true.
		listPending = true;
		// The value from AppConfig.getServerUrl() is the prefix of every server URL in this class,
		// including attachment and click-count URLs.
		String url = AppConfig.getServerUrl()+"/padPm.do?method="+methodName;
		// The docType travels in the URL, while the filters, start and limit go in the POST body.
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Method.POST, url,		
			new Listener<String>(){
				@Override
				public void onResponse(String responseOrders) {
					// The parsed rows are appended, not swapped in. Paging relies on this, and a
					// fresh search relies on the caller having cleared items beforehand.
					List<Map<String,Object>> moreItems = JsonUtils2.jsonToMapList(responseOrders);
					items.addAll(moreItems);
					// The adapter is notified before the loading dialog closes, so the new rows
					// are in place when the dialog goes away.
					adapter.notifyDataSetChanged();
					listPending = false;
					loadingDialog.dismiss();
				}
			},          		
			new ErrorListener(){
				@Override
				public void onErrorResponse(VolleyError error) {
					// On failure, items keeps whatever it held before, and only the dialog and the
					// flag are reset.
					listPending = false;
					loadingDialog.dismiss();
					Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}){                            		
			@Override
			protected Map<String,String> getParams(){
				Map<String,String> params = new HashMap<String,String>();
                params.put("start", ""+getStart());
                params.put("limit", ""+getLimit());
                params.put("orgId", orgId);
                params.put("type", typeId);
                params.put("level", levelId);
                params.put("constructionPhase", phaseId);
                params.put("constructionPosition", constructionPosition);
                params.put("title", titleQuery);
                return params;
            }
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Cookie", "JSESSIONID="+AppConfig.getToken());
				return params;
			}
		};
		// The tag lets onStop remove this request from the queue together with any click request.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	
	/**
	 * 创建标题栏菜单方法，当用户点击菜单键时执行此方法。
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.template_menu, menu);
		// Any exception from showOptionalIcons is only printed, and the inflated menu is still
		// returned.
		ServerRequestHelper sh = new ServerRequestHelper();
		try {
			Boolean r_no_query=true;
			sh.showOptionalIcons(menu, r_no_query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 标题栏菜单选中监听方法。
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
	    int itemId = item.getItemId();
	    // Refresh also clears orgId, unlike a tab click, so the reload covers every region with no
	    // filter at all.
	    if(itemId==R.id.menu_news_refresh){
	    	// currentBadge is null until the first tab click.
	    	if(currentBadge!=null){
	    		currentBadge.hide();
	    	}
	    	items.clear();
	    	orgId = "";
			typeId = "";
			levelId = "";
			phaseId = "";
			constructionPosition = "";
			titleQuery ="";
			setStart(0);
			loadList();
	    	return true;
	    }else if(itemId==R.id.menu_news_query){
	    	// The query keeps the current orgId, so the search stays inside the chosen region;
	    	// only the other filters are reset.
	    	typeId = "";
			levelId = "";
			phaseId = "";
			constructionPosition = "";
			titleQuery ="";
			queryDialogBuilder = new AlertDialog.Builder(this);
			queryDialogBuilder.setTitle("按条件查询");
			LayoutInflater layoutInflater =LayoutInflater.from(this);
			// A new view is inflated every time, so the spinners and text fields always start
			// empty.
			final View queryDialogView = layoutInflater.inflate(R.layout.pm2_knowledgebasegroup_type_query_dialog,null);
			queryDialogBuilder.setView(queryDialogView); 
			// For A, only the type spinner, its label, the textempty1 view and the title field
			// stay visible. The type spinner is the only one given an adapter here.
			if("A".equals(modelFlag)){
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, typeNames);
				typeSpinner.setAdapter(typeAdapter);
				// Spinner also reports its first selection once it is laid out, so opening the
				// dialog sets typeId to typeIds[0] unless that entry's name is empty.
				typeSpinner.setOnItemSelectedListener(new TypeSpinnerListener());
			}else if("B".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}else if("C".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}else if("D".equals(modelFlag)){
				// D hides nothing. It fills the level and phase spinners, while the type spinner
				// gets no adapter, so typeId stays "" for this module.
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				ArrayAdapter<String> levelAdapter = new ArrayAdapter<String>(this, 
						android.R.layout.simple_spinner_dropdown_item, levelNames);
				levelSpinner.setAdapter(levelAdapter);
				LevelSpinnerListener levelListener =  new LevelSpinnerListener();
				levelSpinner.setOnItemSelectedListener(levelListener);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				ArrayAdapter<String> phaseAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, phaseNames);
				phaseSpinner.setAdapter(phaseAdapter);
				phaseSpinner.setOnItemSelectedListener(new PhaseSpinnerListener());
			
			}else if("E".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}else if("F".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}else if("G".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}else if("H".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}else if("I".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}else if("J".equals(modelFlag)){
				TextView tvn0 = (TextView)queryDialogView.findViewById(R.id.textVDialog1);
				tvn0.setVisibility(View.GONE);
				
				Spinner typeSpinner =(Spinner)queryDialogView.findViewById(R.id.menuTypeSpinner);
				typeSpinner.setVisibility(View.GONE);
				
				TextView tvn1 = (TextView)queryDialogView.findViewById(R.id.textVDialog2);
				tvn1.setVisibility(View.GONE);
				
				Spinner levelSpinner =(Spinner)queryDialogView.findViewById(R.id.starLevelSpinner);
				levelSpinner.setVisibility(View.GONE);
				
				TextView tvn2 = (TextView)queryDialogView.findViewById(R.id.textVDialog3);
				tvn2.setVisibility(View.GONE);
				
				Spinner phaseSpinner =(Spinner)queryDialogView.findViewById(R.id.constructionStageSpinner);
				phaseSpinner.setVisibility(View.GONE);
				
				TextView tvn3 = (TextView)queryDialogView.findViewById(R.id.textVDialog4);
				tvn3.setVisibility(View.GONE);
				
				EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
				editText.setVisibility(View.GONE);
				
				TextView tvn4 = (TextView)queryDialogView.findViewById(R.id.textempty1);
				tvn4.setVisibility(View.GONE);
				
				TextView tvn5 = (TextView)queryDialogView.findViewById(R.id.textempty2);
				tvn5.setVisibility(View.GONE);
				
				TextView tvn6 = (TextView)queryDialogView.findViewById(R.id.textempty3);
				tvn6.setVisibility(View.GONE);
				
			}
			// Confirm reads the construction-position field even when it is hidden; in that case
			// it holds the freshly inflated field's text. The title field is never hidden and is
			// always read.
			queryDialogBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					EditText editText =(EditText)queryDialogView.findViewById(R.id.editTextTDialog);
					constructionPosition = editText.getText().toString();
					EditText textTitle =(EditText)queryDialogView.findViewById(R.id.editTitleText);
					titleQuery = textTitle.getText().toString();
					// As with a tab click, clearing items and resetting start makes the filtered
					// result replace the current rows.
					items.clear();
					setStart(0);
					loadList();
					dialog.dismiss();
					// The builder is dropped after either button, and the next query menu
					// selection creates a new one.
					queryDialogBuilder=null;
				}
			});
			queryDialogBuilder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					queryDialogBuilder=null;
				}
			});
			
			AlertDialog queryDialog = queryDialogBuilder.create();
			queryDialog.show();
			return true;
		 }else{
			// Any other menu item goes to the superclass.
			return super.onOptionsItemSelected(item);
		 }
	}
	
	//星级下拉框监听
	private class LevelSpinnerListener implements OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String levelName = parent.getItemAtPosition(position).toString();
			if("".equals(levelName)||levelName==null){
				
			}else{
				levelId = levelIds[position];
			}
		}

		/**
		 * Leaves levelId unchanged.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	//筛选类别下拉框监听
	private class TypeSpinnerListener implements OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String typeName = parent.getItemAtPosition(position).toString();
			if("".equals(typeName)||typeName==null){
				
			}else{
				typeId = typeIds[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	//施工阶段下拉框监听
	private class PhaseSpinnerListener implements OnItemSelectedListener{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String phaseName = parent.getItemAtPosition(position).toString();
			if("".equals(phaseName)||phaseName==null){
				
			}else{
				phaseId = phaseIds[position];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/**
	 * Renders each map in items as a title and an HTML detail line. Its list is the activity's
	 * items object itself, so the adapter sees every change the activity makes.
	 */
	class KnowledgeListAdapter extends BaseAdapter {
		private Context context;
		private List data;

		public KnowledgeListAdapter(List data, Context context) {
			this.data = data;
			this.context = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int pos) {
			return data.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The row id is simply its position.
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			Map<String, Object> map = (Map<String, Object>) data.get(pos);
			View view;
			ItemViewHolder holder;
			// A new row view is inflated only when there is no view to reuse. The holder stored in
			// the tag saves the three findViewById calls on each later reuse.
			if (convertView == null) {
				view = View.inflate(context,R.layout.pm2_knowledgebase_classifyquery_projectlist_item,null);
				holder = new ItemViewHolder();
				holder.titleView = (TextView)view.findViewById(R.id.textViewMainListItem);
				holder.subtitleView = (TextView)view.findViewById(R.id.textViewSubListItem);
				holder.noteView = (TextView)view.findViewById(R.id.textViewNoteItem);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ItemViewHolder) view.getTag();
			}
			
			// String.valueOf and the "" + concatenation below both turn a missing key into the
			// text "null", which matches none of the codes tested here.
			String isEssence = String.valueOf(map.get("isEssence"));
			String essResult = "";
			String hismm = "";
			String isPass ="" + map.get("isPass");
			// isPass takes precedence over isEssence. isPass "1" shows a star and isPass "2" shows
			// a triangle, whatever isEssence holds. Only when isPass is neither does isEssence "1"
			// show the apply label.
			if("1".equals(isPass)){
				essResult = " 　　<B>优秀做法</B>:"+"★";
			}else if("2".equals(isPass)){
				essResult = " 　　<B>优秀做法</B>:"+"△";
			}else if("1".equals(isEssence)){
				essResult = " 　　<B>优秀做法</B>:"+"申请优秀";
			}else if(!"2".equals(isEssence) && !"".equals(isEssence)){
				essResult = isEssence;
			}
			
			if("A".equals(modelFlag)){
				// pos + 1 is added as a number before the string joins, so position 0 shows "1、"
				// followed by the name.
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				// Values are joined into the markup unescaped, so Html.fromHtml also interprets
				// any tags found inside them, and missing keys print as "null".
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>类别</B>:" + map.get("erType")  + " 　　<B>作者</B>:" 
						+ map.get("author") +  "<br>"+
				"<B>具体做法</B>:   " + map.get("concreteMethod") + "<br>"+
				"<B>附件名称</B>:   " + map.get("attachmentName")+  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				
				holder.subtitleView.setText(Html.fromHtml(hismm));
				// The note line is hidden for every flag.
				holder.noteView.setVisibility(View.GONE);
			}else if("B".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>作者</B>:" + map.get("author")  + " 　　<B>附件名称</B>:" 
						+ map.get("attachmentName") +  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("C".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>作者</B>:   " + map.get("author") + " 　　<B>附件名称</B>:" 
						+ map.get("attachmentName") +  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("D".equals(modelFlag)){
				// D takes its title from lessonName and shows extra lesson fields: type, phase,
				// position, reporter, manager and star level.
				holder.titleView.setText(pos + 1 + "、" + map.get("lessonName"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName") + "<br>"+
				"<B>类别</B>:" + map.get("lessonType")  + " 　　<B>施工阶段</B>:" 
						+ map.get("constructionPhase") +  "<br>"+
				"<B>施工部位</B>:" + map.get("constructionPosition")+
				" 　　<B>报告人</B>:" + map.get("talkMan")+ "<br>"+
				"<B>项目经理</B>:"+map.get("projectManager")+
				" 　　<B>星级</B>:" + map.get("totalLevel")+ "<br>"+
				"<B>附件名称</B>:" + map.get("attachmentName")+  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("E".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>作者</B>:   " + map.get("author") + " 　　<B>附件名称</B>:" 
						+ map.get("attachmentName") +  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("F".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>作者</B>:   " + map.get("author") + " 　　<B>附件名称</B>:" 
						+ map.get("attachmentName") +  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("G".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>作者</B>:   " + map.get("author") + " 　　<B>附件名称</B>:" 
						+ map.get("attachmentName") +  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("H".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>附件名称</B>:" + map.get("attachmentName")+  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("I".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>附件名称</B>:" + map.get("attachmentName")+  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}else if("J".equals(modelFlag)){
				holder.titleView.setText(pos + 1 + "、" + map.get("name"));
				hismm += " 　<B>所属区域</B>:" + map.get("orgName")  +"<br>"+
				"<B>附件名称</B>:" + map.get("attachmentName")+  "<br>"+
				"<B>上传日期</B>:   " + map.get("reportDate")+ essResult +  "<br>";
				holder.subtitleView.setText(Html.fromHtml(hismm));
				holder.noteView.setVisibility(View.GONE);
			}
			
			// For a flag outside A to J, a reused view keeps its previous text, and a new view
			// keeps its layout defaults.
			return view;
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position is used as a direct index into items.
		Map<String,Object> map = items.get(position);
		if("A".equals(modelFlag)){
			// A missing documentUpUrl counts as empty and shows the empty-attachment toast.
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				// A new task is created per click, because an AsyncTask instance can be executed
				// only once.
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("B".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("C".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("D".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("E".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("F".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("G".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("H".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"8");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("I".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}else if("J".equals(modelFlag)){
			String attachment = map.get("documentUpUrl") == null ? "" : ""+map.get("documentUpUrl");
			if (!"".equals(attachment)) {
				DocumentOpenTask documentOpenTask = new DocumentOpenTask();
				documentOpenTask.execute(attachment);
				//记录点击次数
				recordClick(""+map.get("id"),"");
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"附件为空！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	/**
	 * Runs on the DocumentOpenTask background thread with the activity lock held. Any exception
	 * propagates to the task, which then reports failure because opened stays false.
	 */
	void openAttachment(String attachmentUrl) throws Exception {
		String attachmentId ="";
		String attachmentExt="";
		// An empty URL leaves both the id and the extension as "".
		if(!"".equals(attachmentUrl)){
			// The id is the text before the last dot of the file name and the extension is the
			// text after it. "abc.pdf" gives "abc" and "pdf", and "a.b.pdf" gives "a.b" and "pdf".
			int dot = attachmentUrl.lastIndexOf('.');
			// lastIndexOf('/') is -1 when the URL has no slash, so any dot passes that test. For
			// "dir.x/file", the dot is at 3 and the slash at 5, so the whole string becomes the id
			// and the extension stays "".
			if(dot > attachmentUrl.lastIndexOf('/')){
				attachmentId = attachmentUrl.substring(0, dot);
				attachmentExt = attachmentUrl.substring(dot + 1);
			}else{
				attachmentId = attachmentUrl;
			}
		}
		pendingIntent = DocumentOpener.createIntent(this, attachmentId, attachmentExt);
		// The download happens only if an intent was built and some installed app can handle it.
		// Otherwise opened stays false, and the task shows the install hint.
		if (pendingIntent != null
				&& DocumentOpener.isIntentAvailable(this, pendingIntent)) {
			// Each module has its own folder, and the file name is rebuilt as id + "." + ext. For
			// example, "abc.pdf" under B gives the server URL plus
			// "/attachment/KnowledgeBase/SampleAudit/abc.pdf". A URL with no extension gives a
			// name ending in ".".
			if("A".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/EngineerRecommend/"+
						attachmentId+"."+attachmentExt);
			}else if("B".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/SampleAudit/"+
						attachmentId+"."+attachmentExt);
			}else if("C".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/ProfessionWater/"+
						attachmentId+"."+attachmentExt);
			}else if("D".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/LessonsLearned/"+
						attachmentId+"."+attachmentExt);
			}else if("E".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/OperateInstruction/"+
						attachmentId+"."+attachmentExt);
			}else if("F".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/DepthDesign/"+
						attachmentId+"."+attachmentExt);
			}else if("G".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/WithConstruction/"+
						attachmentId+"."+attachmentExt);
			}else if("H".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/Standard/"+
						attachmentId+"."+attachmentExt);
			}else if("I".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/GroupStandard/"+
						attachmentId+"."+attachmentExt);
			}else if("J".equals(modelFlag)){
				DocumentOpener.downloadFile(AppConfig.getServerUrl()+ "/attachment/KnowledgeBase/FocusProcessing/"+
						attachmentId+"."+attachmentExt);
			}
			// Reached only if downloadFile returns without throwing. For a flag outside A to J
			// nothing is downloaded, but opened is still set to true.
			opened = true;
		}
	}

	/**
	 * 记录点击次数
	 * @param id
	 * @param modelFlg
	 */
	private void recordClick(final String id,final String modelFlg) {
		// The id and flag are saved before the request is queued, so a cancel in onStop leaves
		// them in place for onRestart to resend.
		loadingDialog.show();
		pendingClick = new String[]{id, modelFlg};
		String url = AppConfig.getServerUrl() + "/padPm.do?method=clickCountKnowledge";	
		LoginTimeoutStringRequest stringRequest =new LoginTimeoutStringRequest(Method.POST, url,
			new Listener<String>() {	
			@Override
				public void onResponse(String resultStr) {													
					Map<String,Object> resultMap = JsonUtils2.jsonToMap(resultStr);
					// Only a success value of "1" counts as success. Any other value, including a
					// missing key (which becomes "null"), shows the network-error toast.
					String result = ""+resultMap.get("success");
					if(!"1".equals(result)){
						Toast toast = Toast.makeText(getApplicationContext(),
								"网络错误！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					// Cleared in both callbacks, so onRestart resends only a request that never
					// completed.
					pendingClick = null;
					loadingDialog.dismiss();
				}
			},
		        new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					pendingClick = null;
					loadingDialog.dismiss();
					Toast toast = Toast.makeText(getApplicationContext(),
					"网络错误！", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}){
			        @Override
			        protected Map<String,String> getParams(){
			        	Map<String,String> params = new HashMap<String,String>();
			        	params.put("id", id);
			        	params.put("modelFlg", modelFlg);
			           return params;
			       }	       
		};
		// Tagged the same way as list requests, so onStop cancels it as well.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelled requests get no callbacks, so listPending and pendingClick keep their values,
		// and the loading dialog has to be closed here directly.
		requestQueue.cancelAll(this);
		loadingDialog.dismiss();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// The list is requested again with the same start and filters. Since the cancelled
		// response was never appended, no rows are duplicated.
		if(listPending){
			loadList();
		}
		if(pendingClick!=null){
			recordClick(pendingClick[0], pendingClick[1]);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads once the activity is gone.
		requestQueue.stop();
	}

	/**
	 * Takes the attachment URL as its single parameter and returns whether the viewer intent
	 * should be started.
	 */
	class DocumentOpenTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String att = params[0];
			// Locking on the activity keeps tasks from rapid taps from interleaving their resets
			// of opened and pendingIntent.
			synchronized (CommonShowKnowledgeGroupActivity.this) {
				// Reset first so that a success from an earlier task cannot carry over to this
				// one.
				opened = false;
				try {
					openAttachment(att);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// openAttachment sets opened to true only after canOpen passes and the URL is
				// stored, so any exception before that leaves it false. The intent is copied
				// for this task, so a later task cannot replace it.
				taskIntent = pendingIntent;
				return opened;
			}
		}

		/**
		 * Each task keeps its own copy of the intent, read on the UI thread in onPostExecute.
		 */
		private Intent taskIntent = null;

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// Starts the viewer with this task's own intent, not with the shared pendingIntent
				// field.
				startActivity(taskIntent);
			} else {
				Toast.makeText(
					CommonShowKnowledgeGroupActivity.this,
					"无法打开该文档，可能是智能设备不支持，或未安装相关工具，请安装WPS等APP.",
					Toast.LENGTH_LONG).show();
				// After the toast, WpsUpdater checks for the WPS app, which the message suggests
				// installing.
				WpsUpdater updater = new WpsUpdater(CommonShowKnowledgeGroupActivity.this);
				updater.checkWps();
			}
			super.onPostExecute(result);
		}
	}
	
	
	/**
	 * Caches a row's three text views in the row's tag, so that reused rows skip the view lookups.
	 */
	class ItemViewHolder {
		TextView titleView;
		TextView subtitleView;
		TextView noteView;
	}
}
