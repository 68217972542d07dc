/*
 * Shows yearly pass-rate statistics as an expandable list: organisation groups at the top level,
 * and area records under the one expanded group. GroupDataTask and ChildDataTask run the blocking
 * fetch methods off the main thread, then refill the shared groupItems or childItems lists that
 * the adapter reads. The org popup, the year query dialog and the refresh menu change checkYear or
 * orgId and reload the groups. The update dialog posts a Volley request and reloads on success.
 * Every load replaces loadingDialog, and the code that finishes the load dismisses it.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
 * 按合格率统计各组下标段数量主页面
 *
 */

@SuppressLint("RtlHardcoded")
public class StatisticalProjectPassRateMainActivity extends BaseActivity {

	/**
	 * Holds the groupItems list object itself, so refilling groupItems in place and calling
	 * notifyDataSetChanged is enough to redraw the list.
	 */
	private GroupAdapter adapter;
	private ExpandableListView expandableListView;
	/**
	 * Never reassigned; each load clears and refills this same list because the adapter keeps a
	 * reference to it.
	 */
	private List<ProjectPassRateGroup> groupItems = new ArrayList();
	/**
	 * One list is reused for whichever group gets expanded; a group click clears it and
	 * ChildDataTask refills it before attaching it to that group again.
	 */
	private List<ProjectPassRateRecord> childItems = new ArrayList();
	/**
	 * Replaced with a new dialog at the start of each load; a task's onPostExecute or a Volley
	 * listener dismisses whatever dialog the field holds at that moment.
	 */
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;

	/**
	 * Set by the group click listener and read later in ChildDataTask.onPostExecute to know which
	 * group the fetched records belong to.
	 */
	private int clickedGroupPosition;
	/**
	 * The group collapsed before another is expanded or before a new query reloads the groups;
	 * starting at 0 makes the first collapse target the first row.
	 */
	private int expandedGroupPosition = 0;
	/**
	 * Current year filter, sent as theCheckYear; onCreate and the refresh menu set it to the
	 * device's current four-digit year.
	 */
	private String checkYear = "" ;
	/**
	 * Sent as the orgId form field; the year dialogs and the refresh menu reset it to empty, and
	 * only the org popup sets it to a value.
	 */
	private String orgId = "" ;
	private OrgFilterPopup orgPopup; // 机构ID过滤器
	private AlertDialog.Builder queryDialogBuilder = null;
	private AlertDialog.Builder updateDialogBuilder = null;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity.
	 */
	public static StatisticalProjectPassRateMainActivity instance;
	/**
	 * Shared by the choose buttons of both year dialogs; onDateSet dismisses it and sets it back
	 * to null.
	 */
	private DatePickerDialog yearPickerDialog = null;
	
	// 遍历获取到yearPickerDialog中对应的datePicker
	  private DatePicker findDatePicker(ViewGroup group) {
	    // Depth-first search in child order; returns the first DatePicker found, or null when
	    // group is null or has none below it.
	    if (group != null) {
	      for (int i = 0, j = group.getChildCount(); i < j; i++) {
	        View child = group.getChildAt(i);
	        if (child instanceof DatePicker) {
	          return (DatePicker) child;
	        } else if (child instanceof ViewGroup) {
	          // Recurses into nested layouts, and stops at the first hit instead of checking later
	          // siblings.
	          DatePicker result = findDatePicker((ViewGroup) child);
	          if (result != null)
	            return result;
	        }
	      }
	    }
	    return null;
	  }

