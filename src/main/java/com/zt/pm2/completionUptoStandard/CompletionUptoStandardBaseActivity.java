/*
 * Shows a paged list of completion-standard project records fetched by Volley POST, filtered by an
 * organization picked from a horizontal strip and by a query dialog for project name and date
 * range. Each filter change clears items, resets the start offset to 0 and calls
 * loadCompletionList, which appends the parsed JSON rows to the items list that the adapter
 * renders. The filter fields are shared state, read only when the request is sent. Requests carry
 * the activity as their tag, so onStop can cancel them and onRestart can resend one still flagged
 * as pending. Tapping a row opens CompletionRecordDetailActivity with that row's id and areaUnit.
 */
package com.zt.pm2.completionUptoStandard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按条件查询竣工达标列表
 */
@SuppressLint("InflateParams")
public class CompletionUptoStandardBaseActivity extends PullToRefreshListActivity {
	private HorizontalScrollView orgScrollView;
	/**
	 * Badge of the organization last tapped; stays null until the first tap, which is why the
	 * refresh handler checks it before hiding.
	 */
	BadgeView currentBadge;


	/**
	 * orgNames and orgIds are parallel arrays matched by index in buildOrgViews, so orgIds needs
	 * at least as many entries as orgNames or the loop throws.
	 */
	private String[] orgNames;
	private String[] orgIds;

	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	/**
	 * Set true when a request is queued and false in either listener; a request cancelled in
	 * onStop runs neither listener, so the flag stays true and onRestart resends it.
	 */
	private boolean listRequestPending = false;
	private ProjectListAdapter adapter;

	/**
	 * Empty strings mean no filter and are still posted, as empty parameters.
	 */
	private String selectedOrgId = "";
	private AlertDialog.Builder ad = null;
	private String queryProjectName = "";
	private String queryStartDate = "";
	private String queryEndDate = "";
	/**
	 * Date picker currently open, or null; TitledDatePickerDialog reads it to reset the title.
	 */
	private DatePickerDialog d = null;


	// organization badge view
	List<BadgeView> orgBadges = new ArrayList<>();

	// local data array list
	private List<Map<String, Object>> items = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain orgScrollView with an orgView child, since buildOrgViews looks
		// both up.
		setContentView(R.layout.pm2_branchpredictionrisk_classifyquery_projectlist);

		// ListView 上下拉处理
		listView = getListView();
		listView.setOnScrollListener(this);


