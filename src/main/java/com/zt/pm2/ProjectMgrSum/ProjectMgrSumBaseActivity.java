/*
 * Shows project manager summaries in a paged list and lets the user filter them, open one, or add
 * a new one. Every load goes through loadProjects, which sends the current filter fields and the
 * base class paging start, then appends the returned rows to dataList. The adapter shares dataList
 * by reference. Each filter change (refresh, this week, the query dialog, an org tab) first clears
 * dataList and resets start to 0, so pages from different filters never mix. Adding a record first
 * asks the server for permission. List loads use a queue local to this activity, which is
 * cancelled in onStop and stopped in onDestroy.
 */
package com.zt.pm2.ProjectMgrSum;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.LayoutInflater.Factory;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class ProjectMgrSumBaseActivity extends PullToRefreshListActivity {

	private ProjectMgrSumAdapter adapter;
	private RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	/**
	 * Set from the tapped org tab's tag; refresh and the week menu item reset it to "".
	 */
	private String selectedOrgId = "";
	/**
	 * Set while the query dialog is being built or shown; confirm, cancel and back all reset it to
	 * null.
	 */
	private AlertDialog.Builder queryDialogBuilder = null;
	// 查询条件
	private String projectNameQuery = "";
	private String projectManagerQuery = "";
	private String checkManQuery = "";
	/**
	 * Sent as queryduring; the week menu item sets it to "week" and every other reset clears it.
	 */
	private String queryDuring = "";
	/**
	 * Parallel arrays from resources: orgIds[i] is the id for orgNames[i], and initOrgTabs indexes
	 * orgIds once per entry of orgNames.
	 */
	private String[] orgNames;
	private String[] orgIds;
	private HorizontalScrollView orgScrollView;
	/**
	 * One badge per org tab, in tab order; a tab tap hides all of them and then shows only the
	 * tapped tab's badge.
	 */
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	BadgeView selectedBadge;

	/**
	 * The adapter holds this same list object, so every add or clear is seen by the list after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	/** 信息 */
	private String leaveMessage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_branchpredictionrisk_classifyquery_projectlist);
		listView = getListView();
		listView.setOnScrollListener(this);
		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		// Needs orgNames and orgIds, so it must run after they are read.
		initOrgTabs();
		loadingDialog = new LoadingDialog(this);
		// Used for list loads and the leave-message check; checkPermission goes through
		// VolleyManager's queue instead.
		requestQueue = Volley.newRequestQueue(this);
		adapter = new ProjectMgrSumAdapter(dataList, this);
		setListAdapter(adapter);
		// 请求数据
		loadProjects();
		// Called when the list is scrolled to its end, after start has moved on a page; the next
		// page's rows are appended to dataList.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int h, int w) {
				loadProjects();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// Menu item views with the two checked class names are inflated here and get blue text at
		// size 16; returning null for other names leaves them to normal inflation.
		getLayoutInflater().setFactory(new Factory() {
			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView") || name.equalsIgnoreCase("com.android.internal.view.menu.ActionMenuItemView")) {
					try {
						// createView is given no prefix, which works because both checked names
						// are fully qualified.
						View view = getLayoutInflater().createView(name, null, attrs);
						if (view instanceof TextView) {
							((TextView) view).setTextColor(Color.BLUE);
							((TextView) view).setTextSize(16);
						}
						return view;
					} catch (InflateException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Also reached when creation throws, so that item falls back to the default view.
				return null;
			}
		});
		menuInflater.inflate(R.menu.pm2_template_menu, menu);
		ServerRequestHelper serverRequestHelper = new ServerRequestHelper();
		try {
			// Makes the menu show item icons; a failure is only logged and the menu still opens.
			serverRequestHelper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder { // 自定义控件集合
		TextView nameText;
		TextView noteText;
		LinearLayout editIcon;
		ImageView detailIcon;

	}

	/**
	 * Reads rows straight from the list it was built with; the item id is simply the position.
	 */
	class ProjectMgrSumAdapter extends BaseAdapter {
		private Context context;
		private List data;

		public ProjectMgrSumAdapter(List data, Context context) {
			this.data = data;
			this.context = context;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int arg0) {
			return data.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Builds one row: the title is numbered from position + 1, so position 0 shows "1、" before
		 * sumContent, and the note shows the checker and the check date on separate lines.
		 */
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			String dataString = "";
			String msgBoard = "";
			final Map map = (Map) data.get(arg0);

			// A new row view is inflated and its holder filled only when there is no recycled view
			// to reuse.
			if (arg1 == null) {
				arg1 = View.inflate(context, R.layout.pm2_projectmgrsum_classifyquery_projectlist_item, null);
				holder = new ViewHolder();

				holder.nameText = (TextView) arg1.findViewById(R.id.textViewMainListItem);
				holder.nameText.setTextSize(15);
				holder.nameText.setMaxLines(2);
				holder.nameText.setEllipsize(TruncateAt.END);

				holder.noteText = (TextView) arg1.findViewById(R.id.textViewNoteItem);
				holder.noteText.setSingleLine(false);
				holder.noteText.setMaxLines(2);
				holder.noteText.setEllipsize(TruncateAt.END);

				holder.editIcon = (LinearLayout) arg1.findViewById(R.id.imgEditItem);
				holder.detailIcon = (ImageView) arg1.findViewById(R.id.imgDetailItem);
				arg1.setTag(holder);
			} else {
				holder = (ViewHolder) arg1.getTag();
			}
			// A missing value is treated as empty. The icon is hidden for an empty message, so
			// recycled rows do not keep it.
			msgBoard = map.get("msgBoard") == null ? "" : map.get("msgBoard") + "";
			if (!"".equals(msgBoard) && msgBoard != null) {
				holder.editIcon.setVisibility(LinearLayout.VISIBLE);
			} else {
				holder.editIcon.setVisibility(LinearLayout.GONE);
			}
			holder.nameText.setText((arg0 + 1) + "、" + map.get("sumContent"));
			dataString = " 　<B>检查人</B>:   " + map.get("checkMan") + "<br><B>检查日期</B>:   " + map.get("checkDate") + "<br>";
			// Html.fromHtml renders the <B> and <br> tags; the map values are inserted as they
			// are.
			holder.noteText.setText(Html.fromHtml(dataString));
			return arg1;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Map map = dataList.get(position);
		Intent intent = new Intent(this, ProjectMgrSumDetailActivity.class);
		intent.putExtra("id", "" + map.get("id"));
		// Rows opened from this list always allow leaving a message.
		intent.putExtra("leaveMsgCando", "Y");
		// ValueMapHolder wraps the row map so it can travel as a Serializable extra.
		ValueMapHolder params = new ValueMapHolder();
		params.setValues(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("recordMap", params);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_news_refresh:
			// Refresh hides the selected badge, clears every filter and reloads from the first
			// page.
			if (selectedBadge != null)
				selectedBadge.hide();
			dataList.clear();
			selectedOrgId = "";
			projectNameQuery = "";
			projectManagerQuery = "";
			checkManQuery = "";
			queryDuring = "";
			setStart(0);
			loadProjects();
			return true;
		case R.id.menu_time:
			dataList.clear();
			selectedOrgId = "";
			projectNameQuery = "";
			projectManagerQuery = "";
			checkManQuery = "";
			// Same reset as refresh, except that the period is set to the current week.
			queryDuring = "week";// 本周
			setStart(0);
			loadProjects();
			return true;

		case R.id.menu_news_query:// 按条件查询
			// The text filters are cleared as soon as the dialog opens. Cancel restores the
			// previous filters, so the next load still uses them.
			final String prevProjectNameQuery = projectNameQuery;
			final String prevProjectManagerQuery = projectManagerQuery;
			final String prevCheckManQuery = checkManQuery;
			projectNameQuery = "";
			projectManagerQuery = "";
			checkManQuery = "";
			queryDialogBuilder = new AlertDialog.Builder(this);
			queryDialogBuilder.setTitle("按条件查询");
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogView = inflater.inflate(R.layout.pm2_projectmgrsum_query_dialog, null);
			queryDialogBuilder.setView(dialogView);
			// 项目名称
			final EditText projectNameInput = (EditText) dialogView.findViewById(R.id.editTextTDialog);
			// The name and manager inputs and four table rows are hidden, but confirm still reads
			// both inputs, so whatever they hold is sent as filters.
			projectNameInput.setVisibility(View.GONE);
			// 项目负责人
			final EditText projectManagerInput = (EditText) dialogView.findViewById(R.id.editTextManger);
			projectManagerInput.setVisibility(View.GONE);
			((TableRow) dialogView.findViewById(R.id.tabR1)).setVisibility(View.GONE);
			((TableRow) dialogView.findViewById(R.id.tabR2)).setVisibility(View.GONE);
			((TableRow) dialogView.findViewById(R.id.tabR3)).setVisibility(View.GONE);
			((TableRow) dialogView.findViewById(R.id.tabR4)).setVisibility(View.GONE);
			// 点击确定按钮后的处理
			queryDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirm keeps the org and period filters, resets paging and reloads with the
					// three texts from the dialog.
					projectNameQuery = projectNameInput.getText().toString();
					projectManagerQuery = projectManagerInput.getText().toString();
					EditText checkManInput = (EditText) dialogView.findViewById(R.id.editTextCheckMan);
					checkManQuery = checkManInput.getText().toString();
					dataList.clear();
					setStart(0);
					loadProjects();
					dialog.dismiss();
					queryDialogBuilder = null;
				}
			});
			// 点击取消按钮后的处理
			queryDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					projectNameQuery = prevProjectNameQuery;
					projectManagerQuery = prevProjectManagerQuery;
					checkManQuery = prevCheckManQuery;
					dialog.dismiss();
					queryDialogBuilder = null;
				}
			});
			// Back or a tap outside the dialog restores the filters the same way the cancel button
			// does.
			queryDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					projectNameQuery = prevProjectNameQuery;
					projectManagerQuery = prevProjectManagerQuery;
					checkManQuery = prevCheckManQuery;
					queryDialogBuilder = null;
				}
			});

			// 创建AlertDialog
			AlertDialog alertDialog = queryDialogBuilder.create();
			alertDialog.show(); // 显示对话框

			return true;
		case R.id.menu_new:// 新建记录
			onAddClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels requests in the local queue whose tag is this activity.
		requestQueue.cancelAll(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The local queue is stopped so it does no more work after the screen is gone.
		requestQueue.stop();
	}

	/**
	 * Set to true once the server grants permission, so later taps skip the request. After a
	 * denial it stays false, so each tap asks again.
	 */
	boolean canAdd = false;
	private void onAddClick() {
		if (canAdd) {
			Intent intent = new Intent(this, AddMgrSumActivity.class);
			startActivity(intent);
		} else {
			checkPermission();
		}
	}

	void checkPermission() {
		// Shows the dialog, then posts the permission name and reads canDo from the reply.
		// Boolean.parseBoolean accepts only "true" in any letter case, so any other value leaves
		// canAdd false and shows a toast.
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=checkPermission",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadingDialog.dismiss();
						Map map = JsonUtils2.jsonToMap(response);
						canAdd = Boolean.parseBoolean(map.get("canDo").toString());
						if (canAdd) {
							Intent intent = new Intent(ProjectMgrSumBaseActivity.this, AddMgrSumActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(ProjectMgrSumBaseActivity.this, "您没有权限", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("permission", "pm2ProjectMgrSumAdd");
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * 获取留言权限并判断权限
	 */
	void checkLeaveMessagePermission() {
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=checkLeaveMessagePermission",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {						
						Map map = JsonUtils2.jsonToMap(response);
						String success=""+map.get("success");
						String Msg=""+map.get("Msg");
						// String concatenation turns a missing field into "null", which counts as
						// false; for example "TRUE" gives true through Boolean.valueOf, and "yes"
						// gives false.
						Boolean s=success.equals("null")?false:Boolean.valueOf(success);
						if(s){
							// Stores the server's Msg for this activity to use later.
							leaveMessage=Msg;
						}else{
							Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("os", "android");
				return params;
			}
		};
		// Goes through the local queue, unlike checkPermission.
		requestQueue.add(request);
	}

	/**
	 * 初始化机构tabs
	 */
	void initOrgTabs() {
		// Builds one tab per organisation name. Each tab's tag holds its org id and badge, so a
		// single kind of click listener works for every tab without an index.
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		for (int i = 0; i < orgNames.length; i++) {
			LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pm2_branchpredictionrisk_org_item, null);
			TextView orgName = (TextView) view.findViewById(R.id.orgName);
			orgName.setText(orgNames[i]);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Map tag = (Map) arg0.getTag();
					selectedOrgId = (String) tag.get("orgId");
					// 查询条件
					projectNameQuery = "";
					projectManagerQuery = "";
					checkManQuery = "";
					queryDuring = "";
					// 改变badge状态
					for (BadgeView bv : orgBadges) {
						bv.hide();
					}
					selectedBadge = (BadgeView) tag.get("badge");
					selectedBadge.show();
					// 清空
					dataList.clear();
					setStart(0);
					loadProjects();
				}
			});
			LinearLayout orgLayout = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
			orgLayout.addView(view);
			BadgeView badge = new BadgeView(this, view);
			badge.setBadgePosition(2);
			badge.setText("Yes");
			badge.setTextColor(Color.WHITE);
			badge.setBadgeBackgroundColor(Color.RED);
			badge.setTextSize(8);
			orgBadges.add(badge);

			Map badgeMap = new HashMap();
			badgeMap.put("orgId", orgIds[i]);
			badgeMap.put("badge", badge);
			view.setTag(badgeMap);
		}
		orgScrollView.setVisibility(View.GONE);
		View empLayout = findViewById(R.id.empView);
		empLayout.setVisibility(View.GONE);
	}

	void loadProjects() {
		// The dialog is dismissed in both callbacks, so each load shows it once.
		loadingDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(
				Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=getProjectMgrSum",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Rows are appended and never replaced; callers that change filters clear
						// dataList before calling, and paging adds the next page after the current
						// rows.
						List<Map<String, Object>> projectList = JsonUtils2.jsonToMapList(response);                                      
						dataList.addAll(projectList);
						adapter.notifyDataSetChanged();
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure dataList keeps its rows, and the toast tells the user the
						// data could not be fetched.
						loadingDialog.dismiss();
						Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it sends the request, so the filter fields and start are
				// read at send time, not when loadProjects is called.
				Map<String, String> params = new HashMap<String, String>();
				// start and limit come from the base class paging state; start is 0 after any
				// filter reset.
				params.put("start", getStart() + "");
				params.put("limit", getLimit() + "");
				params.put("orgId", selectedOrgId);
				params.put("projectName", projectNameQuery);
				params.put("projectManager", projectManagerQuery);
				params.put("checkMan", checkManQuery);
				params.put("queryduring", queryDuring);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// This request sets the session cookie itself from AppConfig's token.
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				return headers;
			}
		};
		requestQueue.add(request);
	}
}
