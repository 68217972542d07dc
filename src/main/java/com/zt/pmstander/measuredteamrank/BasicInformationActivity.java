/*
 * Shows a paged, ranked list of work teams for one check item and year. The list is fetched from
 * the server by POST and drawn by an inner adapter. loadData sends the current filter fields
 * (check flag, organisation, project, team leader) with the paging window and appends each
 * response to dataList, which the adapter reads directly. So the query confirm, refresh and
 * check-button paths each clear dataList and rewind the start offset to 0 before reloading. The
 * query menu builds a keyword dialog whose organisation spinner fetches that organisation's
 * projects, and a nested project dialog that writes the chosen project into the keyword field.
 */
package com.zt.pmstander.measuredteamrank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实测班组排名
 * 
 */
@SuppressLint("InflateParams")
public class BasicInformationActivity extends PullToRefreshListActivity {

	/**
	 * Shown at the start of each loadData call and dismissed by both the success and error
	 * listeners.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Created in init; onDestroy stops it, so no request from this screen is dispatched
	 * afterwards.
	 */
	private RequestQueue requestQueue;
	private TeamRankAdapter teamAdapter;
	
	/**
	 * The four check buttons in order, so a checkFlag value of "n" corresponds to the element at
	 * index n-1.
	 */
	private List<TextView> checkButtons;

	/**
	 * One map per team row; the adapter holds this same list object, so changing it and calling
	 * notifyDataSetChanged updates the screen. loadData only appends, so callers clear it before a
	 * fresh query.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	// 查询输入参数
	private String year = "";
	private String checkItem = "";
	private String orgId = "";
	private String projectName = "";
	private String teamLeader = "";
	/**
	 * One of "1" to "4", set by onbtnClick; sent as the checkflg parameter and read by the adapter
	 * to choose company or project score fields.
	 */
	private String checkFlag = "1";		//检查标识 

	/** 组织名称数组 */
	private String[] orgNames;
	/** 组织Ids */
	private String[] orgIds;

	private Spinner orgSpinner = null;
	private ArrayAdapter<CharSequence> orgSpinnerAdapter = null;

	private Spinner projectSpinner = null;
	private ArrayAdapter<CharSequence> projectSpinnerAdapter = null;

	private AlertDialog.Builder keywordDialogBuilder = null;
	private AlertDialog.Builder projectDialogBuilder = null;
	private EditText keywordEdit = null;

	/**
	 * Project names of the organisation last picked in the org spinner: null before any non-blank
	 * pick or after a blank one, empty when the organisation has no projects. The project dialog
	 * shows a placeholder entry for each of those two states.
	 */
	private String[] projectNamesArray = null;
	/**
	 * 项目名称List
	 */
	private List<String> projectNameList = new ArrayList<String>();

	/**
	 * 组织Id(一个list)
	 */
	private List<String> orgIdList = new ArrayList<String>();

	/**
	 * 关键字查询标志位(单个组织/多个组织)
	 */
	private String queryMode = "";

	/**
	 * Keyword text saved when the project dialog opens, so its cancel button can restore the field
	 * after the project spinner overwrote it; both buttons reset it to empty.
	 */
	private String pendingKeyword = "";
	
