/*
 * Shows a paged list of group check records fetched from the server, and lets the user filter it
 * by date, company or score, set a score and alarm lamp, mark a record as rectified, open a
 * record's problems, or start a new check. LoadListTask runs loadPage on a background thread,
 * which fills pageItems from the posted pageOffset, pageSize, orgId and queryType. The task copies
 * the page and appends it on the UI thread to items, the same list the adapter renders. Scrolling
 * to the footer advances pageOffset when the last page was full. Refresh and filter changes reset
 * pageOffset and clear items before reloading. The save and permission tasks share the single
 * progressDialog field, which the caller shows before execute and onPostExecute dismisses.
 */
package com.zt.pmstander;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMprojectCheckList2014Activity extends BaseActivity implements
		OnScrollListener {
	// android默认提供的分页控制条控件
	private View footerView;

	/**
	 * Holds whichever progress dialog was shown most recently; each SaveStatusTask, SaveScoreTask
	 * and CheckPermissionTask dismisses the instance this field holds when it finishes.
	 */
	private ProgressDialog progressDialog;

	// 信息数据列表
	private List items = new ArrayList();
	// 每页信息数据列表
	private List pageItems = new ArrayList();
	// 当前分页偏移量
	private int pageOffset = 0;
	// 每页记录数
	private int pageSize = 20;

	/**
	 * Shown in onCreate and before each list load; LoadListTask.onPostExecute dismisses it.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * lastVisibleIndex is one past the last visible row position, including the footer row;
	 * onScrollStateChanged compares it with the adapter count.
	 */
	private int visibleCount, lastVisibleIndex = 0;
	/**
	 * Parallel arrays from resources: the company dialog shows orgNames and uses the same index
	 * into orgIds.
	 */
	private String[] orgNames, orgIds;

	private ListView listView;
	private CheckListAdapter adapter;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * queryLabels and queryKeys are parallel; the chosen index turns a label into the queryType
	 * value posted by loadPage.
	 */
	private String[] queryLabels = { "按日期查看", "按公司查看", "按得分查看" };
	private String[] queryKeys = { "date", "company", "score" };
	/**
	 * orgId starts empty, so loadPage and queryCanAdd post an empty orgId until a company is
	 * picked; it stays set after switching back to date or score.
	 */
	private String orgId = "", queryType = "date";

	// 用来标记，查询选择状体
	int queryIndex = 0;
	/**
	 * Remembers the last company choice so the company dialog preselects it.
	 */
	private int companyIndex = 0;

	/**
	 * Set only by CheckPermissionTask; once true, the new-record menu opens the add screen without
	 * asking the server again, while false asks each time.
	 */
	private boolean canAdd = false;
	/**
	 * Spinner labels in the score dialog; saveScore maps exactly these strings to lamp codes.
	 */
	private String[] lampLabels = { "黄灯", "红灯", "没灯" };

	/**
	 * 查询是否可以新增
	 * 
	 * @throws org.json.JSONException
	 * @throws java.text.ParseException
	 */
	public boolean queryCanAdd() throws JSONException, ParseException {

		// Posts orgId to checkGroupCheckList. If postForm throws, resultJSON stays "", which is
		// not "failure", so new JSONObject("") throws JSONException to the caller.
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map postParams = new HashMap();
		postParams.put("orgId", orgId);

		String resultJSON = "";

		try {
			resultJSON = requestHelper.postForm(AppConfig.getServerUrl()
					+ "/pad.do?method=checkGroupCheckList", postParams, AppConfig
					.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This local shadows the field; only CheckPermissionTask stores the result in the field.
		boolean canAdd = false;
		if (!resultJSON.equals("failure")) {
			JSONObject jsonObject = new JSONObject(resultJSON);
			// Boolean.valueOf is true only for "true" in any letter case; any other text gives
			// false.
			canAdd = Boolean.valueOf(jsonObject.getString("canAdd"))
					.booleanValue();
		}

		return canAdd;
	}

	/**
	 * 加载分页信息
	 * 
	 * @throws org.json.JSONException
	 * @throws java.text.ParseException
	 */
	public void loadPage(int start, int limit) throws JSONException,
			ParseException {
		// Cleared first so pageItems holds only this page, or the records parsed before an
		// exception; onScrollStateChanged uses its size to decide whether another page may exist.
		pageItems.clear();
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map postParams = new HashMap();
		// Start and limit go as decimal strings; the second page, for example, posts start=20 and
		// limit=20.
		postParams.put("start", ((Integer) (start)).toString());
		postParams.put("limit", ((Integer) (limit)).toString());
		postParams.put("os", "android");
		postParams.put("orgId", orgId);
		postParams.put("queryType", queryType);

		// If postForm throws, "" reaches new JSONArray and throws JSONException, leaving pageItems
		// empty.
		String resultJSON = "";

		try {
			resultJSON = requestHelper.postForm(AppConfig.getServerUrl()
					+ "/pad.do?method=getGroupCheckList", postParams, AppConfig
					.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!resultJSON.equals("failure")) {

			JSONArray arrays = new JSONArray(resultJSON);
			JSONObject jsonObject;
			// The local orgId shadows the field, so the orgId posted above is not changed by
			// parsing.
			String id, title, checkName, checkScore, orgName, projectName, checkDate, isMarkScore, manager, alarmLamp, status, orgId, constructionStage;

			// Each element must be an object with every key read below; a missing key makes
			// getString throw, and the task keeps the records added before it.
			for (int i = 0; i < arrays.length(); i++) {
				jsonObject = (JSONObject) arrays.get(i);
				id = jsonObject.getString("id");
				title = jsonObject.getString("title");
				checkName = jsonObject.getString("checkName");
				checkScore = jsonObject.getString("checkScore");
				orgName = jsonObject.getString("orgName");
				projectName = jsonObject.getString("projectName");
				checkDate = jsonObject.getString("checkDate");
				isMarkScore = jsonObject.getString("isMarkScore");
				constructionStage = jsonObject.getString("constructionStage");// 施工阶段
				manager = jsonObject.getString("manager");
				alarmLamp = jsonObject.getString("alarmLamp");// 黄灯，红灯
				status = jsonObject.getString("status"); // 整改，未整改
				orgId = jsonObject.getString("orgId"); // orgId

				SiteRecord record = new SiteRecord();

				// This mapping must match the readers: getView, onItemClick and
				// onContextItemSelected read recordCode as id, orderNo as project name, imageUrl
				// as orgId, enabled as isMarkScore, sequence as status and level as alarmLamp.
				record.setRecordCode(id); // id
				record.setPhone(title); // title
				record.setEndDate(checkName); // 检查名字
				// A non-numeric checkScore, status or alarmLamp throws NumberFormatException here.
				// The task catches it, so the records before it are still shown.
				record.setScore(Float.parseFloat(checkScore)); // 检查得分
				record.setCategory(orgName); // 组织名称
				record.setOrderNo(projectName); // 项目名称
				record.setUnitName(checkDate); // 检查日期
				// enabled gates both the score dialog in getView and the status change in the
				// context menu.
				record.setEnabled(Boolean.valueOf(isMarkScore));// 是否可打分
				record.setContactPhone(manager); // 项目经理名称
				record.setSequence(Integer.parseInt(status)); // 是否整改，1：是；0：否
				record.setLevel(Integer.parseInt(alarmLamp)); // 指示灯，0：红灯，2：黄灯
				record.setReason(constructionStage); // 施工阶段
				record.setImageUrl(orgId); // orgId

				pageItems.add(record);
			}

		}

	}

	/**
	 * 设置评分的提交纪录
	 * 
	 * @throws org.json.JSONException
	 * @throws java.text.ParseException
	 */
	public boolean saveScore(String id, String score, String light)
			throws JSONException, ParseException {
		// Lamp label to code: "红灯" gives "0", "没灯" gives "-1", and anything else, including "黄灯",
		// gives "2", matching the level cases in getView.
		String label = "2";
		if (light.equals("红灯")) {
			label = "0";
		} else if (light.equals("没灯")) {
			label = "-1";
		}
		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map postParams = new HashMap();
		postParams.put("id", id);
		postParams.put("score", score);
		postParams.put("alarmLamp", label); // 指示灯

		// Every exception inside the try, JSON parse errors included, is caught here, so this
		// method returns false rather than throwing despite its throws clause; saveStatus does the
		// same.
		boolean success = false;
		try {
			String resultJSON = requestHelper.postForm(AppConfig.getServerUrl()
					+ "/pad.do?method=setGroupCheckScore", postParams, AppConfig
					.getToken());

			// As in saveStatus, only JSON whose "success" parses as true counts as saved.
			if (!resultJSON.equals("failure")) {
				JSONObject jsonObject = new JSONObject(resultJSON);
				success = Boolean.valueOf(jsonObject.getString("success"))
						.booleanValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * 设置问题是否整改的提交纪录
	 * 
	 * @throws org.json.JSONException
	 * @throws java.text.ParseException
	 */
	public boolean saveStatus(String id, String status) throws JSONException,
			ParseException {

		ServerRequestHelper requestHelper = new ServerRequestHelper();
		Map postParams = new HashMap();
		postParams.put("id", id);
		// The context menu sends "1" for rectified and "0" for not rectified.
		postParams.put("status", status);

		String resultJSON = "";
		boolean success = false;
		try {
			resultJSON = requestHelper.postForm(AppConfig.getServerUrl()
					+ "/pad.do?method=setGroupCheckStatus", postParams,
					AppConfig.getToken());

			if (!resultJSON.equals("failure")) {
				JSONObject jsonObject = new JSONObject(resultJSON);
				success = Boolean.valueOf(jsonObject.getString("success"))
						.booleanValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * 初始化
	 */
	void init() {

		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);

		listView = (ListView) this.findViewById(R.id.pm_projectcheck_list_listView);

		// 增加分页的附加栏
		LayoutInflater inflater = LayoutInflater.from(this);
		// The footer is added before setAdapter, which older ListView versions require, so the
		// list wraps the adapter with the footer row.
		footerView = inflater.inflate(R.layout.pull_refresh, null);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);

		// The adapter shares this activity's items list, so appending to items and calling
		// notifyDataSetChanged redraws the list.
		adapter = new CheckListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// 长按列表项弹出整改状态菜单
		registerForContextMenu(listView);

		// 加载第一页记录
		new LoadListTask().execute("");

		// listview项目点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// arg2 indexes items directly, which lines up because the list has no header.
				SiteRecord siteRecord = (SiteRecord) items.get(arg2);
				Intent intent = new Intent();

				// The problem screen receives the record id, the project name as title and the
				// record's orgId.
				intent.putExtra("id", siteRecord.getRecordCode());
				intent.putExtra("title", siteRecord.getOrderNo());
				intent.putExtra("orgId", siteRecord.getImageUrl());

				intent.setClass(PMprojectCheckList2014Activity.this,
						PMprojectCheckListProblem2014Activity.class);
				startActivity(intent);

			}
		});
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// info.position indexes items in the same order the adapter shows them.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		int position = info.position;
		SiteRecord record = ((SiteRecord) items.get(position));
		int i = item.getItemId();
		// Both menu items require a record whose isMarkScore was true; the list is not reloaded
		// after saving, and the success toast asks the user to refresh.
		if (i == R.id.isrectification) {
			if (record.getEnabled()) {
				// Not cancelable; SaveStatusTask.onPostExecute dismisses it through the shared
				// field.
				progressDialog = ProgressDialog.show(this, "保存中...", "请稍等...",
						true, false);
				new SaveStatusTask().execute(record.getRecordCode(), "1");
			} else {
				Toast toast = Toast.makeText(this.getApplicationContext(),
						"您没有该权限", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			return true;
		} else if (i == R.id.rectificationing) {
			if (record.getEnabled()) {
				progressDialog = ProgressDialog.show(this, "保存中...", "请稍等...",
						true, false);
				new SaveStatusTask().execute(record.getRecordCode(), "0");
			} else {
				Toast toast = Toast.makeText(this.getApplicationContext(),
						"您没有该权限", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_projectcheck_list_activity);
		setProgressBarIndeterminateVisibility(false);

		// The loading dialog is shown before init starts the first load, and LoadListTask
		// dismisses it when that load completes.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		init();

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		// registerForContextMenu in init makes this menu appear on a long press of any list row.
		inflater.inflate(R.menu.pmstander_projectcheck_list2014_context_menu,
				menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.pmstander_projectcheck_list2014_menu, menu);

		ServerRequestHelper requestHelper = new ServerRequestHelper();
		try {
			// The reflective exceptions this call declares are only logged, so the menu is still
			// returned.
			requestHelper.showOptionalIcons(menu, true);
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int i = item.getItemId();
		if (i == R.id.menu_pm_projectcheck_list_refresh) {
			// Refresh keeps the current queryType and orgId, resets pageOffset to 0 and clears
			// items so the first page is not appended after old rows.
			footerView.setVisibility(View.GONE);
			pageOffset = 0;
			items.clear();
			adapter.notifyDataSetChanged();
			new LoadListTask().execute("");
			loadingDialog.show();
			return true;
		} else if (i == R.id.menu_pm_projectcheck_list_new) {
			// Without a cached permission, CheckPermissionTask asks the server and opens the add
			// screen itself if it is allowed.
			if (canAdd) {
				Intent intent = new Intent();
				intent.setClass(this,
						PMprojectCheckListAdd2014Activity.class);
				startActivity(intent);
			} else {
				progressDialog = ProgressDialog.show(this, "正在检查权限...", "请稍等...",
						true, false);
				new CheckPermissionTask().execute("");
			}

			return true;
		} else if (i == R.id.menu_pm_projectcheck_list_query) {// 查询
			footerView.setVisibility(View.GONE);

			// 弹出条件选择
			new AlertDialog.Builder(this)
					.setTitle("请选择")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setSingleChoiceItems(queryLabels, // 列表内容
							queryIndex,
							new DialogInterface.OnClickListener() { // 设置监听事件
								public void onClick(DialogInterface dialog,
										int which) { // 对话框对象 和 现在选的是第几个
									queryIndex = which; // 将当前的选择作为下次进入的默认选择
									dialog.dismiss();

									// Date and score reload at once with the current orgId;
									// company opens a second dialog, and only a choice there
									// reloads.
									queryType = queryKeys[queryIndex];

									if (!queryType.equals("company")) {
										pageOffset = 0;
										items.clear();
										adapter.notifyDataSetChanged();
										new LoadListTask().execute("");
										loadingDialog.show();
									} else if (queryType.equals("company")) {// 二级选择

										new AlertDialog.Builder(
												PMprojectCheckList2014Activity.this)
												.setTitle("请选择")
												.setIcon(
														android.R.drawable.ic_dialog_info)
												.setSingleChoiceItems(orgNames, // 列表内容
														companyIndex,
														new DialogInterface.OnClickListener() { // 设置监听事件
															public void onClick(
																	DialogInterface dialog,
																	int which) { // 对话框对象
																// 和
																// 现在选的是第几个
																companyIndex = which; // 将当前的选择作为下次进入的默认选择
																dialog
																		.dismiss();
																// Same index into the parallel array: picking the
																// third name posts orgIds[2].
																orgId = orgIds[companyIndex];

																pageOffset = 0;
																items.clear();
																adapter
																		.notifyDataSetChanged();
																new LoadListTask()
																		.execute("");
																loadingDialog
																		.show();
															}
														})
												.setNegativeButton("取消", null)
												.show();
									}
								}
							}).setNegativeButton("取消", null).show();

			return true;

		}

		return super.onOptionsItemSelected(item);

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleCount = visibleItemCount;
		// For example, firstVisibleItem 13 and 8 visible rows give 21.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The ListView has one more row than the adapter, the footer, so lastVisibleIndex equals
		// count + 1 exactly when the footer row is on screen: with 20 items, rows 13 to 20 visible
		// give 13 + 8 = 21.
		int itemsLastIndex = adapter.getCount();
		int lastIndex = itemsLastIndex + 1;

		// 空闲的状态并且最后一个可见的item的脚标等于intemsLastIndex+1
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& this.lastVisibleIndex == lastIndex) {

			// Another page is requested only if the last load returned a full page. After a first
			// load of 20, pageOffset becomes 20; if that load returns 7, no further request
			// follows.
			if (pageItems.size() == pageSize && itemsLastIndex >= pageSize) // 当前页为20条记录
			{
				// android默认的分页条控件
				pageOffset += pageSize;

				// 显示分页条控件
				footerView.setVisibility(View.VISIBLE);
				loadingDialog.show();
				// 隐藏android分页条控件
				new LoadListTask().execute("");
				footerView.setVisibility(View.GONE);
			} else {
				// 隐藏android分页条控件
				footerView.setVisibility(View.GONE);
			}
		} else {
			footerView.setVisibility(View.GONE);
		}

		// 1 is SCROLL_STATE_TOUCH_SCROLL, so the footer shows while the finger drags the list.
		if (scrollState == 1) {
			footerView.setVisibility(View.VISIBLE);
		}

	}

	// 更新问题是否已整改
	class SaveStatusTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = false;
			try {
				// params are the record id and the status code, in that order.
				success = saveStatus(params[0], params[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Dismisses the dialog onContextItemSelected stored in the shared field.
			progressDialog.dismiss();
			if (result) {
				Toast toast = Toast.makeText(
						PMprojectCheckList2014Activity.this
								.getApplicationContext(), "保存成功，请刷新。",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(
						PMprojectCheckList2014Activity.this
								.getApplicationContext(), "保存不成功",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			super.onPostExecute(result);
		}

	}

	// 保存评分和指示灯
	class SaveScoreTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			boolean success = false;

			// 执行评分的保存
			try {
				// params are the record id, the typed score text and the selected lamp label.
				success = saveScore(params[0], params[1], params[2]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			progressDialog.dismiss();
			// A successful save shows no message and does not reload the list.
			if (!result) {
				Toast toast = Toast.makeText(
						PMprojectCheckList2014Activity.this
								.getApplicationContext(), "保存不成功",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			super.onPostExecute(result);
		}

	}

	// 检查当前项目是否可以新增记录
	class CheckPermissionTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Writes the field from the background thread; on an exception it keeps its old
				// value, false here because this task starts only when canAdd is false.
				canAdd = queryCanAdd();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return canAdd;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				Intent intent = new Intent();
				intent.setClass(PMprojectCheckList2014Activity.this,
						PMprojectCheckListAdd2014Activity.class);
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(
						PMprojectCheckList2014Activity.this
								.getApplicationContext(), "您没有该权限",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			super.onPostExecute(result);
		}

	}

	// 装载项目检查信息列表
	class LoadListTask extends AsyncTask<String, Integer, String> {
		/**
		 * Each task's own copy of its page; onPostExecute appends this copy rather than pageItems.
		 */
		private List loadedRows = new ArrayList();

		@Override
		protected String doInBackground(String... params) {
			// 执行查询条件
			synchronized (pageItems) {
				// The lock on pageItems makes loadPage and the copy below one step, so another
				// task's loadPage cannot clear pageItems between them.
				try {
					loadPage(pageOffset, pageSize);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				loadedRows.addAll(pageItems);
			}

			// The result is not used; onPostExecute reads loadedRows.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// items is the same list the adapter holds, so adding here and notifying refreshes the
			// view. loadedRows is this task's own copy of the page it loaded.
			items.addAll(loadedRows);
			adapter.notifyDataSetChanged();

			loadingDialog.dismiss();
			super.onPostExecute(result);
		}

	}

	public class CheckListAdapter extends BaseAdapter {

		/**
		 * The activity passes its own items list through the two-argument constructor, so both see
		 * the same records.
		 */
		private List items; // 数据记录
		private Context context;

		public CheckListAdapter(Context context) {
			this.context = context;
		}

		public CheckListAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public void addItem(String item) {
			this.items.add(item);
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
			// Row ids are just positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated on every call, so the score button's visibility and the lamp
			// image start from the layout defaults rather than from a previously shown record.
			View v = View.inflate(context,
					R.layout.pmstander_projectcheck_list_item, null);
			TextView textViewMainListItem = (TextView) v
					.findViewById(R.id.textViewMainListItem);
			TextView textViewSubListItem = (TextView) v
					.findViewById(R.id.textViewSubListItem);
			TextView setScoreView = (TextView) v.findViewById(R.id.setScore);
			ImageView imageView = (ImageView) v.findViewById(R.id.light);

			// Rows are numbered from 1: position 0 shows "1. " before the project name.
			int seq = position + 1;
			final SiteRecord record = (SiteRecord) items.get(position);
			textViewMainListItem.setText(seq + ". " + record.getOrderNo());

			float score = record.getScore();
			String orgName = record.getCategory();
			int status = record.getSequence();// 是否整改，1是，0否
			StringBuffer strBuffer = new StringBuffer();
			strBuffer.append("组织:").append(orgName);
			strBuffer.append("   日期:").append(record.getUnitName());
			// A float score prints with a decimal part, so 85 shows as 85.0.
			strBuffer.append("   得分:").append(score);
			strBuffer.append("   项目经理:").append(record.getContactPhone());
			strBuffer.append("   施工阶段:").append(record.getReason());

			textViewSubListItem.setText(strBuffer.toString());

			// 是否可以设置评分
			if (record.getEnabled()) {
				// The score button appears only for records whose isMarkScore was true.
				setScoreView.setVisibility(View.VISIBLE);
				// 评分点击事件注册
				setScoreView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								PMprojectCheckList2014Activity.this);
						builder.setTitle("请为【" + record.getOrderNo() + "】打分");

						LayoutInflater factory = LayoutInflater
								.from(PMprojectCheckList2014Activity.this);
						final View dialogView = factory
								.inflate(
										R.layout.pmstander_projectcheck_setscoreandlight,
										null);
						builder.setView(dialogView);
						final Spinner light = (Spinner) dialogView
								.findViewById(R.id.light);
						ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(
								PMprojectCheckList2014Activity.this,
								android.R.layout.simple_spinner_item,
								lampLabels);
						_Adapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// The selected label text, not its index, goes to SaveScoreTask, and
						// saveScore turns it into a lamp code.
						light.setAdapter(_Adapter);

						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichs) {

										EditText editTextKeyword = (EditText) dialogView
												.findViewById(R.id.editTextDialogKeyword);

										// Emptiness is the only check here; the score text is sent
										// as typed.
										if (editTextKeyword.getText() != null
												&& !editTextKeyword.getText()
														.toString().equals("")) {
											progressDialog = ProgressDialog
													.show(
															PMprojectCheckList2014Activity.this,
															"保存中...", "请稍等...",
															true, false);
											new SaveScoreTask()
													.execute(
															record
																	.getRecordCode(),
															editTextKeyword
																	.getText()
																	+ "",
															light
																	.getSelectedItem()
																	.toString());
											dialog.dismiss();
										} else {
											// 分数不能为空
											Toast toast = Toast
													.makeText(
															PMprojectCheckList2014Activity.this
																	.getApplicationContext(),
															"分数必须填写",
															Toast.LENGTH_LONG);
											toast
													.setGravity(Gravity.CENTER,
															0, 0);
											toast.show();
										}

									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int whichs) {

										dialog.dismiss();
									}
								});
						builder.create().show();
					}
				});
			}

			// Level -1 hides the lamp, 0 is red, 2 is yellow and 3 is green; status 1 picks the
			// "ok" icon for red and yellow, and level 0 with status 1 shows icon_light_red_ok. Any
			// other level keeps the layout's image.
			int level = record.getLevel();
			switch (level) {
			case -1:
				imageView.setVisibility(View.INVISIBLE);
				break;
			case 0: // 红灯
				if (status == 1) {
					imageView.setImageResource(R.drawable.icon_light_red_ok);
				} else {
					imageView.setImageResource(R.drawable.icon_light_red);
				}
				break;
			case 2: // 黄灯
				if (status == 1) {
					imageView.setImageResource(R.drawable.icon_light_yellow_ok);
				} else {
					imageView.setImageResource(R.drawable.icon_light_yellow);
				}
				break;
			case 3: // 绿灯
				imageView.setImageResource(R.drawable.icon_light_green);
				break;
			}
			return v;
		}

	}
}
