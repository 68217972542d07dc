/*
 * Shows a paged list of risk records that a POST request returns, and lets the user narrow it by
 * organisation, check type, construction stage, project manager or check man, and project name.
 * Each filter change sets the matching field, resets the paging start to 0, clears dataList and
 * calls loadRiskList, whose response appends rows to that same list, which the adapter displays.
 * The check-type and stage menus are filled once in onCreate by synchronous fetches, so their
 * popups only offer what those fetches returned. Tapping a row opens RiskDetailActivity with that
 * row's map.
 */
package com.zt.pm2.riskmanagement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.JsonUtils2;
import com.zt.base.OrgFilterPopup;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskManagementBaseActivity extends PullToRefreshListActivity{
	/**
	 * The same list object is handed to RiskListAdapter, so responses appended here show after
	 * notifyDataSetChanged. Filter handlers must clear it before reloading, or the new first page
	 * is appended below the old rows.
	 */
	private List dataList = new ArrayList();
	private RiskListAdapter listAdapter;
	private LoadingDialog loadingDialog;
	
	private OrgFilterPopup orgPopup;	//组织筛选弹窗
	private PopupWindow checkTypePopup; //定义分类统计方式的PopupList对象
	private PopupWindow stagePopup;		//定义施工阶段的PopupList对象
	
	private List<Map<String, Object>> stageList = new ArrayList<Map<String, Object>>();	//施工阶段
	private List<Map<String, Object>> checkTypeList  = new ArrayList<Map<String, Object>>();	//分类统计方式（归属）
	
	/**
	 * A null filter is left out of the request, while an empty string is sent as an empty
	 * parameter. All start null, and every reset path sets them to "" instead.
	 */
	private String orgId = null;				//组织ID
	private String checkType = null;			//按分类统计方式（归属）
	private String checkMan = null;			//按检查人
	private String projectName = null;			//按项目名称
	private String projectManager = null;		//按项目经理
	private String constructionStage =null;	//按施工阶段
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_project_list_layout);
		setTitle("风险管理");
		
		getListView().setOnScrollListener(this);
		loadingDialog = new LoadingDialog(this);
		
		listAdapter = new RiskListAdapter(this, dataList);
		setListAdapter(listAdapter);
			
		// Each size change queues another request with the current filters and start, and its rows
		// are appended to dataList without clearing it first.
		setOnSizeChangedListener(new OnSizeChangedListener(){
			@Override
			public void onSizeChanged(int w, int h) {
				loadRiskList();
			}
		});
		
		// On this first load every filter is still null, so only limit and start are posted.
		loadRiskList();
		// The two filter lists below are fetched on this thread. This policy only logs network
		// access here, so the platform's default does not reject the fetches and leave both empty.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectNetwork()
				.penaltyLog()
				.build());
		loadCheckTypes();			//加载分类统计方式（归属）列表
		loadConstructionStages();	//加载施工阶段
		
		orgPopup = new OrgFilterPopup(this);
		orgPopup.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A row without an "orgId" key yields the text "null" here, because the value is
				// joined to a string.
				Map item = (Map)parent.getAdapter().getItem(position);
				orgId = item.get("orgId")+"";
				// Choosing an organisation clears every other filter to "". Those filters are then
				// sent empty rather than left out.
				checkType = "";	
				checkMan  = "";
				projectName = "";
				projectManager = "";
				constructionStage ="";
				// Paging goes back to the first page before the list is cleared and reloaded.
				setStart(0);
				dataList.clear();
				loadRiskList();
				orgPopup.dismiss();//刷新后，界面消失
			}
		});
		setupFilterButtons();
	}
	
	//设置下拉按钮的选项响应
	@SuppressLint("InflateParams")
	private void setupFilterButtons(){
		ImageButton btnCompanyOrg = (ImageButton)findViewById(R.id.btn_org);
		ImageButton btnProjectManager = (ImageButton)findViewById(R.id.btn_projectmanager);
		ImageButton btnProjectName = (ImageButton)findViewById(R.id.btn_projectname);
		ImageButton btnCheckType = (ImageButton)findViewById(R.id.btn_type);	//分类统计方式（归属）
		ImageButton btnConstructionStage = (ImageButton)findViewById(R.id.btn_phase);//施工阶段
		
		btnCompanyOrg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				orgPopup.showAtLocation(getListView(), 
						Gravity.CENTER, 0, 0);
			}
		});
		
		//点击"项目经理或检查人"按钮，弹出自定义的Dailog,并判断按钮选择情况
		btnProjectManager.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Both fields are kept while the dialog is open. If it is cancelled or confirmed
				// blank, they and the current rows stay without a reload.
				
				AlertDialog.Builder builder = new AlertDialog.Builder(RiskManagementBaseActivity.this); 
				builder.setTitle("按项目经理或检查人:");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				
				//获得布局
				LayoutInflater inflater = LayoutInflater.from(RiskManagementBaseActivity.this);
				View view = inflater.inflate(R.layout.pm2_risk_management_dialog, null);
				builder.setView(view); 
				
				//初始化布局中的控件,并设置可见性visibility
				final EditText projectNameEdit = (EditText)view.findViewById(R.id.projectNameEdit);
				final EditText projectManagerEdit = (EditText)view.findViewById(R.id.projectManagerEdit);
				final EditText checkManEdit = (EditText)view.findViewById(R.id.checkManEdit);
				// This dialog and the project-name dialog share one layout. Here the project-name
				// field and its label (textView1) are hidden, leaving the manager and check-man
				// fields.
				TextView projectNameText = (TextView)view.findViewById(R.id.textView1);
				projectNameEdit.setVisibility(View.GONE);
				projectNameText.setVisibility(View.GONE);

				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String managerInput = projectManagerEdit.getText().toString();	
						String checkManInput = checkManEdit.getText().toString();
						// Reloads only when at least one of the two fields holds text.
						if(!"".equals(managerInput) || !"".equals(checkManInput)){
							// Both fields are taken together, so a blank field replaces an earlier
							// value with "". For example, manager "Li" with check man empty sends
							// checkMan "".
							projectManager = managerInput;
							checkMan = checkManInput;
							setStart(0); 
							dataList.clear();
							loadRiskList(); 
						}
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});
		
		//点击"项目名称"按钮，弹出自定义的Dailog,并判断按钮选择情况
		btnProjectName.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(RiskManagementBaseActivity.this); 
				builder.setTitle("请输入项目名称:");
				builder.setIcon(android.R.drawable.ic_dialog_info);
				
				//获得布局
				LayoutInflater inflater = LayoutInflater.from(RiskManagementBaseActivity.this);
				View view = inflater.inflate(R.layout.pm2_risk_management_dialog, null);
				builder.setView(view); 
				
				//初始化布局中的控件,并设置可见性visibility
				final EditText projectNameEdit = (EditText)view.findViewById(R.id.projectNameEdit);
				final EditText projectManagerEdit = (EditText)view.findViewById(R.id.projectManagerEdit);
				final EditText checkManEdit = (EditText)view.findViewById(R.id.checkManEdit);
				TextView projectManagerText = (TextView)view.findViewById(R.id.textView2);
				TextView checkManText = (TextView)view.findViewById(R.id.textView3);
				projectManagerEdit.setVisibility(View.GONE);
				checkManEdit.setVisibility(View.GONE);
				projectManagerText.setVisibility(View.GONE);
				checkManText.setVisibility(View.GONE);
				
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						String nameInput = projectNameEdit.getText().toString();	
						// A blank entry leaves projectName unchanged and does not reload.
						if(!"".equals(nameInput)){
							projectName = nameInput;
							setStart(0); 
							dataList.clear();
							loadRiskList(); 
						}
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});
		
		//分类统计方式（归属）按钮的功能实现
		btnCheckType.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				// A second tap while the menu is open closes it instead of building another one.
				if (checkTypePopup != null && checkTypePopup.isShowing()) {
					checkTypePopup.dismiss();
				} else {
					LinearLayout layout = new LinearLayout(
							RiskManagementBaseActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					Drawable drawable = RiskManagementBaseActivity.this
							.getResources().getDrawable(
									R.drawable.ic_pm2_title_function_bg);
					layout.setBackground(drawable);
					ListView listView = new ListView(
							RiskManagementBaseActivity.this);
					// Row keys img, value and name fill imgIcon, itemValue and itemName. If
					// loadCheckTypes added nothing, the menu opens with no rows.
					BaseAdapter adapter = new SimpleAdapter(
							RiskManagementBaseActivity.this,
							checkTypeList,
							R.layout.pm2_menu_list_layout,
							new String[] { "img", "value", "name" }, new int[] {
									R.id.imgIcon, R.id.itemValue, R.id.itemName });
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							// The filter value is read back from the tapped row's itemValue text.
							// The leading "不限" row therefore sends checkType as "".
							TextView textValue = (TextView) v
									.findViewById(R.id.itemValue);
							String value = textValue.getText().toString();

							checkType = value;
							setStart(0);
							dataList.clear();
							loadRiskList();
							StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				            		.detectNetwork()
				            		.penaltyLog()
				            		.build());
				    		
				            //当选择一个列表项之后，这个列表菜单会消失。  
				            if(checkTypePopup != null && checkTypePopup.isShowing()){  
				            	checkTypePopup.dismiss();
				            	// Clearing the field makes the next button tap build a fresh popup
				            	// from the current checkTypeList.
				            	checkTypePopup = null;
				            }  
						}
					});
					layout.addView(listView);
					// The popup is created focusable, so it takes input while shown.
					checkTypePopup = new PopupWindow(layout,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					checkTypePopup.setAnimationStyle(R.style.AnimationFade);
					// A touch on the popup's own layout closes it. Returning false leaves the
					// event unconsumed by this listener.
					layout.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility") @Override
						public boolean onTouch(View v, MotionEvent event) {  
							 if (checkTypePopup != null && checkTypePopup.isShowing()) {
								 checkTypePopup.dismiss();
								 checkTypePopup = null;
								}  
					        return false;  
					    }
					});
					// Drops below the filter bar (horizontal_linearLayout) rather than below the
					// tapped button.
					checkTypePopup.showAsDropDown(findViewById(R.id.horizontal_linearLayout));
				}
			}
		});
		
		//施工阶段按钮的功能实现
		btnConstructionStage.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				if (stagePopup != null && stagePopup.isShowing()) {
					stagePopup.dismiss();
				} else {
					LinearLayout layout = new LinearLayout(
							RiskManagementBaseActivity.this);
					layout.setOrientation(LinearLayout.VERTICAL);
					Drawable drawable = RiskManagementBaseActivity.this
							.getResources().getDrawable(
									R.drawable.ic_pm2_title_function_bg);
					layout.setBackground(drawable);
					ListView listView = new ListView(
							RiskManagementBaseActivity.this);
					BaseAdapter adapter = new SimpleAdapter(
							RiskManagementBaseActivity.this,
							stageList,
							R.layout.pm2_menu_list_layout,
							new String[] { "img", "value", "name" }, new int[] {
									R.id.imgIcon, R.id.itemValue, R.id.itemName });
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							TextView textValue = (TextView) v
									.findViewById(R.id.itemValue);
							String value = textValue.getText().toString();

							constructionStage = value;
							setStart(0);
							dataList.clear();
							loadRiskList();
							StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				            		.detectNetwork()
				            		.penaltyLog()
				            		.build());
				            //当选择一个列表项之后，这个列表菜单会消失。  
				            if(stagePopup != null && stagePopup.isShowing()){  
				            	stagePopup.dismiss();
				            	stagePopup = null;
				            }  
						}
					});
					layout.addView(listView);
					stagePopup = new PopupWindow(layout,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					stagePopup.setAnimationStyle(R.style.AnimationFade);
					layout.setOnTouchListener(new View.OnTouchListener() {
						@SuppressLint("ClickableViewAccessibility") @Override
						public boolean onTouch(View v, MotionEvent event) {  
							 if (stagePopup != null && stagePopup.isShowing()) {
								 stagePopup.dismiss();
								 stagePopup = null;
								}  
					        return false;  
					    }
					});
					stagePopup.showAsDropDown(findViewById(R.id.horizontal_linearLayout));
				}
			}
		});
	}
	
	//加载分类统计方式（归属）列表
	void loadCheckTypes(){
		// Clearing first prevents a second call from duplicating rows. It also leaves the menu
		// empty if this fetch fails.
		checkTypeList.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		HashMap params = new HashMap();
		try {
			// Blocks until the server replies. The literal "failure" marks a failed request, and
			// then no rows are added.
			String result = helper.postForm(AppConfig.getServerUrl()+"/padPm.do?method=getCheckTypeForLargerHidDanger", params, AppConfig.getToken());
			if(!result.equals("failure")){
				try {
					JSONArray array = new JSONArray(result);
					// A leading "不限" row with value "" lets the user drop the filter. For example,
					// [{"name":"X"}] yields two rows: 不限 with "" and X with X.
					Map<String,Object> item = new HashMap<String,Object>();
					item.put("img", R.drawable.ic_pm2_menu_img_icon);
					item.put("value", "");
					item.put("name", "不限");
					checkTypeList.add(item);
					for(int i = 0; i < array.length(); i++){
						JSONObject jsonObject = (JSONObject)array.get(i);
						 item = new HashMap<String,Object>();
						item.put("img", R.drawable.ic_pm2_menu_img_icon);
						item.put("value", jsonObject.getString("name"));
						item.put("name", jsonObject.getString("name"));
						checkTypeList.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//加载风险列表
	void loadRiskList(){
		// The loading dialog is dismissed by both the success and the error callback, so each
		// request closes it exactly once.
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl()+"/padPm.do?method=getLargerHidDanger",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended with no duplicate check. A repeated request for the
						// same start adds the same records again.
						dataList.addAll(JsonUtils2.jsonToMapList(response));
						listAdapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map params = new HashMap();
				// limit and start come from the base class's paging state. Filter handlers reset
				// start to 0 before calling loadRiskList.
				params.put("limit", getLimit()+"");
				params.put("start",getStart()+"");
				if(orgId != null){
					params.put("orgId", orgId);
				}
				if(checkType != null){
					params.put("checkType", checkType);
				}
				if(constructionStage != null){
					params.put("constructionStage", constructionStage);
				}
				if(checkMan != null){
					params.put("checkMan", checkMan);
				}
				if(projectName != null){
					params.put("projectName", projectName);
				}
				if(projectManager != null){
					params.put("projectManager", projectManager);
				}
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}
		
	//加载施工阶段列表
	void loadConstructionStages(){
		// Mirrors loadCheckTypes: a synchronous fetch, a "failure" check, a leading "不限" row with
		// value "", then one row per element's "name".
		stageList.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		HashMap params = new HashMap();
		try {
			String result = helper.postForm(AppConfig.getServerUrl()+"/padPm.do?method=getConstructionStageList", params, AppConfig.getToken());
			if(!result.equals("failure")){
				try {
					JSONArray array = new JSONArray(result);
					Map<String,Object> item = new HashMap<String,Object>();
					item.put("img", R.drawable.ic_pm2_menu_img_icon);
					item.put("value", "");
					item.put("name", "不限");
					stageList.add(item);
					for(int i = 0; i < array.length(); i++){
						JSONObject jsonObject = (JSONObject)array.get(i);
						 item = new HashMap<String,Object>();
						item.put("img", R.drawable.ic_pm2_menu_img_icon);
						item.put("value", jsonObject.getString("name"));
						item.put("name", jsonObject.getString("name"));
						stageList.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders each map in dataList as a numbered title plus an HTML note with organisation,
	 * manager, audit status and check date.
	 */
	class RiskListAdapter extends BaseAdapter{
		private List items;
		private Context context;

		public RiskListAdapter(Context context, List items){
			this.context = context;
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return (Map)items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			Map item = (Map)getItem(position);

			ViewHolder holder;
			// Reuses a recycled row's ViewHolder so findViewById runs only when a row is first
			// inflated.
			if (view == null) {
				view = View.inflate(context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				holder = new ViewHolder();
				holder.titleView = (TextView)view.findViewById(R.id.textViewMainListItem);
				holder.noteView = (TextView)view.findViewById(R.id.textViewNoteItem);
				// Multi-line mode is needed because the note contains <br> breaks.
				holder.noteView.setSingleLine(false);
				view.setTag(holder);
			} else {
				holder = (ViewHolder)view.getTag();
			}

			//根据后台返回的状态值，判断显示内容
			String auditStatus= "";
			// Joining the value to "" lets a numeric 0 and a string "0" both match. A missing
			// status becomes "null" and falls through to "--".
			if("0".equals(item.get("auditStatus")+"")){
				auditStatus="待审核";
			}else if("1".equals(item.get("auditStatus")+"")){
				auditStatus="部门主管审核通过";
			}else if("2".equals(item.get("auditStatus")+"")){
				auditStatus="分管领导审核通过";
			}else{
				auditStatus="--";
			}
			// Numbering is 1-based, so position 0 shows as "1、" followed by the project name.
			holder.titleView.setText((position+1)+"、"+item.get("projectName"));
			String s = " \u3000<B>组织</B>:"+item.get("orgName")+" \u3000\u3000<B>项目经理</B>:"+item.get("projectManager")+
			"<br><B>状态</B>:"+auditStatus+"<br><B>检查日期</B>:"+item.get("checkDate")+"<br>";
			holder.noteView.setText(Html.fromHtml(s));
			return view;
		}
		
		class ViewHolder{
			TextView titleView;
			TextView noteView;
		}
	}

	//点击列表项，打开风险详情
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions match because the adapter is backed by this same list. The row map travels to
		// the detail screen inside a ValueMapHolder stored under "map".
		Map item = (Map)dataList.get(position);
		Intent intent = new Intent(this, RiskDetailActivity.class);
		ValueMapHolder valueMapHolder = new ValueMapHolder();
		valueMapHolder.setValues(item);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", valueMapHolder);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	//注册下拉菜单及其选项
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.pm2_addrefrsh_menu, menu);
		// The menu resource also defines a help item, which this screen hides.
		menu.findItem(R.id.tophelp_menu).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	//下拉菜单选项的响应,当等于某个选项则刷新或启动新页面
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.refresh_menu) {
			// Refresh sets every filter to "", including orgId, so all six are sent empty instead
			// of being left out as on the first load.
			this.orgId = "";
			this.checkType = "";
			this.checkMan  = "";
			this.projectName = "";
			this.projectManager = "";
			this.constructionStage ="";
			setStart(0);
			dataList.clear();
			loadRiskList();
			return true;
		}else if (id == R.id.add_menu){
			// Only opens the create screen. The list is not reloaded when the user returns.
			Intent intent = new Intent(this, RiskInitializeActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