	private TextView checkBtn1;
	private TextView checkBtn2;
	private TextView checkBtn3;
	private TextView checkBtn4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_measuredteamrank_list);
		listView = getListView();
		listView.setOnScrollListener(this);

		checkBtn1 = (TextView) findViewById(R.id.check_btn1);
		checkBtn2 = (TextView) findViewById(R.id.check_btn2);
		checkBtn3 = (TextView) findViewById(R.id.check_btn3);
		checkBtn4 = (TextView) findViewById(R.id.check_btn4);

		checkButtons = new ArrayList<TextView>();
		checkButtons.add(checkBtn1);
		checkButtons.add(checkBtn2);
		checkButtons.add(checkBtn3);
		checkButtons.add(checkBtn4);

		Resources res = getResources();
		// Parallel resource arrays: in multi-organisation mode the org spinner shows orgNames, and
		// OrgSpinnerListener takes the id at the same position from orgIds.
		orgNames = res.getStringArray(R.array.orgNameSpinner);
		orgIds = res.getStringArray(R.array.orgIdSpinner);
		
		init();
	}

	/**
	 * Reads the year and check item from the launching Intent and titles the screen from the check
	 * item. Any value other than the concrete or masonry names gets the plastering title. It then
	 * binds the adapter to dataList and issues the first load.
	 */
	private void init() {

		Intent intent = getIntent();
		year = intent.getStringExtra("year");
		checkItem = intent.getStringExtra("checkItem");
		if ("混凝土工程".equals(checkItem)) {
			setTitle("混凝土实测班组排名");
		} else if ("砌体工程".equals(checkItem)) {
			setTitle("砌体实测班组排名");
		} else {
			setTitle("抹灰实测班组排名");
		}
		
		// 发送请求过程动画显示
		loadingDialog = new LoadingDialog(this);
		// Volley请求队列
		requestQueue = Volley.newRequestQueue(this);

		teamAdapter = new TeamRankAdapter(dataList, this);

		setListAdapter(teamAdapter);
		
		loadData();

		// Each size change runs loadData again with the current start offset, appending its rows
		// to dataList without clearing it.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int width, int height) {
				loadData();
			}
		});
	}

	/**
	 * getParams is read when Volley sends the request, so the filter fields' values at send time
	 * are the ones posted, together with the window from getStart and getLimit.
	 */
	private void loadData() {

		loadingDialog.show();

		LoginTimeoutStringRequest req = new LoginTimeoutStringRequest(
				Request.Method.POST, AppConfig.getServerUrl()
						+ "/pad.do?method=getActualMeasureRankphoneList",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						List<Map<String, Object>> jsonList2 = JsonUtils2
								.jsonToMapList(result);
						// Appends rather than replaces, so a page fetched with a later start
						// offset extends the list; a fresh query depends on the caller having
						// cleared dataList.
						dataList.addAll(jsonList2);
						teamAdapter.notifyDataSetChanged();

						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failure leaves dataList as it was and only shows a centred toast.
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map.put("start", "" + getStart());
				map.put("limit", "" + getLimit());

				// year and checkItem come straight from the Intent; orgId, projectName and
				// teamLeader stay empty until the query dialog or spinners set them.
				map.put("year", year);
				map.put("checkItem", checkItem);
				map.put("checkflg", checkFlag);
				map.put("orgId", orgId);
				map.put("projectName", projectName);
				map.put("teamLeader", teamLeader);
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The session is passed as a JSESSIONID cookie built from the stored token.
				map.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return map;
			}
		};

		requestQueue.add(req);
	}

	/** 创建OptionsMenu菜单 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.template_menu, menu);

		// showOptionalIcons can throw the reflection exceptions caught below; any of them is only
		// printed, and the method still returns the inflated menu.
		ServerRequestHelper helper = new ServerRequestHelper();
		try {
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

	/** 定义顶部菜单事件响应 */
	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home calls App's releaseResources before finishing the screen.
		if (id == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} else if (id == R.id.menu_news_query) {

			// 多维度查询
			ServerRequestHelper serverRHelper = new ServerRequestHelper();

			// 查询条件
			HashMap<String, String> dataMap = new HashMap<String, String>();
			// URL地址
			String url = AppConfig.getServerUrl()
					+ "/pad.do?method=getOrgIdSpinner";
			// 返回结果
			String result = "";
			// The org list here and the project list of the org spinner below are fetched on this
			// thread. This policy only logs network access, so the platform's default does not
			// reject the fetches and leave both lists empty.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectNetwork()
					.penaltyLog()
					.build());
			// postForm runs synchronously on this thread. If it throws, result stays empty, the
			// JSON parse below fails and is caught, and the local orgId stays empty.
			try {
				result = serverRHelper.postForm(url, dataMap,
						AppConfig.getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// These locals shadow the orgId field, so the lookup here never changes the orgId
			// filter sent by loadData.
			String orgId = "";
			String orgName = "";

			if (!result.equals("failure")) {
				JSONArray jsonArray;
				JSONObject jsonObjectT;
				try {
					jsonArray = new JSONArray(result);
					if (jsonArray.length() > 0) {
						// After the loop, orgId and orgName hold the last element's values;
						// earlier elements are overwritten.
						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObjectT = (JSONObject) jsonArray.get(i);
							orgId = jsonObjectT.getString("orgId");
							orgName = jsonObjectT.getString("orgName");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			keywordDialogBuilder = new AlertDialog.Builder(this);
			keywordDialogBuilder.setTitle("关键字查询");

			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogView = inflater.inflate(
					R.layout.dialog_manyquery_keyword, null);
			keywordDialogBuilder.setView(dialogView);

			orgSpinner = (Spinner) dialogView.findViewById(R.id.menuSpinner1);

			// A non-empty id other than ZTJS00 gives a two-entry spinner (blank, then that org) in
			// single-org mode, with the matching ids appended to orgIdList. ZTJS00 gets every org
			// from the resource arrays. An empty id assigns no new adapter, so the spinner
			// receives whatever the field held from an earlier opening, or null on the first.
			if (orgId != null && !"".equals(orgId)) {
				if (!"ZTJS00".equals(orgId)) {
					String[] orgNamesArray = { "", orgName };
					queryMode = "singorg";
					orgIdList.add("");
					orgIdList.add(orgId);
					orgSpinnerAdapter = new ArrayAdapter<CharSequence>(this,
							android.R.layout.simple_spinner_dropdown_item,
							orgNamesArray);
				} else {
					orgSpinnerAdapter = new ArrayAdapter<CharSequence>(this,
							android.R.layout.simple_spinner_dropdown_item,
							orgNames);
				}
			}
			orgSpinner.setAdapter(orgSpinnerAdapter);

			orgSpinner.setOnItemSelectedListener(new OrgSpinnerListener());

			Button keywordBtn = (Button) dialogView
					.findViewById(R.id.btnDialog);
			// Opens the nested project dialog. The project spinner there overwrites keywordEdit,
			// so the current text is saved first for the cancel button.
			keywordBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String textStore = keywordEdit.getText().toString();

					// 存储查询框及项目名称输入框的text
					pendingKeyword = textStore;

					projectDialogBuilder = new AlertDialog.Builder(
							BasicInformationActivity.this);
					projectDialogBuilder.setTitle("项目选择");

					LayoutInflater inflater = LayoutInflater
							.from(BasicInformationActivity.this);
					final View projectView = inflater.inflate(
							R.layout.dialog_manyprojectquery_keyword, null);
					projectDialogBuilder.setView(projectView);
					projectDialogBuilder.create();

					String[] defaultPNArray = { "请先选择组织" };

					projectSpinner = (Spinner) projectView
							.findViewById(R.id.menuSpinner2);
					// 获得项目名数组之前
					if (projectNamesArray == null) {
						projectSpinnerAdapter = new ArrayAdapter<CharSequence>(
								BasicInformationActivity.this,
								android.R.layout.simple_spinner_dropdown_item,
								defaultPNArray);
					} else if (projectNamesArray.length == 0) {
						// An organisation that returned an empty project list gets a single notice
						// entry; ProjectSpinnerListener maps both placeholder entries to an empty
						// projectName.
						String[] defaultProArray = { "组织下没有项目" };
						projectSpinnerAdapter = new ArrayAdapter<CharSequence>(
								BasicInformationActivity.this,
								android.R.layout.simple_spinner_dropdown_item,
								defaultProArray);
					} else {
						// 通过网络获取项目名称数组
						projectSpinnerAdapter = new ArrayAdapter<CharSequence>(
								BasicInformationActivity.this,
								
								android.R.layout.simple_spinner_dropdown_item,
								projectNamesArray);
					}
					projectSpinner.setAdapter(projectSpinnerAdapter);
					projectSpinner
							.setOnItemSelectedListener(new ProjectSpinnerListener());

					// Confirm keeps whatever the spinner wrote into keywordEdit and drops the
					// saved text.
					projectDialogBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

									pendingKeyword = "";
									dialog.dismiss();
									projectDialogBuilder = null;
								}
							});

					projectDialogBuilder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// Cancel puts back the text saved when the dialog opened,
									// undoing the spinner's edit. projectName is then read back
									// from this field when the keyword dialog is confirmed.
									keywordEdit.setText(pendingKeyword);
									pendingKeyword = "";

									dialog.dismiss();
									projectDialogBuilder = null;
								}
							});

					AlertDialog dialogT = projectDialogBuilder.create();
					dialogT.show();
				}
			});

			// Looked up before the dialog is created or shown, so the button listener above finds
			// it set by the time it can be clicked.
			keywordEdit = (EditText) dialogView.findViewById(R.id.textTDialog);

			keywordDialogBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// textTDialog is the same view as keywordEdit, so a project chosen in
							// the nested dialog, or typed by hand, becomes projectName.
							EditText textStore = (EditText) dialogView
									.findViewById(R.id.textTDialog);
							// 完善查询条件
							projectName = textStore.getText().toString();
							textStore = (EditText) dialogView
									.findViewById(R.id.textTDialogKeyword);
							// 完善查询条件
							teamLeader = textStore.getText().toString();
							
							// Clearing rows and rewinding paging before loadData makes the new
							// filters replace the old list instead of appending to it.
							dataList.clear();
							teamAdapter.notifyDataSetChanged();
							
							loadingDialog.show();
							
							setStart(0);
							
							loadData();
							
							dialog.dismiss();
							keywordDialogBuilder = null;
						}

					});

			keywordDialogBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							keywordDialogBuilder = null;
						}
					});

			// 显示多维度参数选择框
			AlertDialog dialogT = keywordDialogBuilder.create();
			dialogT.show();

			return true;

		} else if (id == R.id.menu_news_refresh) {
			
			// Refresh drops the organisation, project and team-leader filters but keeps year,
			// checkItem and checkFlag, then reloads from the first page.
			dataList.clear();
			teamAdapter.notifyDataSetChanged();
			
			orgId = "";
			projectName = "";
			teamLeader = "";
			
			this.setStart(0);
			loadData();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// 取消本页发出的请求
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue before super.onDestroy halts its dispatchers.
		requestQueue.stop();
		super.onDestroy();
	}
	
	/**
	 * Click handler for the four check buttons. It maps the button to checkFlag, restyles all four
	 * so only the matching one looks selected, and reloads from the first page. An id outside the
	 * switch leaves checkFlag unchanged, so the previously selected button is highlighted again.
	 */
	public void onbtnClick(View v){
		
		switch (v.getId()) {
		case R.id.check_btn1:
			checkFlag = "1";
			break;
		case R.id.check_btn2:
			checkFlag = "2";
			break;
		case R.id.check_btn3:
			checkFlag = "3";
			break;
		case R.id.check_btn4:
			checkFlag = "4";
			break;
		}

		for (int i = 0; i < checkButtons.size(); i++) {
			TextView btn = checkButtons.get(i);
			btn.setBackgroundResource(R.drawable.x_button_normal);
			btn.setTextColor(Color.parseColor("#33B5E5"));
		}

		// E.g. check_btn3 sets "3", giving index 2, which is checkBtn3 in checkButtons.
		int index = Integer.parseInt(checkFlag) - 1;

		TextView btn = checkButtons.get(index);
		btn.setBackgroundResource(R.drawable.x_button_select);
		btn.setTextColor(Color.parseColor("#FFFFFF"));
		
		dataList.clear();
		teamAdapter.notifyDataSetChanged();
		setStart(0);
		loadData();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	/** 班组实测排名 */
	class TeamRankAdapter extends BaseAdapter {

		/**
		 * The same list object as dataList, so the activity's clear and addAll calls are seen here
		 * after notifyDataSetChanged.
		 */
		private List items;
		private Context context;

		public TeamRankAdapter(List items, Context context) {
			this.items = items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through its ItemViewHolder tag, so findViewById runs only when a row
		 * is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			View v = convertView;

			Map<String, Object> item = (Map<String, Object>) items
					.get(position);

			if (convertView == null) {
				v = View.inflate(context,
						R.layout.pmstander_measuredteamrank_list_item, null);

				holder = new ItemViewHolder();
				holder.nameView = (TextView) v
						.findViewById(R.id.textViewMainListItem);
				holder.detailView = (TextView) v
						.findViewById(R.id.textViewSubListItem);

				v.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			
			// Flags 1 and 2 show the company spot-check scores and count; 3 and any other value
			// show the project self-check fields. The rank is position plus one, e.g. position 0
			// shows 1.
			if ("1".equals(checkFlag)) {
				holder.nameView.setText(String.valueOf(position + 1)
						+ "、\t" + item.get("teamLeader") + "班组");
				holder.detailView.setText("组织:" + item.get("orgName")
						+ "\t\t项目名称:" + item.get("projectName") + "\n班组名称:"
						+ item.get("laborManageName") + "\t\t联系方式:"
						+ item.get("telphone") + "\n现场负责:"
						+ item.get("dutyMan") + "\t\t承包范围:"
						+ item.get("workScope") + "\n抽测实测平均分:"
						+ item.get("actualScoreCompany") + "\t\t抽测综合平均分:"
						+ item.get("senseScoreCompany") + "\n抽测次数:"
						+ item.get("countCompany"));
			} else if ("2".equals(checkFlag)) {
				holder.nameView.setText(String.valueOf(position + 1)
						+ "、\t" + item.get("teamLeader") + "班组");
				holder.detailView.setText("组织:" + item.get("orgName")
						+ "\t\t项目名称:" + item.get("projectName") + "\n班组名称:"
						+ item.get("laborManageName") + "\t\t联系方式:"
						+ item.get("telphone") + "\n现场负责:"
						+ item.get("dutyMan") + "\t\t承包范围:"
						+ item.get("workScope") + "\n抽测实测平均分:"
						+ item.get("actualScoreCompany") + "\t\t抽测综合平均分:"
						+ item.get("senseScoreCompany") + "\n抽测次数:"
						+ item.get("countCompany"));
			} else if ("3".equals(checkFlag)) {
				holder.nameView.setText(String.valueOf(position + 1)
						+ "、\t" + item.get("teamLeader") + "班组");
				holder.detailView.setText("组织:" + item.get("orgName")
						+ "\t\t项目名称:" + item.get("projectName") + "\n班组名称:"
						+ item.get("laborManageName") + "\t\t联系方式:"
						+ item.get("telphone") + "\n现场负责:"
						+ item.get("dutyMan") + "\t\t承包范围:"
						+ item.get("workScope") + "\n自测实测平均分:"
						+ item.get("actualScoreProject") + "\t\t自测综合平均分:"
						+ item.get("senseScoreProject") + "\n自测次数:"
						+ item.get("countProject"));
			} else {
				holder.nameView.setText(String.valueOf(position + 1)
						+ "、\t" + item.get("teamLeader") + "班组");
				holder.detailView.setText("组织:" + item.get("orgName")
						+ "\t\t项目名称:" + item.get("projectName") + "\n班组名称:"
						+ item.get("laborManageName") + "\t\t联系方式:"
						+ item.get("telphone") + "\n现场负责:"
						+ item.get("dutyMan") + "\t\t承包范围:"
						+ item.get("workScope") + "\n自测实测平均分:"
						+ item.get("actualScoreProject") + "\t\t自测综合平均分:"
						+ item.get("senseScoreProject") + "\n自测次数:"
						+ item.get("countProject"));
			}

			return v;
		}
	}

	/**
	 * Holds a row's two TextViews on the row view's tag.
	 */
	class ItemViewHolder {
		TextView nameView;
		TextView detailView;
	}

	/** 查询项目名称选择Spinner监听 */
	private class ProjectSpinnerListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Writes the chosen project into both projectName and keywordEdit; either placeholder
		 * entry clears both instead.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			// 获得项目名称
			String st = parent.getItemAtPosition(position).toString();

			if ("请先选择组织".equals(st)) {
				projectName = "";
				keywordEdit.setText("");
			} else if ("组织下没有项目".equals(st)) {
				projectName = "";
				keywordEdit.setText("");
			} else {
				projectName = st;
				keywordEdit.setText(st);
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** 组织Spinner监听事件 */
	private class OrgSpinnerListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Maps the chosen position to an org id and fetches that org's project names for the
		 * project dialog. It also stores the id as the orgId filter, which takes effect on the
		 * next loadData.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// position:获得组织索引(从0开始)
			String orgNameKeyword = "";
			String orgIdKeyword = "";

			if ("singorg".equals(queryMode)) {
				// In single-org mode the ids come from orgIdList at the same position as the
				// spinner entries, so position 0, the blank entry, gives the empty id. Otherwise
				// orgIds is indexed directly, relying on it matching orgNames entry for entry.
				orgIdKeyword = orgIdList.toArray(new String[orgIdList.size()])[position];
			} else {
				orgIdKeyword = orgIds[position];
			}

			orgNameKeyword = parent.getItemAtPosition(position).toString();

			// A blank name, as for the blank single-org entry, skips the fetch and resets
			// projectNamesArray to null, so the project dialog asks for an organisation first.
			if (!("".equals(orgNameKeyword)) && orgNameKeyword != null) {
				String url = AppConfig.getServerUrl()
						+ "/pad.do?method=getOrgNameProject";
				// 构造请求参数
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("orgId", orgIdKeyword);

				requestParams.put("orgname", orgNameKeyword);

				ServerRequestHelper serverRHelper = new ServerRequestHelper();
				try {
					// Synchronous network call on the UI thread, under the thread policy set when
					// the query menu opened. An exception from it is printed and leaves
					// projectNamesArray as before.
					String result = serverRHelper.postForm(url, requestParams,
							AppConfig.getToken());

					if (!result.equals("failure")) {

						// 清除项目List
						projectNameList.clear();

						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(result);

							String projectname;

							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jsonObjectT = (JSONObject) jsonArray
										.get(i);
								// Project names are read from each element's orgName key.
								projectname = jsonObjectT.getString("orgName");

								projectNameList.add(projectname);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
						// Built even when parsing stopped early, so it then holds the names read
						// before the failure; an empty JSON array yields an empty array.
						projectNamesArray = projectNameList
								.toArray(new String[projectNameList.size()]);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// 组织查询为空
				projectNamesArray = null;
			}

			// 获得组织Id
			orgId = orgIdKeyword;
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

}
