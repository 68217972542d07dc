/*
 * Shows a two-level list for one record: construction-part groups loaded once in the background,
 * and each group's evaluation items loaded when that group is tapped. onCreate starts the group
 * load and a Volley permission request together, and both use one shared loading dialog field.
 * Tapping a group clears the shared children list, starts a child load and expands that group, and
 * only the newest child load applies its result. Tapping an item opens the detail screen with the
 * item id, the query flag and the three permission flags as they stand at that moment.
 */
package com.zt.pm2x.completionUptoStandard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试评估库
 */
@SuppressLint("RtlHardcoded")
public class ShowTestEvaluationStoreActivity extends BaseActivity {
	// 记录标识
	private String recordId,queryFlag;
	// 当前点击的组位置
	private int selectedGroupIndex;
	// 子项加载序号
	private int childLoadSeq;

	// 请求队列
	private RequestQueue requestQueue;
	// 加载对话框
	private LoadingDialog loadingDialog;

	private ExpandableListView expandableListView;
	private EvaluationListAdapter listAdapter;
	/**
	 * Shared with the adapter by reference; LoadGroupsTask clears and refills this same list
	 * instead of replacing it, so the adapter keeps seeing the current groups.
	 */
	private List<ConstructionPartGroup> groups = new ArrayList<ConstructionPartGroup>();
	/**
	 * One list reused for whichever group was tapped last; each tap clears it, and because only
	 * one group is expanded at a time, only that group's rows are drawn from it.
	 */
	private List<EvaluationItem> children = new ArrayList<EvaluationItem>();

	/**
	 * Starts at 0, so the first expansion collapses group 0 before expanding the tapped group;
	 * collapsing a group that is not expanded has no effect.
	 */
	private int expandedGroupIndex = 0;

	// 选择施工部位标识
	private String selectedConstructionPart = "";
	
	// 权限
	private boolean canApply = false; // 是否有权申请
	// true:有权,false:无权
	private boolean canFirstEvaluate = false; // 是否有权初次验评
	// true:有权,false:无权
	private boolean canSecondEvaluate = false; // 是否有权二次验评
	/**
	 * True while the permission request is outstanding; a request cancelled by onStop before
	 * either listener ran leaves it true.
	 */
	private boolean permissionsPending;
	// true:有权,false:无权

