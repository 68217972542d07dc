/*
 * Shows a paged list of an organization's check records from the server and lets the user open one
 * record or start a new check report for a chosen project. init reads the intent extras, binds
 * CheckListAdapter to the shared checks list and starts LoadChecksTask. That task calls
 * loadCheckItems off the UI thread and appends the page to checks on the UI thread. Scrolling to
 * the end after a full page advances pageOffset and loads the next page, while the refresh menu
 * item resets the offset and the list first. The new menu item runs ProjectChooserTask, which
 * fills projectNames and projectIds through loadProjects and then shows a single-choice dialog
 * that opens the add screen.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.SiteRecord;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckListForOrgActivity extends BaseActivity implements
		OnScrollListener {
	/**
	 * Holds every record loaded so far, page after page; it is the same list the adapter reads, so
	 * each change here is followed by notifyDataSetChanged.
	 */
	private List checks = new ArrayList();
	/**
	 * Holds only the most recent page, because loadCheckItems clears it first;
	 * onScrollStateChanged uses its size to judge whether another page may exist.
	 */
	private List pageItems = new ArrayList();
	/**
	 * Start index sent to the server; it grows by pageSize per page, so successive requests use 0,
	 * 20, 40 and so on.
	 */
	private int pageOffset = 0;
	private int pageSize = 20;
	/**
	 * One past the last visible row, as set by onScroll.
	 */
	private int lastVisibleIndex = 0;
	private int visibleItemCount;
	private ListView listView;

	/**
	 * Rebuilds projectNames and projectIds as index-aligned arrays with one entry per returned
	 * element. If the request throws, response stays empty and new JSONArray("") throws
	 * JSONException to the caller.
	 */
	public void loadProjects() throws JSONException, ParseException {
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, Object> requestObject = new HashMap<String, Object>();
		requestObject.put("orgId", orgId);
		requestObject.put("projectId", projectId);
		String response = "";
		try {
			response = helper.postFormObjects(AppConfig.getServerUrl()
					+ "/pad.do?method=getPMProjectListForProjectCheck",
					requestObject, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// On the "failure" reply the arrays keep whatever they held before.
		if (!response.equals("failure")) {
			JSONArray items = new JSONArray(response);
			projectNames = new String[items.length()];
			projectIds = new String[items.length()];
			for (int i = 0; i < items.length(); i++) {
				// 客户端每次取一条记录
				JSONObject item = (JSONObject) items.get(i);
				String projectName = item.getString("projectName");
				String pId = item.getString("projectId");
				projectNames[i] = new String(projectName);
				projectIds[i] = new String(pId);
			}
		}
	}

	/**
	 * Clears pageItems and refills it with one SiteRecord per returned element. The JSON fields go
	 * into setters whose names do not match them, for example checkName into setEndDate,
	 * upStandardInfo into setTag and subtractScore into setAttachmentId, and getView and the click
	 * listener read them back through the matching getters.
	 */
	public void loadCheckItems(int start, int limit) throws JSONException,
			ParseException {
		pageItems.clear();
		ServerRequestHelper helper = new ServerRequestHelper();
		Map<String, String> requestObject = new HashMap<String, String>();
		requestObject.put("start", Integer.valueOf(start).toString());
		requestObject.put("limit", Integer.valueOf(limit).toString());
		requestObject.put("os", "android");
		requestObject.put("orgId", orgId);
		requestObject.put("id", checkId);
		String response = "";
		try {
			response = helper.postForm(AppConfig.getServerUrl()
					+ "/pad.do?method=getPMProjectCheckListForOrg",
					requestObject, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!response.equals("failure")) {
			JSONArray items = new JSONArray(response);
			{
				for (int i = 0; i < items.length(); i++) {
					// 客户端每次取一条记录
					JSONObject item = (JSONObject) items.get(i);
					String id = item.getString("id");
					String title = item.getString("title");
					String checkName = item.getString("checkName");
					String checkDate = item.getString("checkDate");
					String constructionStage = item
							.getString("constructionStage");
					String checkNameId = item.getString("checkNameId");
					String alarmLamp = item.getString("alarmLamp");
					String checkScore = item.getString("checkScore");
					String isMarkScore = item.getString("isMarkScore");
					String projectId = item.getString("projectId");
					String projectName = item.getString("projectName");
					String manager = item.getString("manager");
					String status = item.getString("status");
					String upStandardInfo = item.getString("upStandardInfo");
					String addScore = item.getString("addScore");
					String subtractScore = item.getString("subtractScore");
					SiteRecord record = new SiteRecord();
					record.setRecordCode(id);
					record.setDescription(addScore);
					record.setAttachmentId(subtractScore);
					record.setUnitName(checkDate);
					record.setReason(constructionStage);
					record.setTag(upStandardInfo);
					// status and alarmLamp must be integer strings and checkScore a float string;
					// a bad value throws NumberFormatException, which LoadChecksTask catches, and
					// the rows added before it stay in pageItems.
					record.setSequence(Integer.parseInt(status));
					record.setTitle(projectId);
					record.setPhone(title);
					record.setOrderNo(projectName);
					record.setEndDate(checkName);
					record.setFinishDate(checkNameId);
					record.setLevel(Integer.parseInt(alarmLamp));
					record.setScore(Float.parseFloat(checkScore));
					// Boolean.valueOf yields true only for "true" in any letter case, and false
					// for anything else.
					record.setEnabled(Boolean.valueOf(isMarkScore));
					record.setContactPhone(manager);
					pageItems.add(record);
				}
			}
		}
	}

	private String projectName = "";
	private String checkName = "";
	private String orgId = "";
	private String checkId = "";

	/**
	 * Must run after setContentView, because findViewById needs the inflated layout. The adapter
	 * wraps checks itself, so the tasks can update rows through that list.
	 */
	void init() {
		Intent srcIntent = this.getIntent();
		projectName = srcIntent.getStringExtra("projectName");
		checkName = srcIntent.getStringExtra("name");
		orgId = srcIntent.getStringExtra("orgId");
		checkId = srcIntent.getStringExtra("id");
		setTitle(checkName);
		listView = (ListView) findViewById(R.id.pm_projectcheck_list_listView);
		adapter = new CheckListAdapter(this, checks);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// The first load uses pageOffset 0.
		new LoadChecksTask().execute("");
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				// position indexes checks, the same list the adapter draws from.
				SiteRecord item = (SiteRecord) checks.get(position);
				Intent intent = new Intent();
				intent.putExtra("id", item.getRecordCode());
				intent.putExtra("constructionStage", item.getReason());// 阶段
				intent.putExtra("projectName", item.getOrderNo());
				intent.putExtra("projectId", item.getTitle());
				intent.putExtra("orgId", orgId);
				intent.putExtra("title", item.getTag());
				intent.putExtra("ifUpStandardInfo", "1");
				intent.putExtra("isMarkScore", item.getEnabled());
				intent.setClass(PMprojectCheckListForOrgActivity.this,
						PMprojectCheckListProblemActivity.class);
				startActivity(intent);
			}
		});
	}

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_activity);
		setProgressBarIndeterminateVisibility(false);
		// Shown until LoadChecksTask.onPostExecute dismisses it after the first page arrives.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		this.init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pmstander_projectcheck_list_menu,
				menu);
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// The exceptions caught here are only logged, so a failure in this call does not keep
			// the menu from being returned.
			helper.showOptionalIcons(menu, true);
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

	// 选择要添加检查报告的项目
	private String[] projectNames;
	private String[] projectIds;

	/**
	 * Loads the project list in the background, then builds the chooser dialog on the UI thread;
	 * JSON errors are only logged, and the dialog is still shown.
	 */
	class ProjectChooserTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				loadProjects();
			} catch (JSONException e) {
				// 自动生成的 catch 块
				e.printStackTrace();
			} catch (ParseException e) {
				// 自动生成的 catch 块
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			new AlertDialog.Builder(PMprojectCheckListForOrgActivity.this)
					.setTitle("请选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(projectNames, selectedProjectIndex,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The choice is remembered, so the next dialog opens with the
									// same row checked.
									selectedProjectIndex = which;
									dialog.dismiss();
									projectId = projectIds[which];
									projectName = projectNames[which];
									Intent intent = new Intent();
									intent.putExtra("orgId", orgId);
									intent.putExtra("projectId", projectId);
									intent.putExtra("checkName", checkName);
									intent.putExtra("checkId", checkId);
									// The report title is the project name, then today's date in
									// yyyy-MM-dd form, then the fixed suffix.
									intent.putExtra("title", projectName
											+ dateFormat.format(new Date())
											+ "检查报告");
									intent.setClass(
											PMprojectCheckListForOrgActivity.this,
											PMprojectCheckListAddActivity.class);
									startActivity(intent);
								}
							}).setNegativeButton("取消", null).show();

			super.onPostExecute(result);
		}
	}

	/**
	 * The whole fetch and copy run while holding the pageItems lock, so two overlapping tasks
	 * cannot interleave one task's clear with another's fill. Copying into loadedRows inside the
	 * lock keeps this page intact even if a later task clears pageItems.
	 */
	class LoadChecksTask extends AsyncTask<String, Integer, String> {
		private List loadedRows = new ArrayList();
		@Override
		protected String doInBackground(String... params) {
			synchronized (pageItems) {
				try {
					loadCheckItems(pageOffset, pageSize);
				} catch (JSONException e) {
					// 自动生成的 catch 块
					e.printStackTrace();
				} catch (ParseException e) {
					// 自动生成的 catch 块
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				loadedRows.addAll(pageItems);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Appends rather than replaces, so pages pile up; refresh empties checks before it
			// starts a new task.
			checks.addAll(loadedRows);
			adapter.notifyDataSetChanged();
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private boolean busy = false;
	private CheckListAdapter adapter;
	private LoadingDialog loadingDialog;
	private String projectId = "";
	private int selectedProjectIndex = 0;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == R.id.menu_pm_projectcheck_list_refresh) {
			// Offset and list are reset before the task runs, so the first page is not appended
			// after the old rows.
			pageOffset = 0;
			checks.clear();
			adapter.notifyDataSetChanged();
			new LoadChecksTask().execute("");
			loadingDialog.show();
			return true;
		} else if (itemId == R.id.menu_pm_projectcheck_list_new) {
			loadingDialog.show();
			new ProjectChooserTask().execute("");
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, if the first visible row is 15 and 5 rows are visible, the result is 20;
		// that equals the adapter count of 20 when the last row is on screen.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		int itemCount = adapter.getCount();
		// 滚动停止且已显示到最后一项时加载下一页
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == itemCount) {
			// A full page suggests more rows, while a short page means the end. After the first 20
			// rows, reaching the bottom sets pageOffset to 20 and fetches rows 20 to 39.
			if (pageItems.size() == pageSize && itemCount >= pageSize) {
				pageOffset = pageOffset + pageSize;
				loadingDialog.show();
				new LoadChecksTask().execute("");
			}
		}
	}

	/**
	 * Draws SiteRecord rows from the list given to the two-argument constructor, with no copy, so
	 * changes to that list show after notifyDataSetChanged.
	 */
	public class CheckListAdapter extends BaseAdapter {
		private Context context; // 运行上下文
		private List items;

		// 实例化一个构造函数
		public CheckListAdapter(Context context) {
			this.context = context;
		}

		public CheckListAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		// 获得某一位置的数据
		public Object getItem(int position) {
			return items.get(position);
		}

		// 获得唯一标识
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		// 获得总数
		public int getCount() {
			return items.size();
		}

		// 添加一个元素
		public void addItem(String str) {
			items.add(str);
		}

		// 绘制Item的函数
		public View getView(int position, View view, ViewGroup parent) {
			// 获得容器，为了要绑定item
			int lightId = -1;
			LayoutInflater inflater = LayoutInflater.from(context);
			// A fresh row is inflated on every call; the passed-in view is not reused.
			view = inflater.inflate(R.layout.pmstander_projectcheck_list_item,
					parent, false);
			// 下面的绑定就可以直接写了
			TextView textViewMainListItem = (TextView) view
					.findViewById(R.id.textViewMainListItem);
			TextView textViewSubListItem = (TextView) view
					.findViewById(R.id.textViewSubListItem);
			ImageView light = (ImageView) view.findViewById(R.id.light);
			SiteRecord viewItem = (SiteRecord) items.get(position);
			textViewMainListItem.setText(viewItem.getTag());
			textViewSubListItem.setText("检查名称:" + viewItem.getEndDate() + "    得分:"
					+ viewItem.getScore() + "    标准化达标情况:"
					+ viewItem.getAttachmentId() + "    项目经理:"
					+ viewItem.getContactPhone());
			// level holds the server's alarmLamp value and sequence holds its status value. Level
			// 3 gives green. Level 0 gives red and level 2 gives yellow, each using the "_ok"
			// image when status is 1. Level -1 hides the image, and any other level sets no image.
			int curStatusForCheckList = viewItem.getLevel();
			int days = viewItem.getSequence();
			switch (curStatusForCheckList) {
			case 3:
				lightId = R.drawable.icon_light_green;
				break;
			case 0:
				if (days == 1)
					lightId = R.drawable.icon_light_red_ok;
				else
					lightId = R.drawable.icon_light_red;
				break;
			case 2:
				if (days == 1)
					lightId = R.drawable.icon_light_yellow_ok;
				else
					lightId = R.drawable.icon_light_yellow;
				break;
			case -1:
				light.setVisibility(View.INVISIBLE);
				break;
			}
			if (lightId != -1)
				light.setImageResource(lightId);
			return view;
		}
	}
}
