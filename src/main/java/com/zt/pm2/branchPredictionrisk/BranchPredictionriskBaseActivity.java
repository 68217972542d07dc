/*
 * Shows a paged list of project records fetched by POST from the server and lets the user narrow
 * it by organisation tab, by project name and manager text, and by two spinner filters. Every
 * filter lives in an activity field, and loadRecords sends those fields with the paging start and
 * limit, then appends the returned rows to records, the list the adapter draws from. Each way of
 * changing the query (refresh menu, query dialog, org tab) follows the same order: update the
 * filters, clear records, reset start to 0, then call loadRecords. Tapping a row opens
 * RecordDetailActivity with that row's id and areaUnit.
 */
package com.zt.pm2.branchPredictionrisk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams") 
public class BranchPredictionriskBaseActivity extends PullToRefreshListActivity {

	private HorizontalScrollView orgScrollView;
	private ProjectListAdapter listAdapter;
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	/**
	 * Paired by index with orgIds: tab i shows orgNames[i] and selects orgIds[i], so orgIds needs
	 * at least as many entries as orgNames.
	 */
	private String[] orgNames;
	private String[] orgIds;

	/**
	 * Filter fields that getParams reads as they stand for every page request, so a later page
	 * keeps the filters of the first one.
	 */
	private String selectedOrgId = "";
	private AlertDialog.Builder queryDialogBuilder = null;
	private String projectName = "";
	private String projectManager = "";
	private String selfCheckFilter = "";
	private String resultFilter = "";

	/**
	 * Label and value arrays are paired by position: the spinner shows the labels, and the
	 * listener stores the value at the same index.
	 */
	private String[] selfCheckLabels = { "", "地基与基础", "主体结构" };
	private String[] selfCheckValues = { "", "basis", "main" };

	private String[] resultLabels = { "", "一次通过", "整改通过" };
	private String[] resultValues = { "", "oncepass", "repeatedlypass" };

