/*
 * Shows a paged list of projects fetched from the server. The list is filtered by an organisation
 * chosen from a row of tabs, and by name, manager and status entered in a query dialog.
 * loadProjects reads the filter fields when Volley asks the request for its POST parameters, so
 * each filter change clears projects, resets start to 0 and calls loadProjects. Responses are
 * appended to the projects list, which the adapter shares. Status levels are fetched once during
 * setup, and without them the query dialog does not open. Tapping a row opens a detail screen with
 * that row's data.
 */
package com.zt.pm2.PMBasicProjectInfo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.evtatro.data.ValueMapHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class PMBasicProjectInfoActivity extends PullToRefreshListActivity {

	private HorizontalScrollView orgScrollView;
	private RequestQueue requestQueue;
	private List<Map<String, Object>> projects;
	private ProjectListAdapter listAdapter;
	private LoadingDialog loadingDialog;
	private String[] orgNames;
	private String[] orgIds;
	/**
	 * Parallel arrays filled by loadStatusLevels, each starting with an empty entry. statusLevels
	 * holds the spinner labels and statusLevelVals the values sent, matched by index. Both stay
	 * null if that load fails.
	 */
	private String[] statusLevelVals = null;
	private String[] statusLevels = null;
	/**
	 * Sent as-is as the orgId parameter; the refresh action resets it to empty.
	 */
	private String selectedOrgId = "";
	private AlertDialog.Builder queryDialogBuilder = null;
	private String projectNameFilter = "";
	private String projectManagerFilter = "";
	private String statusLevelFilter = "";
	/**
	 * True from the moment a request is queued until its response or error arrives. A request
	 * cancelled in onStop delivers neither, so the flag stays true and onRestart reloads.
	 */
	private boolean loadPending = false;
	// 角标
	BadgeView badge;
	/**
	 * One badge per org tab, in tab order; the clicked tab's badge is also kept in badge so
	 * refresh can hide it.
	 */
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_branchpredictionrisk_classifyquery_projectlist);
		projects = new ArrayList<Map<String, Object>>();
		setupViews();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.template_menu, menu);
		final ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// Failures here are only logged, so the menu is still inflated and returned.
			helper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		super.onListItemClick(l, v, position, id);
				// position indexes projects directly, the same list the adapter displays.
				Map<String, Object> map = this.projects.get(position);
				Intent intent = new Intent(this, ProjecInfotDetailActivity.class);


				// The id travels as a string extra alongside the full row map below.
				intent.putExtra("id", "" + map.get("id"));
				
				
				// The whole row map is wrapped in ValueMapHolder so it can travel in the Bundle as
				// a Serializable.
				ValueMapHolder p = new ValueMapHolder();
				p.setValues(map); 
				Bundle bundle = new Bundle();  
				bundle.putSerializable("recordMap", p);  
				intent.putExtras(bundle);
				startActivity(intent);
			
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		// Refresh drops every filter, including the selected organisation, and reloads from offset
		// 0.
		if (id == R.id.menu_news_refresh) {//刷新按钮
			if (badge != null) {
				badge.hide();
			}
			this.projects.clear();
			selectedOrgId = "";
			projectNameFilter = "";
			projectManagerFilter = "";
			statusLevelFilter = "";
			setStart(0);
			loadProjects();
			return true;
		}else if ((id == R.id.menu_news_query)) {
			// 查询按钮
			if (this.statusLevels == null || this.statusLevels.length == 0) {
				// statusLevels is null or empty when loadStatusLevels failed, so in that case the
				// menu item does nothing.
				return true;
			}
			// Opening the dialog resets the text and status filters but keeps the selected
			// organisation. Cancel restores them, so the next page still uses them.
			final String prevProjectNameFilter = projectNameFilter;
			final String prevProjectManagerFilter = projectManagerFilter;
			final String prevStatusLevelFilter = statusLevelFilter;
			projectNameFilter = "";
			projectManagerFilter = "";
			statusLevelFilter = "";
			queryDialogBuilder = new AlertDialog.Builder(this);
			queryDialogBuilder.setTitle("按条件查询");
			// 将布局文件转换成View对象
			LayoutInflater inflater = LayoutInflater.from(this);
			final View dialogView = inflater.inflate(R.layout.pm2_pmbasicprojectinfo_query_dialog, null);
			
			// 加载Spinner状态显示数据
			Spinner statusLevelSpinner = (Spinner) dialogView.findViewById(R.id.statusLevelSpinner);
			// Spinner labels come from statusLevels; StatusLevelSelectListener maps the chosen
			// position back into statusLevelVals.
			ArrayAdapter statusAdapter2 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statusLevels);
			statusLevelSpinner.setAdapter(statusAdapter2);
			statusLevelSpinner.setOnItemSelectedListener(new StatusLevelSelectListener());

			queryDialogBuilder.setView(dialogView);
			queryDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// 获取EditText的文本
					EditText projectName = (EditText) dialogView.findViewById(R.id.editTextTDialog);
					// Text filters are read only when the user confirms; the status filter was
					// already set by the spinner listener.
					projectNameFilter = projectName.getText().toString();
					EditText projectManager = (EditText) dialogView.findViewById(R.id.editTextManger);
					projectManagerFilter = projectManager.getText().toString();
					// A new query starts from an empty list at offset 0, so earlier rows are not
					// mixed with the filtered ones.
					PMBasicProjectInfoActivity.this.projects.clear();
					PMBasicProjectInfoActivity.this.setStart(0);
					loadProjects();
					dialog.dismiss();
					queryDialogBuilder = null;
				}
			});

			queryDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// cancel() rather than dismiss(), so the OnCancelListener runs and restores
					// the earlier filters.
					dialog.cancel();
				}
			});
			queryDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(final DialogInterface dialog) {
					projectNameFilter = prevProjectNameFilter;
					projectManagerFilter = prevProjectManagerFilter;
					statusLevelFilter = prevStatusLevelFilter;
					queryDialogBuilder = null;
				}
			});
			queryDialogBuilder.create().show();
			return true;
		} else {

			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 这里传入的声明周期所在的activity的实例，表示仅仅cancle调
		// 由此activity发起的请求。其他的请求，我们让其逍遥自在地运行
		this.requestQueue.cancelAll(this);
		// Cancelled requests deliver neither response nor error, so no callback would hide the
		// loading dialog, and loadPending stays true for onRestart.
		this.loadingDialog.dismiss();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Reissues the load that onStop interrupted with the current start and filters; its rows
		// are appended to whatever projects already holds.
		if (loadPending) {
			loadProjects();
		}
	}

	void setupViews() {
		listView = getListView();
		listView.setOnScrollListener(this);
		Resources resource = getResources();
		// orgNames and orgIds are paired by index, so orgIds needs at least as many entries as
		// orgNames.
		orgNames = resource.getStringArray(R.array.orgName);
		orgIds = resource.getStringArray(R.array.orgId);
		buildOrgTabs();

		// The dialog, queue and adapter must exist before the first loadProjects, which uses all
		// three.
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		listAdapter = new ProjectListAdapter(this.projects, this);
		this.setListAdapter(listAdapter);
		loadProjects();
		// Each size change issues another request with the current start and filters, appending
		// its rows to projects without clearing it.
		this.setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(final int screenWidth, final int screenHeight) {
				loadProjects();
			}
		});

		// Runs after the first list request is queued. It is a direct call, and its result decides
		// whether the query dialog can open.
		loadStatusLevels();
	}

	void buildOrgTabs() {
		// pm2_branchpredictionrisk_org_item
		orgScrollView = (HorizontalScrollView) this.findViewById(R.id.orgScrollView);
		for (int x = 0; x < orgNames.length; x++) {
			LinearLayout orgView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pm2_branchpredictionrisk_org_item, null);
			TextView textView = (TextView) orgView.findViewById(R.id.orgName);
			textView.setText(orgNames[x]);

			orgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					@SuppressWarnings("unchecked")
					Map<String, Object> tag = (Map<String, Object>) v.getTag();
					// The tag, set on the view after this listener is attached, supplies the org
					// id and this tab's badge; the listener runs only later, on a click.
					selectedOrgId = (String) tag.get("orgId");
					projectNameFilter = "";
					projectManagerFilter = "";
					statusLevelFilter = "";
					// Hide every badge, then show only the tapped one, so a single tab is marked.
					for (BadgeView badgeTemp : orgBadges) {
						badgeTemp.hide();
					}
					badge = (BadgeView) tag.get("badge");
					badge.show();
					projects.clear();
					setStart(0);
					loadProjects();
				}
			});
			LinearLayout orgTabs = (LinearLayout) orgScrollView.findViewById(R.id.orgView);
			orgTabs.addView(orgView);

			// Attached to this tab view; it is reached later both through orgBadges and through
			// the tab's tag.
			BadgeView button6 = new BadgeView(this, orgView);
			button6.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			button6.setText("Yes");
			button6.setTextColor(Color.WHITE);
			button6.setBadgeBackgroundColor(Color.RED);
			button6.setTextSize(8);
			orgBadges.add(button6);

			Map<String, Object> tag = new HashMap<String, Object>();
			tag.put("orgId", orgIds[x]);
			tag.put("badge", button6);
			orgView.setTag(tag);
		}

	}

	// 加载行数据
	void loadProjects() {
		//将进度条显示
		this.loadingDialog.show();
		loadPending = true;
		// 用Volley向服务器发出请求
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
				+ "/padPm.do?method=getPM2ProjectList", new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				loadPending = false;
				// 如果有返回数据，则将数据显示到列表上
				List<Map<String, Object>> data = JsonUtils2.jsonToMapList(response);
				
				// addAll appends to the same list object the adapter holds, so
				// notifyDataSetChanged is enough to show the new rows below any earlier page.
				projects.addAll(data);
				// 通知列表，发生数据更新，列表需要自行更新
				listAdapter.notifyDataSetChanged();
				// 将进度条隐藏
				loadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(final VolleyError error) {
				loadPending = false;
				loadingDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);

				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", "" + PMBasicProjectInfoActivity.this.getStart());
				params.put("limit", "" + PMBasicProjectInfoActivity.this.getLimit());
				params.put("orgId", selectedOrgId);
				params.put("projectName", projectNameFilter);
				params.put("projectManager", projectManagerFilter);
				params.put("statusLevel", statusLevelFilter);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				// The session id is the token from AppConfig, sent as a JSESSIONID cookie.
				headers.put("Cookie", "JSESSIONID=" + AppConfig.getToken());
				
				return headers;
			}
		};

		// This tag is what cancelAll(this) in onStop matches.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}
	/**
	 * Caches a row's two text views in the recycled view's tag.
	 */
	class ProjectItemHolder {
		TextView titleView;
		TextView noteView;
	}
	// 列表组件的适配器
	class ProjectListAdapter extends BaseAdapter {
		private List projects;
		private Context context;

		/**
		 * Keeps the caller's list reference, not a copy, so rows added to the activity's projects
		 * appear after notifyDataSetChanged.
		 */
		public ProjectListAdapter(List projects, Context context) {
			this.projects = projects;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.projects.size();
		}

		@Override
		public Object getItem(int position) {
			return this.projects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 给列表组件填充行布局
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String, Object> projectMap = (Map<String, Object>) this.projects.get(position);
			ProjectItemHolder listItemHolder;
			if (convertView == null) {
				convertView = View.inflate(this.context, R.layout.pm2_branchpredictionrisk_classifyquery_projectlist_item, null);
				listItemHolder = new ProjectItemHolder();
				listItemHolder.titleView = (TextView) convertView.findViewById(R.id.textViewMainListItem);
				listItemHolder.titleView.setSingleLine(true);
				listItemHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
				listItemHolder.noteView = (TextView) convertView.findViewById(R.id.textViewNoteItem);
				convertView.setTag(listItemHolder);
			} else {
				listItemHolder = (ProjectItemHolder) convertView.getTag();
			}

			// Numbers rows from 1: position + 1 is added before string concatenation, so position
			// 0 with projectName "A" gives "1、A".
			listItemHolder.titleView.setText(position + 1 + "、" + projectMap.get("projectName"));
			String summaryText = " 　<B>组织</B>:" + projectMap.get("orgName") + " 　　<B>项目经理</B>:" + projectMap.get("projectManager")
					+ "<br>";
			// Html.fromHtml turns the <B> tags into bold styled labels.
			listItemHolder.noteView.setText(Html.fromHtml(summaryText));

			return convertView;
		}
	}

	// 状态选择下拉框
	private class StatusLevelSelectListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			String temp = parent.getItemAtPosition(pos).toString();
			// Picking the empty first entry clears statusLevelFilter.
			if ("".equals(temp) || temp == null) {
				statusLevelFilter = "";
			} else {
				// Both arrays start with "", so the label at pos matches statusLevelVals[pos]. For
				// example, a server array [{statusLevelVal: 2, statusLevel: "B"}] gives labels
				// ["", "B"] and values ["", "2"], so choosing pos 1 sets the filter to "2".
				statusLevelFilter = statusLevelVals[pos];
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	void loadStatusLevels() {

		List<String> levelVals = null;
		List<String> levels = null;
		String message = "";
		ServerRequestHelper helper = new ServerRequestHelper();
		HashMap<String, String> param = new HashMap<String, String>();
		try {
			// Blocks until the server answers. The literal "failure" marks an unsuccessful call,
			// and both arrays then stay null.
			message = helper.postForm(AppConfig.getServerUrl() + "/padPm.do?method=getProjectStatusLevel", 
					param, AppConfig.getToken());

			if (!message.equals("failure")) {
				try {
					JSONArray jArray = new JSONArray(message);
					levelVals = new ArrayList<String>();
					levels = new ArrayList<String>();
					// The empty leading entry gives the spinner a no-filter choice at position 0.
					levelVals.add("");
					levels.add("");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = (JSONObject) jArray.get(i);
						levelVals.add("" + obj.get("statusLevelVal"));
						levels.add(obj.getString("statusLevel"));
					}
					// The arrays are assigned only after the whole JSON array is parsed; a
					// JSONException partway through leaves them as they were.
					statusLevelVals = levelVals.toArray(new String[levelVals.size()]);
					statusLevels = levels.toArray(new String[levels.size()]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

}
