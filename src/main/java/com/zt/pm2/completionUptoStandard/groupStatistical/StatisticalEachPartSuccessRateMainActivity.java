/*
 * Shows per-organisation success-rate statistics for one check year in an expandable list. Each
 * group row is an organisation, and its child rows are per-area-unit records that are fetched only
 * when the group is opened. Network reads run in AsyncTasks through ServerRequestHelper, while the
 * year-data delete request goes through a Volley queue and then triggers a fresh group load. The
 * fields year, orgId, clickedGroup, expandedGroup and the shared children list carry the current
 * query and the open-group state between the click handlers, the load tasks and the adapter. Every
 * load first shows a new LoadingDialog, and the finishing task dismisses it.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.zt.base.BaseActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OrgFilterPopup;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * <p>按统计年份显示各部位成功率统计</p>
 */
@SuppressLint("RtlHardcoded")
public class StatisticalEachPartSuccessRateMainActivity extends BaseActivity{
	
	/**
	 * Reads the activity's groups list by reference, so any change to groups needs
	 * notifyDataSetChanged before it shows.
	 */
	private StatisticalExpandableAdapter adapter;
	private ExpandableListView listView;
	/**
	 * Group rows for the current query. GroupRateLoadTask replaces them wholesale.
	 */
	private List<SuccessRateGroup> groups = new ArrayList<SuccessRateGroup>();
	/**
	 * One list object that is cleared, refilled and handed to whichever group was opened last.
	 * Every group that has been opened holds this same instance.
	 */
	private List<SuccessRateRecord> children = new ArrayList<SuccessRateRecord>();
	/**
	 * Index of the group treated as open. Starts at 0 and is collapsed before another group is
	 * expanded or before a new query runs, which keeps at most one group open.
	 */
	private int expandedGroup = 0; 
	private LoadingDialog loadingDialog;
	/**
	 * Set on each group click. ChildRateLoadTask reads it when it finishes, so results go to the
	 * group clicked most recently, not always the one that started the task.
	 */
	private int clickedGroup;
	/**
	 * Check-year filter sent as theCheckYear. onCreate sets it to the current four-digit year, and
	 * the year dialogs and the refresh item overwrite it.
	 */
	private String year= "";
	/**
	 * Organisation filter sent as orgId. The refresh item and both year dialogs reset it to empty,
	 * and the org popup sets it.
	 */
	private String orgId= "";
	/**
	 * Held only while the query dialog is open. Its buttons set it back to null.
	 */
	private AlertDialog.Builder yearQueryBuilder = null; 
	private AlertDialog.Builder updateBuilder = null;
	private RequestQueue requestQueue;
	/**
	 * Static handle on the running activity. It is set in onCreate and cleared in onDestroy only
	 * if it still points at this instance.
	 */
	public static StatisticalEachPartSuccessRateMainActivity instance = null;  //当前activity实例
	/**
	 * The year picker that is currently showing. YearPickerDialog.onDateChanged reaches it through
	 * this field.
	 */
	private DatePickerDialog datePickerDialog = null;  
	
	private OrgFilterPopup filterPopup;
	