	/**
	 * One badge per org tab, in tab order; clicking a tab hides them all and shows only that tab's
	 * badge.
	 */
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	BadgeView selectedBadge;
	/**
	 * The adapter holds this same list object, so clearing it or adding rows here changes what the
	 * list shows once notifyDataSetChanged is called.
	 */
	private List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_branchpredictionrisk_classifyquery_projectlist);
		listView = this.getListView();
		listView.setOnScrollListener(this);

		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		// Needs orgNames and orgIds, so it has to run after both arrays are read.
		addOrgTabs();

		// 创建进度遮罩
		loadingDialog = new LoadingDialog(this);

		// 创建请求队列
		requestQueue = Volley.newRequestQueue(this);

		// 创建用于listview显示的适配器
		listAdapter = new ProjectListAdapter(records, this);
		setListAdapter(listAdapter);

		// First page, sent with every filter empty and with the start value the base class holds.
		loadRecords();

		// Called when the list is scrolled to its end, after start has moved on a page; the next
		// page's results are appended to records.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadRecords();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.template_menu, menu); // 加载菜单文件

		// If showing the optional icons throws, the trace is printed and the inflated menu is
		// still returned.
		ServerRequestHelper sHelp = new ServerRequestHelper();
		try {
			sHelp.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem mItem) {

		int mResId = 0;
		mResId = mItem.getItemId();

		if (mResId == R.id.menu_news_refresh) {

			if (selectedBadge != null) {
				selectedBadge.hide();
			}

			// Rows are cleared before start goes back to 0, so the reloaded first page is not
			// added after the old rows.
			records.clear();

			selectedOrgId = "";
			projectName = "";
			projectManager = "";
			selfCheckFilter = "";
			resultFilter = "";

			setStart(0);
			loadRecords();

			return true;

		} else if (mResId == R.id.menu_news_query) {

			// Text filters are reset here and read again only when the dialog is confirmed. The
			// spinner filters keep the empty value unless a non-blank entry is picked. Cancel
			// restores the previous filters, so the next page still uses them.
			final String prevProjectName = projectName;
			final String prevProjectManager = projectManager;
			final String prevSelfCheckFilter = selfCheckFilter;
			final String prevResultFilter = resultFilter;
			projectName = "";
			projectManager = "";
			selfCheckFilter = "";
			resultFilter = "";

			// The builder is kept in a field while the dialog is open and set back to null on
			// confirm and on cancel.
			queryDialogBuilder = new AlertDialog.Builder(this);
			queryDialogBuilder.setTitle("按条件查询");
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogView = inflater.inflate(
					R.layout.pm2_branchpredictionrisk_query_dialog, null);
			queryDialogBuilder.setView(dialogView);

			Spinner selfCheckSpinner = (Spinner) dialogView
					.findViewById(R.id.selfCheckSpinner);
			ArrayAdapter<String> selfCheckAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_dropdown_item,
					selfCheckLabels);
			selfCheckSpinner.setAdapter(selfCheckAdapter);
			selfCheckSpinner.setOnItemSelectedListener(new SelfCheckSpinnerListener());

			Spinner resultSpinner = (Spinner) dialogView
					.findViewById(R.id.resultSpinner);
			ArrayAdapter<String> resultAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, resultLabels);
			resultSpinner.setAdapter(resultAdapter);
			resultSpinner.setOnItemSelectedListener(new ResultSpinnerListener());

			queryDialogBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							EditText editTextTDialog = (EditText) dialogView
									.findViewById(R.id.editTextTDialog);
							// The text filters are read only here, so text typed in a dialog that
							// is then cancelled never reaches a request.
							projectName = editTextTDialog.getText().toString();

							EditText editTextManger = (EditText) dialogView
									.findViewById(R.id.editTextManger);
							projectManager = editTextManger.getText()
									.toString();

							records.clear();

							setStart(0);
							loadRecords();
							dialog.dismiss();
							queryDialogBuilder = null;
						}
					});
			queryDialogBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// cancel(), unlike the dismiss() used on confirm, runs the
							// OnCancelListener below, which puts the earlier filters back.
							dialog.cancel();
						}
					});
			queryDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					projectName = prevProjectName;
					projectManager = prevProjectManager;
					selfCheckFilter = prevSelfCheckFilter;
					resultFilter = prevResultFilter;
					queryDialogBuilder = null;
				}
			});

			queryDialogBuilder.create().show();
			return true;

		} else {
			return super.onOptionsItemSelected(mItem);
		}

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// position indexes records directly; "" + value turns a missing id or areaUnit into the
		// text "null" instead of throwing.
		Map<String, Object> obj = records.get(position);

		Intent intent = new Intent(BranchPredictionriskBaseActivity.this,
				RecordDetailActivity.class);
		intent.putExtra("id", "" + obj.get("id"));
		intent.putExtra("areaUnit", "" + obj.get("areaUnit"));
		startActivity(intent);

	}

	/**
	 * cancelAll(this) drops the queued requests whose tag is this activity, so no responses are
	 * handled after the screen stops.
	 */
	public void onStop() {
		super.onStop();

		// 取消队列中本类发出的所有查询
		requestQueue.cancelAll(this);
	}

	/**
	 * Builds one tab per org name, attaches a hidden badge to it, and stores the org id together
	 * with that badge as the tab's tag for the click handler.
	 */
	void addOrgTabs() {
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);

		for (int i = 0; i < orgNames.length; i++) {
			LinearLayout orgItem = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.pm2_branchpredictionrisk_org_item, null);
			TextView orgName = (TextView) orgItem.findViewById(R.id.orgName);
			orgName.setText(orgNames[i]);

			orgItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag set at the end of the loop below carries both the org id and this
					// tab's own badge.
					Map<String, Object> map = (Map<String, Object>) v.getTag();
					selectedOrgId = (String) map.get("orgId");

					projectName = "";
					projectManager = "";
					selfCheckFilter = "";
					resultFilter = "";

					// Every badge gets hide() before only the clicked tab's badge gets show().
					for(BadgeView badge : orgBadges) {
						badge.hide();
					}
					
					selectedBadge = (BadgeView) map.get("badge");
					selectedBadge.show();
					
					records.clear();
					
					setStart(0);
					loadRecords();
				}
			});

			// Each inflated tab is added to the orgView container inside the scroll view, so tabs
			// keep the order of the string array.
			LinearLayout orgLayout = (LinearLayout) orgScrollView
					.findViewById(R.id.orgView);
			orgLayout.addView(orgItem);

			BadgeView bvOrg = new BadgeView(this, orgItem);
			bvOrg.setBadgePosition(2);
			bvOrg.setText("Yes");
			bvOrg.setTextColor(Color.WHITE);
			bvOrg.setBadgeBackgroundColor(Color.RED);
			bvOrg.setTextSize(8);

			orgBadges.add(bvOrg);

			// Tag read back by the click listener above; storing the badge here lets a click find
			// its own badge without searching orgBadges.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("orgId", orgIds[i]);
			map.put("badge", bvOrg);
			orgItem.setTag(map);
		}
	}
	
	/**
	 * Shows the loading dialog and queues one POST; the success listener and the error listener
	 * each dismiss it.
	 */
	void loadRecords() {
		loadingDialog.show();
		LoginTimeoutStringRequest postRequest = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=getBranchPredictionriskList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended, not swapped in: callers that want a fresh list clear
						// records first.
						List<Map<String, Object>> list = JsonUtils2.jsonToMapList(response);
						records.addAll(list);
						listAdapter.notifyDataSetChanged();
						loadingDialog.dismiss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(
								getApplicationContext(), "获取数据失败",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
	
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				// Volley calls this when it builds the POST body, so the filter fields and start
				// are read then, not when loadRecords was called.
				Map<String, String> map = new HashMap<String, String>();
				map.put("start", "" + getStart());
				map.put("limit", "" + getLimit());
				map.put("orgId", selectedOrgId);
				map.put("projectName", projectName);
				map.put("projectManager", projectManager);
				map.put("selfCheck", selfCheckFilter);
				map.put("result", resultFilter);
				return map;
			}

			@Override
			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();

				// The session token is sent as a JSESSIONID cookie, so the server ties the request
				// to the logged-in session.
				map.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return map;
			};
		};
		requestQueue.add(postRequest);
	}

	/**
	 * Holds a row's two text views on the row view's tag, so a recycled row is not searched again
	 * with findViewById.
	 */
	class ProjectItemHolder {
		TextView titleView;
		TextView noteView;
	}

	class ProjectListAdapter extends BaseAdapter {

		/**
		 * Raw list typed as List; getView casts each element to a map of column name to value.
		 */
		private List items;
		private Context context;

		public ProjectListAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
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
			// Uses the row position as the id, since the rows carry no numeric key for the list to
			// use.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> map = (Map<String, Object>) items.get(position);
			ProjectItemHolder holder;
			// Inflates and builds a holder only for a new row; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = View
						.inflate(context,
								R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item,
								null);
				holder = new ProjectItemHolder();
				holder.titleView = (TextView) convertView
						.findViewById(R.id.textViewMainListItem);
				holder.noteView = (TextView) convertView
						.findViewById(R.id.textViewNoteItem);
				convertView.setTag(holder);
			} else {
				holder = (ProjectItemHolder) convertView.getTag();
			}

			// Numbering starts at 1: position 0 with projectName "A" shows as "1、A".
			holder.titleView.setText((position + 1) + "、"
					+ map.get("projectName"));

			// branchTypeCheck picks the part label: "basis" shows 地基与基础 and "main" shows 主体结构, the
			// same pairs the spinner uses; the HTML bold tags are turned into styled text by
			// Html.fromHtml.
			if ("basis".equals(map.get("branchTypeCheck"))) {
				
				String noteHtml = " 　<B>单位</B>:" + map.get("orgName")
				+ " 　　<B>楼号</B>:" + map.get("buildNumParts")
				+ " 　　<B>分部工程</B>:" + "地基与基础" 
				+ " 　　<B>项目经理</B>:" + map.get("projectManager")
				+ "<br>";
				
				holder.noteView.setText(Html.fromHtml(noteHtml));
				
			} else if ("main".equals(map.get("branchTypeCheck"))) {
				
				String noteHtml = " 　<B>单位</B>:" + map.get("orgName")
				+ " 　　<B>楼号</B>:" + map.get("buildNumParts")
				+ " 　　<B>分部工程</B>:" + "主体结构" 
				+ " 　　<B>项目经理</B>:" + map.get("projectManager")
				+ "<br>";
				
				holder.noteView.setText(Html.fromHtml(noteHtml));
			} else {
				// Without this, a recycled row of any other type would keep the note of the row it
				// last showed.
				holder.noteView.setText("");
			}

			return convertView;
		}

	}

	private class SelfCheckSpinnerListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String selectedValue = parent.getItemAtPosition(position)
					.toString();
			// The blank first entry clears the filter.
			if (!"".equals(selectedValue) && selectedValue != null) {
				// The value is picked by the same position as the label: position 2, 主体结构, sets
				// selfCheckFilter to "main".
				selfCheckFilter = selfCheckValues[position];
			} else {
				selfCheckFilter = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	private class ResultSpinnerListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String selectedValue = parent.getItemAtPosition(position)
					.toString();
			if (!"".equals(selectedValue) && selectedValue != null) {
				// Same index pairing as the self-check spinner: position 1, 一次通过, sets
				// resultFilter to "oncepass", and the blank position 0 sends the empty value.
				resultFilter = resultValues[position];			
			} else {
				resultFilter = "";
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
}