	public static ShowTestEvaluationStoreActivity instance = null;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pm2_list_expandview);

		// Static reference to the live activity; onDestroy clears it only while it still points at
		// this instance.
		instance = this;

		// 获得上个界面传过来的内容
		Intent intent = getIntent();
		recordId = intent.getStringExtra("id");
		queryFlag = intent.getStringExtra("queryFlg");
		
		// A missing or unknown queryFlg keeps the default title, but the same value is still sent
		// to both server queries and to the detail screen.
		if("projectOneself".equals(queryFlag) ){
			 this.setTitle("项目自评");
		}
		else if("companyFirst".equals(queryFlag)){
			 this.setTitle("竣工达标验评");
		}
		else if("companySecond".equals(queryFlag)){
			 this.setTitle("二次申请验评");
		}
				
		// 适配器
		listAdapter = new EvaluationListAdapter(this, groups);
		// 展开列表
		expandableListView = (ExpandableListView) findViewById(R.id.listExpandView);
		// 设置适配器
		expandableListView.setAdapter(listAdapter);

		loadingDialog = new LoadingDialog(this);
		// 请求队列
		requestQueue = Volley.newRequestQueue(this);

		// General data
		loadingDialog.show();
		// Runs alongside the permission request started at the end of onCreate; whichever finishes
		// first dismisses the shared dialog.
		new LoadGroupsTask().execute(new String[] { recordId });

		// 把事件处理程序添加到群组结点
		expandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
				// LoadChildrenTask reads this field when it finishes, not when it starts. If
				// another group is tapped first, the earlier result is ignored.
				selectedGroupIndex = groupPosition;
				if (expandableListView.isGroupExpanded(groupPosition)) { // 如果已经展开了就合并起来
					expandableListView.collapseGroup(groupPosition);
				} else {

					// 获得数据
					selectedConstructionPart = groups.get(groupPosition).getId();
					children.clear();
					// Dismisses the previous dialog before replacing the field; a pending permission
					// callback dismisses this new dialog rather than the one it showed.
					loadingDialog.dismiss();
					loadingDialog = new LoadingDialog(ShowTestEvaluationStoreActivity.this);
					loadingDialog.show();
					// The task takes its sequence number when it is constructed here on the UI
					// thread, which marks any earlier child load as stale.
					new LoadChildrenTask()
							.execute(new String[] { recordId,selectedConstructionPart });

					// 绑定数据
					groups.get(selectedGroupIndex).setItems(children);
					listAdapter.notifyDataSetChanged();

					// 限制一次只能展开一个
					expandableListView.collapseGroup(expandedGroupIndex);
					expandableListView.expandGroup(selectedGroupIndex, true);
					expandedGroupIndex = selectedGroupIndex;

				}
				// Returning true stops the list from toggling on its own, so this handler does all
				// expanding and collapsing.
				return true;
			}
		});

		// 添加子项目展开事件
		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			/*
			 * groupPosition - 目前被点击的组 childPosition - 目前被点击的孩子 id - 目前被点击子布局的行ID
			 */
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// 获取子项目数据
				EvaluationItem parentItem = groups.get(groupPosition).getItems().get(childPosition);
				// Items with an empty or null id are ignored, but the click is still reported as
				// handled.
				if (!"".equals(parentItem.getId()) && null != parentItem.getId()) {
					Intent intent = new Intent(ShowTestEvaluationStoreActivity.this,ShowGroupChildDetailActivity.class);
					// 传递数据
					intent.putExtra("id", parentItem.getId());
					intent.putExtra("queryFlg",queryFlag);
					// The flags are copied at tap time; before the permission request answers, or
					// after it fails, all three are sent as false.
					intent.putExtra("permApplyCando",canApply);
					intent.putExtra("permEvaluateFirstCando",canFirstEvaluate);
					intent.putExtra("permEvaluateSecondCando",canSecondEvaluate);
					
					startActivity(intent);
				}

				return true;
			}
		});
		
		// 重新加载权限集合
		loadPermissions();
	}

	// 获取权限
	void loadPermissions() {
		permissionsPending = true;
		loadingDialog.show();
		// A Volley POST whose getParams override below sends only the record id.
		LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(
				Method.POST, AppConfig.getServerUrl()
						+ "/padPm2X.do?method=getUserCompletionUptoPermissionX",
				new Listener<String>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(String response) {
						Map<String, Object> statusMap = JsonUtils2.jsonToMap(response);
						
						// Each flag becomes true only if the value's text is "true", ignoring
						// case; a missing key concatenates to "null", which parses as false.
						canApply = Boolean.parseBoolean(statusMap.get("permApplyCando") + "");
						canFirstEvaluate = Boolean.parseBoolean(statusMap.get("permEvaluateFirstCando") + "");
						canSecondEvaluate = Boolean.parseBoolean(statusMap.get("permEvaluateSecondCando") + "");
						permissionsPending = false;
						loadingDialog.dismiss();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// On error the flags keep their earlier values (false on the first load),
						// and since pending is cleared, onRestart will not retry.
						permissionsPending = false;
						loadingDialog.dismiss();

						Toast toast = Toast.makeText(getApplicationContext(),
								"获取数据出错！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}

				}) {
			// 请求参数
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", recordId);
				return params;
			}
		};
		// Tagged with the activity so that onStop's cancelAll(this) drops it; a cancelled Volley
		// request calls neither listener, which is why permissionsPending then stays true.
		stringRequest.setTag(this);
		requestQueue.add(stringRequest);
	}

	/**
	 * Caches a child row's views in the row's tag, so recycled rows skip findViewById.
	 */
	class ChildViewHolder {
		TextView label;// 标准节点
		TextView content;// 条款节点
		ImageView detailIcon; // 明细图标
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pm2_helpsave_menu, menu);

		// 帮助图标不显示
		menu.findItem(R.id.menu_top_menuhelp).setVisible(false);
		// 保存图标不显示
		menu.findItem(R.id.menu_top_menusave).setVisible(false);

		ServerRequestHelper helper = new ServerRequestHelper();

		// Any exception from the helper is only logged, and the menu is still created.
		try {
			helper.showOptionalIcons(menu, true);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reads the activity's groups list by reference; a group's child count is 0 until its items
	 * are set by the first tap on it.
	 */
	class EvaluationListAdapter extends BaseExpandableListAdapter {
		private List<ConstructionPartGroup> groups;
		private Context context;

		public EvaluationListAdapter(Context context,
				List<ConstructionPartGroup> groups) {
			super();
			this.groups = groups;
			this.context = context;
		}

		// 二级目录项
		// 获取指定组位置、指定子项组位置上的子项数据
		@Override
		public Object getChild(int arg0, int arg1) {

			// Valid only for groups whose items are set; the zero child count for the other groups
			// keeps the list from asking for them.
			return groups.get(arg0).getItems().get(arg1);
		}

		@Override
		public long getChildId(int arg0, int arg1) {

			// Child and group ids are plain positions, consistent with hasStableIds returning
			// false.
			return arg1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// 获取指定组位置、指定子项组位置上的子项数据
			EvaluationItem item = groups.get(groupPosition)
					.getItems().get(childPosition);
			ChildViewHolder holder = null;
			// Layout weights 3 for the label and 1 for the content are applied once per inflated
			// row, and recycled rows keep them.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.pm2_listchild_listview_item, null);
				holder = new ChildViewHolder();

				// 名称
				holder.label = (TextView) convertView
						.findViewById(R.id.fieldLabel);
				LinearLayout.LayoutParams paramLabel = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 3);
				holder.label.setLayoutParams(paramLabel);
		
				// 内容
				holder.content = (TextView) convertView
						.findViewById(R.id.fieldContent);
				LinearLayout.LayoutParams paramValue = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1);
				holder.content.setLayoutParams(paramValue);
				
				// 图标
				holder.detailIcon = (ImageView) convertView
						.findViewById(R.id.imgDetail);
				holder.detailIcon.setVisibility(View.VISIBLE);

				convertView.setTag(holder);

			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			// Text and gravity are set on every bind because a recycled row may still hold another
			// item's values.
			holder.label.setText(item.getStandardNode());
			holder.label.setGravity(Gravity.LEFT);

			// 内容
			holder.content.setText(item.getProvisionNodes());
			holder.content.setGravity(Gravity.LEFT);

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<EvaluationItem> item = groups.get(groupPosition).getItems();

			return item == null ? 0 : item.size();
		}

		// 一级目录项
		@Override
		public View getGroupView(int arg0, boolean arg1, View arg2,
				ViewGroup arg3) {
			// A new view is inflated on every call; the recycled view argument is not used.
			View view = View.inflate(context,
					R.layout.pm2_expand_listviewitem_layout, null);
			TextView label = (TextView) view
					.findViewById(R.id.textViewListItemName);
			TextView value = (TextView) view
					.findViewById(R.id.textViewListItemVal);
			ImageView icon = (ImageView) view
					.findViewById(R.id.imageviewRightEnd);

			ConstructionPartGroup item = groups.get(arg0);
			label.setText(item.getConstructionPart());
			label.setTextColor(Color.BLACK);
			label.setTextSize(20);
			label.setGravity(Gravity.LEFT);
			// valueOf("END") yields TruncateAt.END.
			label.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			value.setText(item.getId());
			// arg1 is whether the group is expanded, and it picks the down-arrow or the plain
			// arrow icon.
			if (arg1)
				icon.setImageResource(R.drawable.open_detail_btn_down_normal);
			else
				icon.setImageResource(R.drawable.open_detail_btn_normal);

			return view;
		}

		@Override
		public Object getGroup(int arg0) {
			return groups.get(arg0);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int arg0) {
			return arg0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	/**
	 * Runs loadGroupItems off the UI thread; a caught JSON, parse or IO exception becomes a null
	 * result, which is handled the same as an empty list.
	 */
	class LoadGroupsTask extends AsyncTask<String, Integer, List> {

		@Override
		protected List doInBackground(String... params) {
			try {
				return loadGroupItems(params[0]);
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

			// On no groups, shows a notice whose only button closes it and also finishes the
			// activity.
			if (result == null || result.isEmpty()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTestEvaluationStoreActivity.this);
				builder.setTitle("提示");
				LayoutInflater inflater = LayoutInflater
						.from(ShowTestEvaluationStoreActivity.this);
				View layout = inflater.inflate(
						R.layout.dialog_query_addressbook, null);

				builder.setView(layout);
				builder.setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								finish();
							}
						});

				builder.create().show();
			} else {
				// 更新 listview
				groups.clear();
				groups.addAll(result);
				listAdapter.notifyDataSetChanged();

			}
			super.onPostExecute(result);
		}

	}

	class LoadChildrenTask extends AsyncTask<String, Integer, List> {
		/**
		 * Each task takes the next number when constructed. Example: tapping A starts task 1 and
		 * tapping B starts task 2; if task 1 finishes later, 1 != 2, so it returns without
		 * touching the dialog or the children.
		 */
		private final int loadSeq = ++childLoadSeq;

		@Override
		protected List doInBackground(String... params) {
			try {
				return loadChildItems(params[0], params[1]);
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
			if (loadSeq != childLoadSeq) {
				return;
			}
			// Only the newest task reaches this point, so the dialog dismissed here is the one
			// shown for this load.
			loadingDialog.dismiss();

			// An empty or failed child load finishes the whole activity when the notice is closed,
			// not just this group.
			if (result == null || result.isEmpty()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowTestEvaluationStoreActivity.this);
				builder.setTitle("提示");
				LayoutInflater inflater = LayoutInflater
						.from(ShowTestEvaluationStoreActivity.this);
				View layout = inflater.inflate(
						R.layout.dialog_query_addressbook, null);

				builder.setView(layout);
				builder.setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								finish();
							}
						});

				builder.create().show();
			} else {
				// Appends to the list that was cleared on the click; results of superseded loads
				// are ignored above.
				children.addAll(result);

				// Since only the newest task gets here, selectedGroupIndex still names the group
				// tapped for this load; tapping that open group in the meantime only collapses it,
				// and this re-expands it.
				groups.get(selectedGroupIndex).setItems(children);
				listAdapter.notifyDataSetChanged();

				// 限制一次只能展开一个
				expandableListView.collapseGroup(expandedGroupIndex);
				expandableListView.expandGroup(selectedGroupIndex, true);
				expandedGroupIndex = selectedGroupIndex;

			}

			super.onPostExecute(result);
		}
	}

	// 获取施工部位
	public List loadGroupItems(String parentId) throws JSONException,
			ParseException, IOException {

		// Runs on the background thread. Exceptions from postForm are only logged, and parsing
		// continues with whatever postResult holds; only the exact text failure counts as no data
		// and gives an empty list.
		List list = new ArrayList();
		list.clear();

		Map<String, String> params = new HashMap<String, String>();
		String postResult = "";
		ServerRequestHelper helper = new ServerRequestHelper();

		params.put("os", "android");
		params.put("parentId", parentId);
		params.put("queryFlg", queryFlag);
		
		try {
			postResult = helper.postForm(AppConfig.getServerUrl()+ "/padPm2X.do?method=getGroupTestEvaluationStoreX", params, AppConfig.getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (!postResult.equals("failure")) {

			// Each element must be an object with the keys constructionPart and id; one missing
			// key throws JSONException, and the whole list is lost.
			JSONArray jsonArray = new JSONArray(postResult);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);

				ConstructionPartGroup item = new ConstructionPartGroup();

				item.setConstructionPart(object.getString("constructionPart"));
				item.setId(object.getString("id"));
				list.add(item);
			}

		}

		return list;

	}

	// 获取施工部位明细
	public List loadChildItems(String parentId, String constructionPart)
			throws JSONException, ParseException, IOException {

		// Sends the record id, the group id as constructionPart, and the query flag, and follows
		// the same failure handling as loadGroupItems.
		List list = new ArrayList();
		list.clear();

		Map<String, String> params = new HashMap<String, String>();
		String postResult = "";
		ServerRequestHelper helper = new ServerRequestHelper();

		params.put("os", "android");
		params.put("parentId", parentId);
		params.put("constructionPart", constructionPart);
		params.put("queryFlg", queryFlag);
		
		try {
			postResult = helper.postForm(AppConfig.getServerUrl()+ "/padPm2X.do?method=getChildTestEvaluationStoreX", params, AppConfig.getToken());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (!postResult.equals("failure")) {

			JSONArray jsonArray = new JSONArray(postResult);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);

				EvaluationItem item = new EvaluationItem();

				item.setId(object.getString("id"));
				item.setParentId(object.getString("parentId"));
				item.setSortNum(object.getInt("sortNum"));

				item.setConstructionPart(object.getString("constructionPart"));
				item.setStandardNode(object.getString("standardNode"));
				item.setProvisionNodes(object.getString("provisionNodes"));
				item.setResponsiblePerson(object.getString("responsiblePerson"));
				item.setProposedStandard(object.getString("proposedStandard"));
				item.setEvaluationByOneself(object.getString("evaluationByOneself"));
				item.setEvaluationByCompany(object.getString("evaluationByCompany"));
				item.setSecondByCompany(object.getString("secondByCompany"));
				item.setSecondCheckFlg(object.getString("secondCheckFlg"));

				item.setSceneCarryoutPhotoOne(object.getString("sceneCarryoutPhotoOne"));
				item.setScenePhotoOneFlg(object.getString("scenePhotoOneFlg"));
				item.setScenePhotoOneName(object.getString("scenePhotoOneName"));

				list.add(item);

			}

		}

		return list;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases app resources through App before finishing, the same as the home button;
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.getInstance().releaseResources();
			
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home: // 导航图标
			App.getInstance().releaseResources();
			
			finish();
			return true;

		// Help and save are hidden in onCreateOptionsMenu; selecting them only consumes the event.
		case R.id.menu_top_menuhelp: // 帮助
			return true;

		case R.id.menu_top_menusave: // 保存
			return true;

		}
		
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Cancels only requests tagged with this activity, which is the permission request; running
	 * AsyncTask loads keep going.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (requestQueue != null) {
			requestQueue.cancelAll(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After a restart the request is sent again with the same record id, and the flags stay
		// false until it answers.
		if (permissionsPending) {
			loadPermissions();
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