    @SuppressLint({"InflateParams", "SimpleDateFormat"})
	@Override
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pm2_statistical_list_expandview);  
        instance = this; 
        Date date = new Date();
        // The "yyyy" pattern yields the year alone, for example "2024" when the device date is in
        // that year.
        SimpleDateFormat df = new SimpleDateFormat("yyyy");//设置以年份显示
        //默认查询显示为当前年份
        year = df.format(date);
        
        // The adapter gets the same groups list the tasks fill, so no list is passed again after a
        // load.
        adapter=new StatisticalExpandableAdapter(StatisticalEachPartSuccessRateMainActivity.this, groups);  
        listView=(ExpandableListView) this.findViewById(R.id.statisListExpandView);    
        listView.setAdapter(adapter);
        //第一次进入页面load数据
        loadingDialog = new LoadingDialog(StatisticalEachPartSuccessRateMainActivity.this);
    	
    	requestQueue = Volley.newRequestQueue(StatisticalEachPartSuccessRateMainActivity.this);
    	loadingDialog.show();
        // The first load uses the current year and an empty orgId. The task gets its arguments
        // positionally: year first, then orgId.
        new GroupRateLoadTask().execute(year,orgId);
        
        //初始化筛选组织菜单
        filterPopup = new OrgFilterPopup(StatisticalEachPartSuccessRateMainActivity.this);
        filterPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The popup's adapter items are maps. Concatenating with "" turns a missing
                // "orgId" key into the text "null" rather than a null reference.
                Map<String, String> departmentMap = (Map)parent.getAdapter().getItem(position);
                orgId = departmentMap.get("orgId")+"";
                //每次查询前起始默认展开组为默认展开组
                if(listView!=null){
                	// Collapses the open group before the group list is replaced, so no expansion
                	// state is left on a row that will hold another organisation.
                	if(listView.isGroupExpanded(expandedGroup))
                		listView.collapseGroup(expandedGroup);
                }
                loadingDialog = new LoadingDialog(StatisticalEachPartSuccessRateMainActivity.this);
                loadingDialog.show();
                // Keeps the current year and changes only the organisation filter.
                new GroupRateLoadTask().execute(year,orgId);
                filterPopup.dismiss();
            }
        });
        
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
        	
			@Override
               public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				
					// Remembered before the asynchronous child load starts, because
					// ChildRateLoadTask.onPostExecute uses it to choose the group to fill and
					// expand.
					clickedGroup = groupPosition;
                   if (listView.isGroupExpanded(groupPosition)) {
                       listView.collapseGroup(groupPosition);
                   } else {
                	   
                       	// The group's own year and organisation drive the child query, not the
                       	// activity's year and orgId fields.
                       	String checkYear = groups.get(groupPosition).getCheckYear().toString();
                       	String orgId = groups.get(groupPosition).getOrgId();
                       	// Empties the shared list first, so the group opens blank instead of
                       	// showing another group's rows while the request runs.
                       	children.clear();
                       	loadingDialog = new LoadingDialog(StatisticalEachPartSuccessRateMainActivity.this);
                   	 	loadingDialog.show();
                   	 //将load到的年份和部门作为参数去获取明细数据
                       new ChildRateLoadTask().execute(checkYear,orgId);
                       // At this point children is still empty, because the task only fills it in
                       // onPostExecute. The group expands straight away with no rows, and they
                       // appear once the task refills this same list and notifies the adapter.
                       groups.get(clickedGroup).setChildren(children);
                       adapter.notifyDataSetChanged();
                       
                 	  //实现了同时只能展开一组
                       listView.collapseGroup(expandedGroup);
                       listView.expandGroup(clickedGroup,true);
                       expandedGroup = clickedGroup;
               }
               // Returning true consumes the click, so the list's default toggle does not run on
               // top of the manual collapse and expand.
               return true;
           }
       });

       listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Each child row is read from the group's children list, which is the shared list
				// last filled by ChildRateLoadTask.
				SuccessRateRecord item = groups
						.get(groupPosition).getChildren().get(childPosition);
				Map<String, Object> recordMap = null;
				try {
					// If the conversion throws, the stack trace is printed and recordMap stays
					// null. That null is then stored in the holder below.
					recordMap = BeanMapConverter.beanToMap(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null id fails the first test too, because "".equals(null) is false, and then
				// the null check rejects it. Only rows with a non-empty id open the detail screen.
				if (!"".equals(item.getId())&&item.getId()!= null) {
					Intent intent = new Intent(StatisticalEachPartSuccessRateMainActivity.this,SuccessRateSingleDetailActivity.class);
					intent.putExtra("id", item.getId());
					ValueMapHolder cdd = new ValueMapHolder();
					cdd.setValues(recordMap);
					Bundle bundle = new Bundle();
					// The whole record travels as a serialised ValueMapHolder under "recordMap",
					// next to the plain "id" extra.
					bundle.putSerializable("recordMap", cdd);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// The click is consumed whether or not a detail screen was opened.
				return true;
			}
		});

        //列表下方顶部查询条件UI和事件定义
        init();
    }
    
    /** 
    * 在一个view中递归查找DatePicker
    */  
    private DatePicker findDatePicker(ViewGroup group) {  
        // Searches depth-first through nested ViewGroups and returns the first DatePicker found.
        // Returns null when group is null or holds no picker.
        if (group != null) {  
            for (int i = 0, j = group.getChildCount(); i < j; i++) {  
                View child = group.getChildAt(i);  
                if (child instanceof DatePicker) {  
                    return (DatePicker) child;  
                } else if (child instanceof ViewGroup) {  
                    DatePicker result = findDatePicker((ViewGroup) child);  
                    if (result != null)  
                        return result;  
                }  
            }  
        }  
        return null;  
    }  

	/**
	 * Posts year and orgId to the getEachPartSuccessRateAnalyze endpoint and maps each element of
	 * the returned JSON array to a SuccessRateGroup carrying orgId, orgName and checkYear. Runs on
	 * the background thread of GroupRateLoadTask.
	 */
	public List fetchGroupRates(String year, String orgId) throws JSONException, ParseException, IOException{
    	List<SuccessRateGroup> rates=new ArrayList<SuccessRateGroup>();
        rates.clear();
        //调用各自restAPI
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        Map<String, Object> params =  new HashMap<String, Object>();
        params.put("os", "android");
        params.put("theCheckYear", year);
        params.put("orgId", orgId);
    	String resultStr= "";
    	// A failed call is only printed, so resultStr stays "". new JSONArray("") then throws
    	// JSONException, and the task turns that into a null list.
    	try{
    		resultStr = serverRequestHelper.postFormObjects(AppConfig.getServerUrl()+ "/padPm.do?method=getEachPartSuccessRateAnalyze", params, AppConfig.getToken());
         } catch (Exception e){
    		 e.printStackTrace();
    	}
    	//成功得到结果才解析
  		if(!resultStr.equals("failure")){
  			JSONArray jsonArray;
  			jsonArray = new JSONArray(resultStr);
  			for (int i = 0; i < jsonArray.length(); i++) {
  					JSONObject jsonObject =  (JSONObject) jsonArray.get(i);
  					SuccessRateGroup successRateGroup = new SuccessRateGroup();
  					successRateGroup.setOrgId(jsonObject.getString("orgId"));
  				    successRateGroup.setOrgName(jsonObject.getString("orgName"));
  		            // Going through toString lets checkYear arrive as either a JSON number or a
  		            // numeric string. For example, 2023 and "2023" both become the int 2023.
  		            successRateGroup.setCheckYear(Integer.parseInt(jsonObject.get("checkYear").toString()));
  	       		    rates.add(successRateGroup);					
  			}
  		}
    	return rates;
    }
    
    /**
     * 展开后加载子项（明细）项
     */
    public List fetchChildRates(String year, String orgId) throws JSONException, ParseException, IOException{
    	List<SuccessRateRecord> records=new ArrayList<SuccessRateRecord>();
        records.clear();
        //调用各自restAPI
        ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
        Map<String, Object> params =  new HashMap<String, Object>();
        params.put("os", "android"); 
        params.put("theCheckYear", year);
        params.put("orgId", orgId);
    	String resultStr= "";
    	try{
    		resultStr = serverRequestHelper.postFormObjects(AppConfig.getServerUrl()+ "/padPm.do?method=getChildPartSuccessRate", params, AppConfig.getToken());
         } catch (Exception e){
    		 e.printStackTrace();
    	}
    	//成功得到结果才解析
  		if(!resultStr.equals("failure")){
  			JSONArray jsonArray;
  			jsonArray = new JSONArray(resultStr);
  			for (int i = 0; i < jsonArray.length(); i++) {
  					JSONObject jsonObject =  (JSONObject) jsonArray.get(i);
  					SuccessRateRecord record =new SuccessRateRecord();
  					record.setId(jsonObject.getString("id"));
  					record.setOrgId(jsonObject.getString  ("orgId"));
  					record.setOrgName(jsonObject.getString("orgName"));
  					record.setAreaUnitId(jsonObject.getString("areaUnitId"));
  					record.setAreaUnit(jsonObject.getString("areaUnit"));
  		            // Parsed the same way as the group year, so numeric and string forms are both
  		            // accepted.
  		            record.setCheckYear( Integer.parseInt(jsonObject.get("checkYear").toString()));
  					record.setTheRoofShow(jsonObject.getString("theRoofShow"));
  					record.setElevatorComputerRoomShow(jsonObject.getString("elevatorComputerRoomShow"));
  					record.setIndoorEngineeringShow(jsonObject.getString("indoorEngineeringShow"));
  					record.setElevatorBeforeRoomShow(jsonObject.getString("elevatorBeforeRoomShow"));
  					record.setTheStairShow(jsonObject.getString("theStairShow"));
  					record.setExteriorWallShow(jsonObject.getString("exteriorWallShow"));
  					record.setTheOutdoorShow(jsonObject.getString("theOutdoorShow"));
  					record.setTheGarageShow(jsonObject.getString("theGarageShow"));
  					record.setEquipmentRoomShow(jsonObject.getString("equipmentRoomShow"));
  					record.setInstallationProjectShow(jsonObject.getString("installationProjectShow"));
  					// Each part value and the average are kept as the server's display strings. No
  					// numbers are parsed or computed here.
  					record.setAverageSuccessRateShow(jsonObject.getString("averageSuccessRateShow"));
  		            records.add(record);					
  			}
  		}
    	return records;
    }
   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		//点击返回后释放资源
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Both the back key and the home item release the App's shared resources before
			// finishing.
			App.getInstance().releaseResources();
			finish();
			// Consumes the back key so the default back handling does not run after finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			// Any exception from the icon helper is only printed, and the menu is still created.
			serverRequestHelper.showOptionalIcons(menu,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
    
    /**
     * The home item leaves the screen. The refresh item resets the query to the current year with
     * no organisation filter and reloads the groups.
     */
    @SuppressLint({ "InflateParams", "SimpleDateFormat" })
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        	//点击返回后释放资源
        	App.getInstance().releaseResources();
        	finish();
        	return true;
        }else if(item.getItemId() == R.id.menu_refresh){
        	//每次查询前起始默认展开组为默认展开组
			Date date = new Date();
	        SimpleDateFormat df = new SimpleDateFormat("yyyy");//设置以年份显示
	        //默认查询显示为当前年份
	        year = df.format(date);
	        //默认查询显示为全站
	        orgId = "";
            // Collapses the open group before the list is reloaded.
            if(listView!=null){
            	if(listView.isGroupExpanded(expandedGroup))
            		listView.collapseGroup(expandedGroup);
            }
            loadingDialog = new LoadingDialog(StatisticalEachPartSuccessRateMainActivity.this);
            loadingDialog.show();
            new GroupRateLoadTask().execute(year,orgId);
			return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onStop() {
      super.onStop();   
      if (requestQueue!= null) {
    	  // Cancels only queued requests whose tag is this activity. The queue itself keeps
    	  // running.
    	  requestQueue.cancelAll(this);
      }
    }
    
    @Override
    protected void onDestroy() {
      if (requestQueue != null) {
    	  // The filter accepts every request, so all pending requests are cancelled before the
    	  // queue is stopped for good.
    	  requestQueue.cancelAll(new RequestQueue.RequestFilter() {
    		  @Override
    		  public boolean apply(Request<?> request) {
    			  return true;
    		  }
    	  });
    	  requestQueue.stop();
      }
      // Clears the static handle only if it still refers to this instance, so a newer instance
      // that has already set it keeps its reference.
      if (instance == this) {
    	  instance = null;
      }
      super.onDestroy();
    }
    
	/** 
	 * 初始化页面
	 */
	private void init(){
		// Wires the three toolbar buttons: the organisation filter, query by year, and update a
		// year's data.
		ImageButton btn_org = (ImageButton)findViewById( R.id.btn_org); 
		ImageButton btn_checkyear = (ImageButton)findViewById( R.id.btn_checkyear); 
		ImageButton btn_updatedata= (ImageButton)findViewById(R.id.btn_updatedata); 
		//选择统计部门后过滤列表
		btn_org.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the organisation popup centred over the list. Picking an item triggers the
				// reload set up in onCreate.
				filterPopup.showAtLocation((View) findViewById(R.id.statisListExpandView), Gravity.CENTER,0,0);
			}
		});
		//按年查询
		btn_checkyear.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View view) {
				// A new builder and a new dialog layout are made on every tap, so each dialog
				// starts with an empty year field.
				yearQueryBuilder = new AlertDialog.Builder(StatisticalEachPartSuccessRateMainActivity.this);
				yearQueryBuilder.setTitle("按统计年份查询");
				final View dialog_view = LayoutInflater.from(StatisticalEachPartSuccessRateMainActivity.this).inflate(R.layout.pm2_statistical_query_dialog, null);

				yearQueryBuilder.setView(dialog_view);

				final EditText yearEditText = (EditText)dialog_view.findViewById( R.id.editTextYear); 
				Button btnChoose = (Button)dialog_view.findViewById( R.id.btnChoose); 
				btnChoose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Calendar c = Calendar.getInstance();  
						// Starts the picker on today's date. The listener copies only the chosen
						// year into the dialog's text field as a decimal string.
						datePickerDialog = new YearPickerDialog(StatisticalEachPartSuccessRateMainActivity.this, new DatePickerDialog.OnDateSetListener() {  
							  
				            @Override  
				            public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {  
				                yearEditText.setText(""+year);  
				                datePickerDialog.dismiss();
				                datePickerDialog = null;
				            }  
				        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));  
				        datePickerDialog.setTitle("请选择年份:");
				        datePickerDialog.show();  
				        
				        //隐藏月份和日期
			    		DatePicker dp = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());  
			    		if (dp != null) {   
			    			// Turns off the calendar pane. The two index paths below assume a
			    			// fixed nesting inside the DatePicker and hide children 1 and 2 of the
			    			// inner group, leaving child 0 shown.
			    			dp.setCalendarViewShown(false);  
			    			((ViewGroup)(((ViewGroup)dp.getChildAt(0)).getChildAt(0))).getChildAt(1).setVisibility(View.GONE);        		  
			    			((ViewGroup)(((ViewGroup)dp.getChildAt(0)).getChildAt(0))).getChildAt(2).setVisibility(View.GONE);
			    		} 
					}
				});
				yearQueryBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// An empty field skips the query but still closes the dialog. A non-empty
						// year replaces the year filter and clears orgId.
						if(!"".equals(yearEditText.getText().toString())&&yearEditText.getText().toString()!= null){
							year = yearEditText.getText().toString();
							orgId = "";
			                //每次查询前起始默认展开组为默认展开组
			                if(listView!=null){
			                	if(listView.isGroupExpanded(expandedGroup))
			                		listView.collapseGroup(expandedGroup);
			                }
			                loadingDialog = new LoadingDialog(StatisticalEachPartSuccessRateMainActivity.this);
			                loadingDialog.show();
			                new GroupRateLoadTask().execute(year,orgId);

						}
						dialog.dismiss();
						yearQueryBuilder = null;
					}
				});
				yearQueryBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						yearQueryBuilder = null;
					}
				});
				yearQueryBuilder.create();
			    // With cancel disabled, the dialog closes only through its two buttons, and both
			    // of them reset the builder field.
			    yearQueryBuilder.setCancelable(false);
			    yearQueryBuilder.show();
			}
		});
		//按年更新数据
		btn_updatedata.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				
				// Builds the same year dialog as the query button, but its confirm action asks the
				// server to rebuild the chosen year's data instead of only reading it.
				updateBuilder = new AlertDialog.Builder(StatisticalEachPartSuccessRateMainActivity.this);
				updateBuilder.setTitle("按年份更新最新数据");

				final View dialog_view = LayoutInflater.from(StatisticalEachPartSuccessRateMainActivity.this).inflate(R.layout.pm2_statistical_query_dialog, null);

				updateBuilder.setView(dialog_view);

				final EditText yearEditText = (EditText)dialog_view.findViewById( R.id.editTextYear); 
				Button btnChoose = (Button)dialog_view.findViewById( R.id.btnChoose); 
				btnChoose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						Calendar c = Calendar.getInstance();  
						
						datePickerDialog = new YearPickerDialog(StatisticalEachPartSuccessRateMainActivity.this, new DatePickerDialog.OnDateSetListener() {  
							  
				            @Override  
				            public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) {  
				                yearEditText.setText(""+year);  
				                datePickerDialog.dismiss();
				                datePickerDialog = null;
				            }  
				        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));  
				        datePickerDialog.setTitle("请选择年份:");
				        datePickerDialog.show();  
				        
				        //隐藏月份和日期
			    		DatePicker dp = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());  
			    		if (dp != null) {   
			    			dp.setCalendarViewShown(false);  
			    			((ViewGroup)(((ViewGroup)dp.getChildAt(0)).getChildAt(0))).getChildAt(1).setVisibility(View.GONE);        		  
			    			((ViewGroup)(((ViewGroup)dp.getChildAt(0)).getChildAt(0))).getChildAt(2).setVisibility(View.GONE);
			    		} 
					}
				});
				
				updateBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// On a non-empty year, both filters change (year set, orgId cleared)
						// before the request is sent. The list itself reloads only after the
						// server reports success.
						if(!"".equals(yearEditText.getText().toString())&&yearEditText.getText().toString()!= null){

							year = yearEditText.getText().toString();
							orgId = "";
			                deleteYearData(year,orgId);
						}
						dialog.dismiss();
						updateBuilder = null;
					}
				});
				updateBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						updateBuilder = null;
					}
				});
				updateBuilder.create();
				updateBuilder.setCancelable(false);
				updateBuilder.show();
			}
		});	
	}

	/**
	 * Posts theChangeYear to deleteYearSuccessRateAnalyze through the Volley queue. On success it
	 * reloads the groups for yearParam and orgId. On failure, or on any other reply, it shows an
	 * error toast. orgId is not posted and is used only for the reload.
	 */
	void deleteYearData(final String yearParam,final String orgId){
		loadingDialog = new LoadingDialog(StatisticalEachPartSuccessRateMainActivity.this);
    	loadingDialog.show();

		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()+ "/padPm.do?method=deleteYearSuccessRateAnalyze",
					new Response.Listener<String>() {
				    	        @Override
				    	        public void onResponse(String response) {
				    	        	
				    	 		   loadingDialog.dismiss();
				    	 			// A missing "success" key becomes the text "null" through
				    	 			// concatenation.
				    	 			String isSuccess = JsonUtils2.jsonToMap(response).get("success")+"";
				    				
				    				 // Maps the numeric flags onto boolean text. For example, "1"
				    				 // becomes "true" and "0" becomes "false".
				    				 if("1".equals(isSuccess)){
				    					 isSuccess = "true";
				    				 }else if("0".equals(isSuccess)){
				    					 isSuccess = "false";
				    				 }
				    				 // "null" gives false. Any other text goes through
				    				 // Boolean.valueOf, which is true only for "true" in any
				    				 // letter case, so a reply of "yes" also counts as failure.
				    				 boolean success = !isSuccess.equals("null") ? Boolean.valueOf(isSuccess) : false;

				    				if (success) {
				    					Toast toast = Toast.makeText(getApplicationContext(),"数据更新成功",Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										
										//重新载入
					                    if(listView!=null){
					                    	if(listView.isGroupExpanded(expandedGroup))
					                    		listView.collapseGroup(expandedGroup);
					                    }
					                    // A new loading dialog is made because the one from this
					                    // request was dismissed at the top of onResponse.
					                    loadingDialog = new LoadingDialog(StatisticalEachPartSuccessRateMainActivity.this);
					                    loadingDialog.show();
					                    new GroupRateLoadTask().execute(yearParam,orgId);
					        	
										return;
									} else {
										Toast toast = Toast.makeText(getApplicationContext(),"网络出错或无此项操作权限",Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										return;
									}

				    	        }
				    	    },
			    new Response.ErrorListener() {
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        	// Network and HTTP errors get the same message as a reply that was not a
			        	// success.
			        	loadingDialog.dismiss();
			        	Toast toast = Toast.makeText(getApplicationContext(),"网络出错或无此项操作权限",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
			        }
			    }
		) {
			//POST参数
			@Override
		    protected Map<String, String> getParams() throws AuthFailureError {
		        Map<String, String> params = new HashMap<String, String>();
		        params.put("os", "android");
		        // The year is read from the final parameter captured when the request was built,
		        // not from the year field at send time.
		        params.put("theChangeYear", yearParam);
		        return params;
		    }
		};
		// The request is given no tag here, so whether onStop's tag-based cancel reaches it
		// depends on LoginTimeoutStringRequest.
		requestQueue.add(stringRequest);
	}

	/**
	 * Loads the group rows off the main thread. Expects two arguments, year and orgId, and returns
	 * null if the fetch throws one of the caught exceptions.
	 */
	class GroupRateLoadTask extends AsyncTask<String, Integer, List>{
		
		@Override
		protected List doInBackground(String... params) {
			List<SuccessRateGroup> tmplist = null;
			try {			
				tmplist = fetchGroupRates(params[0],params[1]);				//restAPI
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			return tmplist;
		}
		@SuppressLint("InflateParams")
		@Override
		protected void onPostExecute(List tmplist) {
				
			// Dismisses whichever dialog the loadingDialog field holds when this task finishes.
			loadingDialog.dismiss();
			
			// A null list (fetch failed) and an empty list (no data, or the reply "failure") take
			// the same path: clear the rows and show the notice dialog.
			if(tmplist != null && !tmplist.isEmpty()){
				groups.clear();
				groups.addAll(tmplist);	
				adapter.notifyDataSetChanged();	
			}else{								//无数据无网络提示
				// The old rows are removed even on failure, so the screen never shows data from an
				// earlier query under new filters.
				groups.clear();
				adapter.notifyDataSetChanged();	
				AlertDialog.Builder builder = new AlertDialog.Builder(StatisticalEachPartSuccessRateMainActivity.this);
				builder.setTitle("提示");
				
     		   // The notice body comes from the dialog_query_addressbook layout, and its only
     		   // button just closes it.
     		   View view=LayoutInflater.from(StatisticalEachPartSuccessRateMainActivity.this).inflate(R.layout.dialog_query_addressbook, null);
  			   builder.setView(view);
  			   
  			   builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog,int which) {

			        	dialog.dismiss();
			           }
				     });
				  AlertDialog ad=builder.create();
			      ad.show();
			}
			super.onPostExecute(tmplist);
		}
	}
	
	/**
	 * 子项（明细）项异步处理
	 */
	class ChildRateLoadTask extends AsyncTask<String, Integer, List>{
		
		@Override
		protected List doInBackground(String... params) {
			List<SuccessRateRecord> recordList = null;
			try {			
				recordList = fetchChildRates(params[0],params[1]);				//restAPI
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} 
			return recordList;
		}
		@SuppressLint("InflateParams")
		@Override
		protected void onPostExecute(List recordList) {
				
			loadingDialog.dismiss();
			
			// Refills the shared list in place. It is the same object already attached to the
			// group in the click handler, so the attach below assigns it again.
			if(recordList != null && !recordList.isEmpty()){
				children.clear();
				children.addAll(recordList);	
				// Uses clickedGroup as it is when the task finishes. If the list was reloaded with
				// fewer groups in the meantime, this index must still be in range.
				groups.get(clickedGroup).setChildren(children);	 //部分展开更新
				adapter.notifyDataSetChanged();  
				//实现了同时只能展开一组
				listView.collapseGroup(expandedGroup);
				// Re-expands because the child count changed from 0 to the loaded size, and then
				// records the group as the open one.
				listView.expandGroup(clickedGroup,true);
                expandedGroup = clickedGroup;
			}else{								//无数据无网络提示
				// With no child data, the group stays expanded with zero rows and only the notice
				// is shown.
				AlertDialog.Builder builder = new AlertDialog.Builder(StatisticalEachPartSuccessRateMainActivity.this);
				builder.setTitle("提示");
				
     		    View view=LayoutInflater.from(StatisticalEachPartSuccessRateMainActivity.this).inflate(R.layout.dialog_query_addressbook, null);
  			    builder.setView(view);
  			   
  			    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog,int which) {

			        	dialog.dismiss();
			           }
				     });
				  AlertDialog ad=builder.create();
			      ad.show();
			}
			super.onPostExecute(recordList);
		}
	}
	
	/**
	 * 创建Bean对应的列表展示所用的Adapter，会在ExpandableListView中用到
	 */
	private class StatisticalExpandableAdapter extends BaseExpandableListAdapter {
		/**
		 * Reads the activity's list by reference. Counts and rows always reflect the current
		 * contents of that list.
		 */
		private List<SuccessRateGroup> groups;
		private Context context;
		
		public StatisticalExpandableAdapter(Context context, List<SuccessRateGroup> groups ){
			this.groups=groups;
			this.context=context;
		}

	
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getChildren()
					.get(childPosition);
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

			// Safe only while getChildrenCount is above zero, which means the group's children
			// list is non-null.
			SuccessRateRecord item = groups.get(groupPosition).getChildren().get(childPosition);
			
			ChildViewHolder holder = null;
			// Reuses the recycled row and its holder when one is passed in, so findViewById runs
			// only for freshly inflated rows.
			if (null == convertView) {
				convertView = View.inflate(context,
						R.layout.pm2_statistical_list_expandview_childitem, null);
				holder = new ChildViewHolder();
				
				holder.contentView = (TextView) convertView
						.findViewById(R.id.fieldContent);
				holder.detailIcon = (ImageView) convertView
						.findViewById(R.id.imgDetail);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			// Each child row shows only its area unit, indented with two ideographic spaces and
			// padded with line breaks. The rates themselves open in the detail screen.
			holder.contentView.setText("\n \u3000\u3000"+item.getAreaUnit()+"\n");
			holder.contentView.setGravity(Gravity.LEFT);
			
			return convertView;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			// Groups start with no children list until they are first opened, so null counts as
			// zero rows.
			List<SuccessRateRecord> itemList = groups.get(groupPosition).getChildren();
			if (itemList == null){
				return 0;
			}else
				return itemList.size();			
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			
			// A new group row is inflated on every call, and convertView is not reused.
			View convertviw = View.inflate(context, R.layout.pm2_statistical_list_expandview_groupitem, null);
			TextView title = (TextView) convertviw.findViewById(R.id.textTitle);
			TextView check_year = (TextView) convertviw.findViewById(R.id.textCheckYear);
			TextView org_id = (TextView) convertviw.findViewById(R.id.textOrgId);
			ImageView img_flag = (ImageView) convertviw.findViewById(R.id.imageviewRightEnd);
			
			SuccessRateGroup group = groups.get(groupPosition);			
			title.setText((group.getOrgName()));
			title.setTextColor(Color.BLACK);
			title.setTextSize(20);
			title.setGravity(Gravity.LEFT);
			title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			// The year is printed from its Integer form, and the organisation id goes into a
			// separate text view.
			check_year.setText((group.getCheckYear()).toString());
			org_id.setText(group.getOrgId());
			// The arrow icon follows the expansion state the list passes in.
			if (isExpanded) {
				img_flag.setImageResource(R.drawable.open_detail_btn_down_normal);
			} else {
				img_flag.setImageResource(R.drawable.open_detail_btn_normal);
			}
			return convertviw;
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is why hasStableIds returns false.
			return childPosition;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}
		
		@Override
		public int getGroupCount() {
			return groups.size();
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public boolean hasStableIds() {
			return false;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows must be selectable, otherwise onChildClick never fires.
			return true;
		}

    }
	
	/**
	 * 明细子项布局类
	 */
	class ChildViewHolder {
		TextView contentView;
		ImageView detailIcon;		
	}
	
    /**
     * A DatePickerDialog using the Holo light theme, so the spinner-based picker that init() trims
     * down to the year is shown.
     */
    private class YearPickerDialog extends DatePickerDialog {  
    	
		public YearPickerDialog(Context context, OnDateSetListener callBack,  
                int year, int monthOfYear, int dayOfMonth) {  
            super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);  
        }  
        @Override  
        public void onDateChanged(DatePicker view, int year, int month, int day) {  
            // The base dialog updates its title as the date changes. Setting the title again
            // afterwards keeps the fixed prompt shown, through the outer datePickerDialog field
            // that holds this same dialog.
            super.onDateChanged(view, year, month, day);  
            datePickerDialog.setTitle("请选择年份:");  
        }  
    }  

}