		// load org names and ids from resources
		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);


		// build organization item views
		buildOrgViews();

		// Created before the first loadCompletionList call below, which shows it.
		loadingDialog = new LoadingDialog(this);

		// get request queue from Volley request queue
		requestQueue = Volley.newRequestQueue(this);

		// customization adapter
		adapter = new ProjectListAdapter(items, this);
		// The adapter keeps a reference to this same items list, so clearing or appending to items
		// and then calling notifyDataSetChanged changes what is shown.
		setListAdapter(adapter);

		// query data list
		loadCompletionList();


		// 列表请求更多数据时重新加载
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				// Items are not cleared here, so the next response is appended after the rows
				// already loaded.
				loadCompletionList();
			}
		});
	}


	/**
	 * create option menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.template_menu, menu);
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		try {
			// Any exception while showing the menu icons is printed and ignored, so the menu is
			// still created.
			requestHelper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 菜单选中事件
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Refresh drops every filter, including the selected organization, and restarts paging at
		// 0.
		if (itemId == R.id.menu_news_refresh) {
			if (currentBadge != null)
				currentBadge.hide();
			// refresh list data
			items.clear();
			this.selectedOrgId = "";
			this.queryProjectName = "";
			this.queryStartDate = "";
			this.queryEndDate = "";
			setStart(0);
			loadCompletionList();
			return true;
		} else if (itemId == R.id.menu_news_query) {
			// Text and date filters are cleared before the dialog opens but selectedOrgId is kept,
			// so the query runs inside the chosen organization; cancelling leaves them cleared and
			// does not reload.
			this.queryProjectName = "";
			this.queryStartDate = "";
			this.queryEndDate = "";
			this.ad = new AlertDialog.Builder(this);
			ad.setTitle("按条件查询");
			View view = LayoutInflater.from(this).inflate(R.layout.pm2_completioncptoctandard_query_dialog, null);
			ad.setView(view);
			final EditText dialogText = (EditText) view.findViewById(R.id.editTextTDialog);   //项目名称
			final EditText editTextDateStart = (EditText) view.findViewById(R.id.editTextDateStart);   //开始时间
			final EditText editTextDateEnd = (EditText) view.findViewById(R.id.editTextDateEnd);       //结束时间
			Button startDateBtn = (Button) view.findViewById(R.id.btnChooseStart);                      //开始时间选择按钮
			Button endDateBtn = (Button) view.findViewById(R.id.btnChooseEnd);                          //结束时间选择按钮
			//获取日期选择框
			startDateBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Calendar calendar = Calendar.getInstance();
					d = new TitledDatePickerDialog(CompletionUptoStandardBaseActivity.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
							// DatePicker months are zero-based, hence the +1: month index 2 is
							// written as 3, with no zero padding.
							editTextDateStart.setText(arg1 + "-" + (arg2 + 1) + "-" + arg3);
							d = null;
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH));
					d.setTitle("请选择日期:");
					d.show();
					// 得到当前的layout对
					DatePicker datePickers = findDatePicker((ViewGroup) d
							.getWindow().getDecorView());
					if (datePickers != null) {
						datePickers.setCalendarViewShown(false);
					}


				}
			});
			endDateBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Calendar calendar = Calendar.getInstance();
					d = new TitledDatePickerDialog(CompletionUptoStandardBaseActivity.this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
							editTextDateEnd.setText(arg1 + "-" + (arg2 + 1) + "-" + arg3);
							d = null;
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
							calendar.get(Calendar.DAY_OF_MONTH));
					d.setTitle("请选择日期:");
					d.show();
					// 得到当前的layout对
					DatePicker datePickers = findDatePicker((ViewGroup) d
							.getWindow().getDecorView());
					if (datePickers != null) {
						datePickers.setCalendarViewShown(false);
					}
				}
			});
			ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The name is taken as typed, empty or not.
					queryProjectName = dialogText.getText().toString();
					String startDate = editTextDateStart.getText().toString();
					String endDate = editTextDateEnd.getText().toString();
					if (!"".equals(startDate) && startDate != null) {
						// Only non-empty fields are converted. An empty or unparsable field keeps
						// the "" set when the dialog opened, so that bound is sent empty. The typed
						// y-M-d text comes back as yyyy-MM-dd 00:00:00, with month and day padded
						// (3 becomes 03) and midnight added.
						Date start = parseDate(startDate);
						if (start != null)
							queryStartDate = formatDateTime(start);
					}
					if (!"".equals(endDate) && endDate != null) {
						Date end = parseDate(endDate);
						if (end != null)
							queryEndDate = formatDateTime(end);
					}
					// refresh list data
					items.clear();
					setStart(0);
					loadCompletionList();
					// Clearing ad marks that no query dialog is open any more.
					dialog.dismiss();
					ad = null;
				}
			});
			ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					ad = null;
				}
			});
			ad.create().show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();

		// cancel request
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Items were not cleared, so the resent request uses the paging offset in effect when it
		// was cancelled.
		if (listRequestPending)
			loadCompletionList();
	}

	/**
	 * Adds one clickable item per organization name, each with its own badge; the item's tag map
	 * holds its orgId and badge so the click handler needs no index.
	 */
	void buildOrgViews() {
		// get scroll view
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);

		for (int i = 0; i < orgNames.length; i++) {
			// inflate organization item layout file
			LinearLayout orgItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pm2_branchpredictionrisk_org_item, null);
			((TextView) orgItem.findViewById(R.id.orgName)).setText(orgNames[i]);
			orgItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					@SuppressWarnings("unchecked")
					Map<String, Object> dataMap = (Map<String, Object>) v.getTag();
					// Selecting an organization replaces any name and date filters, hides every
					// badge and then shows only this item's one.
					selectedOrgId = (String) dataMap.get("orgId");
					// clear query conditions
					queryProjectName = "";
					queryStartDate = "";
					queryEndDate="";
					// set all badge non-visible
					for (BadgeView bv : orgBadges) bv.hide();

					currentBadge = (BadgeView) dataMap.get("badge");
					currentBadge.show();
					// clear list data array
					items.clear();
					setStart(0);
					// reload data list
					loadCompletionList();
				}
			});

			// add organization view to organization view container
			LinearLayout orgLayout = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
			// The container is looked up again on every pass; items are appended in resource
			// order.
			orgLayout.addView(orgItem);

			// create badge view on the organization item
			BadgeView badge = new BadgeView(this, orgItem);
			// The red "Yes" badge in the top-right corner marks the selected organization.
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			badge.setText("Yes");
			badge.setTextColor(Color.WHITE);
			badge.setBadgeBackgroundColor(Color.RED);
			badge.setTextSize(8);
			// add badge view to the list
			orgBadges.add(badge);

			Map<String, Object> orgData = new HashMap<String, Object>();
			orgData.put("orgId", orgIds[i]);
			orgData.put("badge", badge);
			orgItem.setTag(orgData);
		}
	}

	void loadCompletionList() {
		// Paging and filter values are read in getParams when the request is
		// sent, not when it is built.
		loadingDialog.show();
		listRequestPending = true;
		// build post data
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=getCompletionUptoStandardList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listRequestPending = false;
						// Rows are appended, never replaced; each caller that starts a new query
						// clears items first.
						List<Map<String, Object>> temp = JsonUtils2.jsonToMapList(response);
						items.addAll(temp);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listRequestPending = false;
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// put post parameters
				Map<String, String> params = new HashMap<>();
				// Offset and page size come from the base list activity at send time.
				params.put("start", "" + getStart());
				params.put("limit", "" + getLimit());
				params.put("orgId", selectedOrgId);
				params.put("projectName", queryProjectName);
				params.put("limitStartDate", queryStartDate);
				params.put("limitEndDate", queryEndDate);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The session cookie is built from AppConfig.getToken for every request.
				params.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return params;
			}
		};
		// This tag is what onStop's cancelAll matches on.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}


	/**
	 * 递归查找视图中的日期选择框
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first search of the children in order; returns the first DatePicker found, or null
		// when group is null or holds none.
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
	 * 时间格式化为 yyyy-MM-dd HH:mm:ss
	 */
	@SuppressLint("SimpleDateFormat")
	private static String formatDateTime(Date date) {
		// A new formatter per call, in the device's default time zone, matching the zone parseDate
		// uses, so a parsed midnight stays midnight.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);

	}

	/**
	 * 按 yyyy-MM-dd 解析日期，解析失败返回 null
	 */
	@SuppressLint("SimpleDateFormat")
	private static Date parseDate(String dateStr) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// A ParseException is printed and null is returned; the caller then leaves that date
			// filter empty.
			date = format.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 日期改变时保持对话框标题不变
	 */
	private class TitledDatePickerDialog extends DatePickerDialog {

		/**
		 * Only passes its arguments to DatePickerDialog; the year, zero-based month and day set
		 * the starting date.
		 */
		public TitledDatePickerDialog(Context context,
									  OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month,
								  int day) {
			super.onDateChanged(view, year, month, day);
			// DatePickerDialog changes its title when the date changes, so the fixed prompt is set
			// back each time; d points to this dialog while it is open.
			d.setTitle("请选择日期:");
		}
	}


	// adapter definition
	class ProjectListAdapter extends BaseAdapter {
		/**
		 * Holds the activity's items list, never a copy, so changes to items show after
		 * notifyDataSetChanged.
		 */
		private List data;
		private Context context;

		public ProjectListAdapter(List d, Context c) {
			data = d;
			context = c;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so it changes whenever the list is cleared and
			// reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> dataMap = (Map<String, Object>) data.get(position);

			ListItemHolder holder;
			// A new row is inflated only when there is no recycled view; its TextViews are cached
			// in a holder stored as the view tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				holder = new ListItemHolder();

				holder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				holder.noteView = (TextView) convertView.findViewById(R.id.textViewNoteItem);
				convertView.setTag(holder);
			} else {
				holder = (ListItemHolder) convertView.getTag();
			}

			// 每条数据的呈现样式
			holder.titleView.setText(
					position + 1 + "、" + dataMap.get("projectName"));
			// Bold labels with ideographic-space padding, rendered through Html.fromHtml; a
			// missing key appears as the text null.
			String note = " \u3000<B>单位</B>:" + dataMap.get("orgName") + " \u3000\u3000<B>计划交底日期</B>:" + dataMap.get("planDisclosureDate") + " \u3000\u3000<B>项目经理</B>:" + dataMap.get("projectManager") + "<br>";
			holder.noteView.setText(Html.fromHtml(note));
			return convertView;
		}

		// view holder
		class ListItemHolder {
			public TextView titleView;
			public TextView noteView;
		}

	}

	/**
	 * 列点击事件
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, CompletionRecordDetailActivity.class);
		// The tapped position indexes items directly, and each value is turned into a string, so a
		// missing key is sent as null.
		Map<String, Object> data = items.get(position);
		intent.putExtra("id", "" + data.get("id"));
		intent.putExtra("areaUnit", "" + data.get("areaUnit"));
		startActivity(intent);
	}

}