	private void init() {
		// Uses findViewById, so init must run after setContentView; onCreate also creates orgPopup
		// first, which the org button's click handler needs.
		ImageButton btn_org = (ImageButton) findViewById(R.id.btn_org);
		ImageButton btn_checkyear = (ImageButton) findViewById(R.id.btn_checkyear) ;
		ImageButton btn_updatedata = (ImageButton) findViewById(R.id.btn_updatedata) ;
		//选择组织机构下拉框
		btn_org.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Centres the filter popup over the list; picking an item is handled by the
				// listener set in onCreate.
				orgPopup.showAtLocation((View) findViewById(R.id.statisListExpandView), Gravity.CENTER, 0, 0);
			}
		});
		
		//按年份查询
		btn_checkyear.setOnClickListener(new OnClickListener() {
			@SuppressLint("InflateParams") @Override
			public void onClick(View v) {
				// A new builder is made on every click, so each dialog starts with an empty year
				// field.
				queryDialogBuilder =  new AlertDialog.Builder(StatisticalProjectPassRateMainActivity.this) ;
                queryDialogBuilder.setTitle("按统计年份查询") ;
    			View accountConnDialog = LayoutInflater.from(StatisticalProjectPassRateMainActivity.this).inflate(R.layout.pm2_statistical_query_dialog, null) ;
    			queryDialogBuilder.setView(accountConnDialog);
    			// Final so the picker callback and the confirm button can read and write the same
    			// field.
    			final EditText editTextYear = (EditText) accountConnDialog.findViewById(R.id.editTextYear);
    			Button btnChoose = (Button)accountConnDialog.findViewById(R.id.btnChoose) ;
    			btnChoose.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Calendar c = Calendar.getInstance();
						// Opens on today's date; only the year is used later.
						yearPickerDialog = new YearPickerDialog(StatisticalProjectPassRateMainActivity.this,
								new OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker view,
											int year, int monthOfYear, int dayOfMonth) {
										// Keeps just the year as text; the month and day arguments
										// are ignored.
										editTextYear.setText(year+"");
										yearPickerDialog.dismiss();
										yearPickerDialog = null;
									}
								}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
								c.get(Calendar.DAY_OF_MONTH));
						yearPickerDialog.setTitle("请选择年份:");
						yearPickerDialog.show();

						// Searched after show() so the dialog's view tree exists to be walked.
						DatePicker dp = findDatePicker((ViewGroup) yearPickerDialog
								.getWindow().getDecorView());
						if (dp != null) {
							// Hides the calendar, then hides the second and third children of the
							// picker's first nested layout, leaving only the first visible; this
							// depends on the picker's internal view layout.
							dp.setCalendarViewShown(false);
							((ViewGroup) ((ViewGroup) dp.getChildAt(0))
									.getChildAt(0)).getChildAt(1).setVisibility(
									View.GONE);
							((ViewGroup) ((ViewGroup) dp.getChildAt(0))
									.getChildAt(0)).getChildAt(2).setVisibility(
									View.GONE);
						}
					}
				});
                
                
                queryDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With an empty field nothing is loaded and the filter stays as it was;
						// the dialog closes in both cases.
						if ( !"".equals(editTextYear.getText().toString()) && editTextYear.getText().toString() != null ) {
							checkYear = editTextYear.getText().toString() ;
							// A year query drops any organisation filter picked earlier.
							orgId = "" ;
							// Collapses the open group before reloading, because after the reload
							// that position may hold a different group.
							if ( expandableListView != null && expandableListView.isGroupExpanded( expandedGroupPosition ) ) {
								expandableListView.collapseGroup(expandedGroupPosition) ;
							}
							loadingDialog = new LoadingDialog(StatisticalProjectPassRateMainActivity.this);
							loadingDialog.show() ;
							new GroupDataTask().execute(checkYear ,orgId) ;
						}
						dialog.dismiss() ;
						queryDialogBuilder = null ;
					}
				}) ;
                queryDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss() ;
						queryDialogBuilder = null ;
					}
				}) ;
                queryDialogBuilder.create() ;
                // Not cancelable, so only the two buttons close the dialog, and both reset the
                // builder field.
                queryDialogBuilder.setCancelable(false) ;
                queryDialogBuilder.show() ;
				return;
			}
		});
		
		// 按年份更新数据
		btn_updatedata.setOnClickListener(new OnClickListener() {
			@SuppressLint("InflateParams") @Override
			public void onClick(View v) {
				// Built the same way as the query dialog, but confirming calls deleteYearPassRate,
				// which reloads only after the server reports success.
				updateDialogBuilder =  new AlertDialog.Builder(StatisticalProjectPassRateMainActivity.this) ;
                updateDialogBuilder.setTitle("按年份更新最新数据") ;
    			View accountConnDialog = LayoutInflater.from(StatisticalProjectPassRateMainActivity.this).inflate(R.layout.pm2_statistical_query_dialog, null) ;
    			updateDialogBuilder.setView(accountConnDialog);
    			final EditText editTextYear = (EditText) accountConnDialog.findViewById(R.id.editTextYear);
    			Button btnChoose = (Button)accountConnDialog.findViewById(R.id.btnChoose) ;
    			btnChoose.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Calendar c = Calendar.getInstance();
						yearPickerDialog = new YearPickerDialog(StatisticalProjectPassRateMainActivity.this,
								new OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker view,
											int year, int monthOfYear, int dayOfMonth) {
										editTextYear.setText(year+"");
										yearPickerDialog.dismiss();
										yearPickerDialog = null;
									}
								}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
								c.get(Calendar.DAY_OF_MONTH));
						yearPickerDialog.setTitle("请选择年份:");
						yearPickerDialog.show();

						DatePicker dp = findDatePicker((ViewGroup) yearPickerDialog
								.getWindow().getDecorView());
						if (dp != null) {
							dp.setCalendarViewShown(false);
							((ViewGroup) ((ViewGroup) dp.getChildAt(0))
									.getChildAt(0)).getChildAt(1).setVisibility(
									View.GONE);
							((ViewGroup) ((ViewGroup) dp.getChildAt(0))
									.getChildAt(0)).getChildAt(2).setVisibility(
									View.GONE);
						}
					}
				});
                
                
                updateDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if ( !"".equals(editTextYear.getText().toString()) && editTextYear.getText().toString() != null ) {
							checkYear = editTextYear.getText().toString() ;
							orgId = "" ;
							// No loading dialog is shown here; deleteYearPassRate shows its own
							// and starts the reload itself.
							deleteYearPassRate(checkYear, orgId) ;
						}
						dialog.dismiss() ;
						updateDialogBuilder = null ;
					}
				}) ;
                updateDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss() ;
						updateDialogBuilder = null ;
					}
				}) ;
                updateDialogBuilder.create() ;
                updateDialogBuilder.setCancelable(false) ;
                updateDialogBuilder.show() ;
				return;
			}
		});
	}

	// ViewHolder，避免多次调用findViewById去查找控件
	class ChildViewHolder {
		TextView contentView;
		ImageView detailImage;
	}

	/*
	 * 下级单位：合格率统计板块
	 */
	public List fetchChildPassRates(String theCheckYear, String theOrgId)
			throws JSONException, ParseException, IOException {
		// Sends a blocking form POST with os, theCheckYear and orgId, and maps each element of the
		// JSON array reply to a ProjectPassRateRecord; ChildDataTask calls it from a background
		// thread.
		List childItems = new ArrayList();
		childItems.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		String getDatas = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", "android");
		params.put("theCheckYear", theCheckYear);
		params.put("orgId", theOrgId);
		try {
			// If postForm throws, the error is printed and getDatas keeps its empty initial value.
			getDatas = helper.postForm(AppConfig.getServerUrl()
					+ "/padPm.do?method=getChildPartProjectPassRate", params,
					AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A reply of exactly failure gives an empty list. Any other text must parse as a JSON
		// array; an empty string does not, so JSONException is thrown to the caller.
		if (!getDatas.equals("failure")) {
			JSONArray jsDatas = new JSONArray(getDatas);
			for (int i = 0; i < jsDatas.length(); i++) {
				JSONObject jsData = (JSONObject) jsDatas.get(i);
				ProjectPassRateRecord recordItem = new ProjectPassRateRecord();
				recordItem.setId(jsData.getString("id")); // ID
				recordItem.setOrgId(jsData.getString("orgId")); // 组织机构ID
				recordItem.setOrgName(jsData.getString("orgName")); // 组织机构名称
				recordItem.setAreaUnitId(jsData.getString("areaUnitId")); // 片区ID
				recordItem.setAreaUnit(jsData.getString("areaUnit")); // 片区
				// Numbers are read through toString and parseInt, so both 12 and "12" give 12,
				// while a value such as "12.5" or null throws NumberFormatException.
				recordItem.setCheckYear(Integer.parseInt(jsData.get("checkYear").toString())); // 统计年份
				recordItem.setCheckProjectNum(Integer.parseInt(jsData.get("checkProjectNum").toString())); // 检核标段总数
				recordItem.setPassProjectNum(Integer.parseInt(jsData.get("passProjectNum").toString())); // 合格标段数量
				recordItem.setNoPassProjectNum(Integer.parseInt(jsData.get("noPassProjectNum").toString())); // 不合格标段数量
				recordItem.setSecondCheckingNum(Integer.parseInt(jsData.get("secondCheckingNum").toString())); // 第二次检核标段数量
				// The rate fields are kept as display strings exactly as the server formats them;
				// nothing is computed on the client.
				recordItem.setTotalPassRateShow(jsData.getString("totalPassRateShow")); // 合格率显示
				recordItem.setFirstPassRateShow(jsData.getString("firstPassRateShow")); // 初检合格率显示
				recordItem.setSecondPassRateShow(jsData.getString("secondPassRateShow")); // 第二次检核合格率显示
				recordItem.setNoPassRateShow(jsData.getString("noPassRateShow")); // 不合格率显示
				recordItem.setAveragePassRateShow(jsData.getString("averagePassRateShow")); // 平均合格率显示
				childItems.add(recordItem);
			}
		}

		return childItems;
	}

	/**
	 * 按机构ID和年份获取合格率组数据
	 */
	public List fetchGroupPassRates(String theCheckYear, String theOrgId)
			throws JSONException, ParseException, IOException {
		// Same request pattern as fetchChildPassRates against the group endpoint. Each group
		// carries only org id, org name and year; its children stay unset until the group is
		// expanded.
		List groupItems = new ArrayList();
		groupItems.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		String getDatas = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("os", "android");
		params.put("theCheckYear", theCheckYear);
		params.put("orgId", theOrgId);
		try {
			getDatas = helper.postForm(AppConfig.getServerUrl()
					+ "/padPm.do?method=getGroupPartProjectPassRate", params,
					AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!getDatas.equals("failure")) {
			JSONArray jsDatas = new JSONArray(getDatas);
			for (int i = 0; i < jsDatas.length(); i++) {
				JSONObject jsData = (JSONObject) jsDatas.get(i);
				ProjectPassRateGroup groupItem = new ProjectPassRateGroup();
				groupItem.setOrgId(jsData.getString("orgId")); // 组织机构ID
				groupItem.setOrgName(jsData.getString("orgName")); // 组织机构名称
				groupItem.setCheckYear(Integer.parseInt(jsData.get("checkYear").toString())); // 统计年份

				groupItems.add(groupItem);
			}
		}

		return groupItems;
	}

	/**
	 * 更新年度数据
	 */
	void deleteYearPassRate(final String setCheckYear, final String setOrgId) {
		// The two listeners below dismiss this dialog; on success the response listener shows
		// another one for the reload.
		loadingDialog = new LoadingDialog(StatisticalProjectPassRateMainActivity.this);
		loadingDialog.show();
		LoginTimeoutStringRequest sr = new LoginTimeoutStringRequest(
				Method.POST, AppConfig.getServerUrl()
						+ "/padPm.do?method=deleteYearProjectPassRate",
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						// 解析成map来存放
						Map<String, Object> map = JsonUtils2
								.jsonToMap(response);
						// Concatenation turns a missing key into the text "null"; "1" and "0" are
						// mapped to the boolean words first.
						String success = "" + map.get("success");
						if ("1".equals(success)) {
							success = "true";
						} else if ("0".equals(success)) {
							success = "false";
						}
						// Traces: 1 gives true, true gives true, 0 gives false, a missing key
						// gives false, and any other text gives false through Boolean.valueOf.
						boolean s = (success.equals("null") ? false : Boolean
								.valueOf(success));
						if (s) {
							Toast toast = Toast.makeText(
									getApplicationContext(), "数据更新成功",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// On success, collapses the open group and reloads the groups with the
							// year and org passed into this method.
							if ( expandableListView != null && expandableListView.isGroupExpanded( expandedGroupPosition ) ) {
								expandableListView.collapseGroup(expandedGroupPosition) ;
							}
							loadingDialog = new LoadingDialog(StatisticalProjectPassRateMainActivity.this);
							loadingDialog.show() ;
							new GroupDataTask().execute(setCheckYear, setOrgId) ;
						} else {
							Toast toast = Toast.makeText(
									getApplicationContext(), "网络出错或无此项操作权限",
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"网络出错或无此项操作权限", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("os", "android");
				params.put("theChangeYear", setCheckYear);
				return params;
			}
		};
		// Asynchronous, so this method returns before the server answers; the listeners run later
		// on the main thread.
		requestQueue.add(sr);
		return;
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_statistical_list_expandview);
		instance = this;
		
		// 默认按当年年份查询
		Date date = new Date() ;
		// Default filter is the four-digit year of the device clock.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy") ;
		checkYear = dateFormat.format(date) ;

		// The adapter is attached before the first load so GroupDataTask can notify it.
		adapter = new GroupAdapter(this, groupItems);
		expandableListView = (ExpandableListView) findViewById(R.id.statisListExpandView);
		expandableListView.setAdapter(adapter);
		loadingDialog = new LoadingDialog(StatisticalProjectPassRateMainActivity.this) ;
		// The queue must exist before deleteYearPassRate can be used; onStop and onDestroy release
		// it.
		requestQueue = Volley.newRequestQueue(this);
		loadingDialog.show();
		// First load uses the current year and an empty org id.
		new GroupDataTask().execute(checkYear,orgId) ;
		// 机构ID过滤器
		orgPopup = new OrgFilterPopup(this);
		orgPopup.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		           // Popup items are maps; concatenation turns a missing orgId into the text
		           // "null" rather than null, and the year filter stays as it is.
		           Map account = (Map)parent.getAdapter().getItem(position); 
		           orgId = account.get("orgId")+"";
		           if ( expandableListView != null && expandableListView.isGroupExpanded( expandedGroupPosition ) ) {
		        	   expandableListView.collapseGroup(expandedGroupPosition) ;
		           }
		           loadingDialog = new LoadingDialog(StatisticalProjectPassRateMainActivity.this);
		           loadingDialog.show() ;
		           new GroupDataTask().execute(checkYear,orgId) ;
		           orgPopup.dismiss() ;
		       }
		});

		// 实现点击某一个group选项的时候关闭所有的group，并展开点击的group
		expandableListView
				.setOnGroupClickListener(new OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Remembered so ChildDataTask knows which group to attach its results to.
						clickedGroupPosition = groupPosition;

						// This listener does all expanding and collapsing itself and returns true
						// to suppress the default toggle, so at most one group is open.
						if (expandableListView
								.isGroupExpanded(groupPosition)) {
							expandableListView.collapseGroup(groupPosition);
							// 展开的点击处于展开状态则关闭
						} else {
							String theCheckYear = groupItems.get(groupPosition).getCheckYear().toString();
							String theOrgId = groupItems.get(groupPosition).getOrgId();
							// Clears the shared list, attaches it to the group and expands at
							// once, so the group shows no rows until ChildDataTask refills this
							// same list.
							childItems.clear();
							loadingDialog = new LoadingDialog(StatisticalProjectPassRateMainActivity.this) ;
							loadingDialog.show();
							new ChildDataTask().execute(theCheckYear,theOrgId);
							groupItems.get(clickedGroupPosition).setChildren(childItems);
							adapter.notifyDataSetChanged();
							// Collapses the previously open group first, so opening another one
							// closes the old one.
							expandableListView.collapseGroup(expandedGroupPosition);
							expandableListView.expandGroup(clickedGroupPosition, true);
							// 当展开选择的group时，同时关闭上一个类别
							expandedGroupPosition = clickedGroupPosition;
						}
						return true;
					}
				});

		// 点击子项时打开该记录的详情页面，并传递记录数据
		expandableListView
				.setOnChildClickListener(new OnChildClickListener() {

					@Override
					public boolean onChildClick(
							ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						// Reads from the list attached to the group, which is the shared
						// childItems list.
						ProjectPassRateRecord theProjectPassRateRecord = groupItems
								.get(groupPosition).getChildren()
								.get(childPosition);
						Map<String, Object> account = null;
						try {
							// If conversion fails, account stays null and is still passed on when
							// the record has an id.
							account = BeanMapConverter
									.beanToMap(theProjectPassRateRecord);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						// Records without an id open nothing; the click is consumed either way.
						if (!"".equals(theProjectPassRateRecord.getId())
								&& theProjectPassRateRecord.getId() != null) {
							Intent intent = new Intent(
									StatisticalProjectPassRateMainActivity.this,
									ProjectPassRateSingleDetailActivity.class);
							intent.putExtra("id",theProjectPassRateRecord.getId());
							// 传递bean数据
							ValueMapHolder requestParams = new ValueMapHolder();
							requestParams.setValues(account);
							Bundle bundle = new Bundle();
							bundle.putSerializable("recordMap",requestParams);
							intent.putExtras(bundle);
							startActivity(intent);

						}
						return true;
					}
				});

		init();
	}
	
	/**
	 * Takes the year and org id as params 0 and 1, and returns the records or null.
	 */
	class ChildDataTask extends AsyncTask<String, Integer, List> {

		@Override
		protected List doInBackground(String... theParams) {
			try {
				return fetchChildPassRates(theParams[0],theParams[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Null after a caught exception; onPostExecute treats it like an empty result.
			return null;
		}

		@SuppressLint("InflateParams")
		@Override
		protected void onPostExecute(List result) {
			loadingDialog.dismiss();
			// On an empty or null result a prompt dialog is shown, and the clicked group stays
			// expanded with the list the click cleared.
			if ( result != null && !result.isEmpty() ) {
				childItems.clear();
				childItems.addAll(result);
				// Re-attaches the refilled list and expands again so the new rows are drawn.
				groupItems.get(clickedGroupPosition).setChildren(childItems);
				adapter.notifyDataSetChanged();
				expandableListView.collapseGroup(expandedGroupPosition);
				expandableListView.expandGroup(clickedGroupPosition, true);
				// 当展开选择的group时，同时关闭上一个类别
				expandedGroupPosition = clickedGroupPosition;
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(StatisticalProjectPassRateMainActivity.this); 
				builder.setTitle("提示") ;
				View accountConnDialog = LayoutInflater.from(StatisticalProjectPassRateMainActivity.this).inflate(R.layout.dialog_query_addressbook, null) ;
				builder.setView(accountConnDialog);
				
				builder.setNegativeButton("关闭", new DialogInterface.OnClickListener()            
				{
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss() ;
					}
				}) ;
				builder.create().show() ;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Same parameters as ChildDataTask; the result replaces the whole group list.
	 */
	class GroupDataTask extends AsyncTask<String, Integer, List> {

		@Override
		protected List doInBackground(String... theParams) {
			try {
				return fetchGroupPassRates(theParams[0],theParams[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressLint("InflateParams")
		@Override
		protected void onPostExecute(List result) {
			loadingDialog.dismiss();
			if ( result != null && !result.isEmpty() ) {
				// Refilled in place instead of reassigned, because the adapter reads this list
				// object.
				groupItems.clear();
				groupItems.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				// An empty or failed load also empties the list, so groups from the previous query
				// are not left on screen.
				groupItems.clear();
				adapter.notifyDataSetChanged(); 
				AlertDialog.Builder builder = new AlertDialog.Builder(StatisticalProjectPassRateMainActivity.this) ;
				builder.setTitle("提示") ;
				View accountConnDialog = LayoutInflater.from(StatisticalProjectPassRateMainActivity.this).inflate(R.layout.dialog_query_addressbook, null) ;
				builder.setView(accountConnDialog);
				
				builder.setNegativeButton("关闭", new DialogInterface.OnClickListener()            
				{
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss() ;
					}
				}) ;
				builder.create().show() ;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads groups and their children straight from the shared list it was given.
	 */
	private class GroupAdapter extends BaseExpandableListAdapter {

		private List<ProjectPassRateGroup> groups;
		private Context context;

		public GroupAdapter(Context context, List<ProjectPassRateGroup> groups) {
			this.groups = groups;
			this.context = context;

		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Only called for positions below getChildrenCount, which returns 0 for groups without
			// children.
			return groups.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ProjectPassRateRecord item = groups.get(groupPosition).getChildren()
					.get(childPosition);
			ChildViewHolder holder = null;
			if (convertView == null) {
				// Inflates only when there is no recycled row; otherwise the stored holder is
				// reused.
				convertView = View.inflate(context,
						R.layout.pm2_statistical_list_expandview_childitem, null);
				holder = new ChildViewHolder();
				holder.contentView = (TextView) convertView
						.findViewById(R.id.fieldContent);
				holder.detailImage = (ImageView) convertView
						.findViewById(R.id.imgDetail);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}
			
			//合格率统计板块子板块信息说明
			holder.contentView.setText("\n 　　" + item.getAreaUnit() +"\n");
			// Gravity is set on every bind, so recycled rows keep it too.
			holder.contentView.setGravity(Gravity.LEFT);
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Groups never expanded have null children and report 0 rows.
			if (groups.get(groupPosition).getChildren() == null)
				return 0;
			return groups.get(groupPosition).getChildren().size();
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The group row is inflated on every call; convertView is not reused.
			convertView = View.inflate(context,
					R.layout.pm2_statistical_list_expandview_groupitem, null);
			TextView title = (TextView) convertView
					.findViewById(R.id.textTitle);
			TextView checkYear = (TextView) convertView
					.findViewById(R.id.textCheckYear);
			TextView orgName = (TextView) convertView
					.findViewById(R.id.textOrgId);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.imageviewRightEnd);
			ProjectPassRateGroup group = groups.get(groupPosition);
			title.setText(group.getOrgName());
			title.setTextColor(Color.BLACK);
			title.setTextSize(20);
			title.setGravity(Gravity.LEFT);
			// valueOf with END resolves to TruncateAt.END, so long names end with an ellipsis.
			title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			checkYear.setText(group.getCheckYear().toString());
			// The view held in orgName receives the org id, not the org name.
			orgName.setText(group.getOrgId());
			// The arrow image follows the expand state, so it is updated each time a group is
			// collapsed or expanded.
			if (isExpanded) {
				imageView
						.setImageResource(R.drawable.open_detail_btn_down_normal);
			} else {
				imageView.setImageResource(R.drawable.open_detail_btn_normal);
			}

			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are plain positions, so they are not stable across reloads.
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 启用ActionBar右边的项目
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		// Icon display errors are only printed; the menu is still shown.
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			helper.showOptionalIcons(menu, true);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * 检测android物理按键的监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases app resources and finishes this page instead of the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示你点击的是手机下方的“返回键”  
			App app = App.getInstance();
			app.releaseResources();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@SuppressLint({ "InflateParams", "SimpleDateFormat" }) @Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
		// The home icon takes the same exit path as the back key.
		case android.R.id.home:
			// 点击应用程序图标时，释放资源并关闭页面
			App app = App.getInstance();
			app.releaseResources();
			finish();
			return true;
		// Refresh drops both filters: current year again, with an empty org id.
		case R.id.menu_refresh:
			// 默认按当年年份查询
			Date date = new Date() ;
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy") ;
			checkYear = dateFormat.format(date) ;
			orgId = "";
			if ( expandableListView != null && expandableListView.isGroupExpanded( expandedGroupPosition ) ) {
			   expandableListView.collapseGroup(expandedGroupPosition) ;
			}
			loadingDialog = new LoadingDialog(StatisticalProjectPassRateMainActivity.this);
			loadingDialog.show() ;
			new GroupDataTask().execute(checkYear,orgId) ;
			return true ;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * 停止时取消本页面的请求
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Cancels only queued requests whose tag is this activity.
		if (requestQueue != null)
			requestQueue.cancelAll(this);
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null)
			requestQueue.stop();
		// Compared first so a newer instance is not cleared by an older one.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
	
	/**
	 * 自定义年份的选择器(将日期选择器变成只能选择年份)
	 */
	private class YearPickerDialog extends DatePickerDialog {

		public YearPickerDialog(Context context,OnDateSetListener callBack,int year,int monthOfYear,int dayOfMonth) {
			// Uses the holo light theme; the date arguments come from the caller's Calendar.
			super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
	    }

		@Override
		public void onDateChanged(DatePicker view, int year, int month,int day) {
			super.onDateChanged(view, year, month, day);
			// Resets the prompt after every change, so the dialog keeps showing it rather than
			// anything the base class puts in its title.
			yearPickerDialog.setTitle("请选择年份:");
	    }

	}

} //end class StatisticalProjectPassRateMainActivity
