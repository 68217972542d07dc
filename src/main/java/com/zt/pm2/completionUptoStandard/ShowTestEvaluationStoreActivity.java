/*
 * Shows an evaluation store as an expandable list: a background task fetches the groups for the
 * store id from the intent, and clicking a group clears the shared child list, starts another
 * background fetch for that group and expands it at once. When rows arrive, the task attaches its
 * own copy to the group it recorded and re-expands that group if it is still the latest click. A
 * Volley request loads three permission flags alongside, and these go with the query flag to the
 * detail screen that a child click opens. An empty or failed load shows a dialog whose close
 * button finishes the activity.
 */
package com.zt.pm2.completionUptoStandard;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 检测评估库的分组/子项展开列表
 */
@SuppressLint("RtlHardcoded")
public class ShowTestEvaluationStoreActivity extends BaseActivity {

	/**
	 * Replaced by a new LoadingDialog on every group expand, after the previous one is dismissed,
	 * so each later dismiss() closes only the most recently created dialog.
	 */
	private LoadingDialog progressDialog;
	private StoreListAdapter adapter;
	private ExpandableListView listView;
	/**
	 * One list shared by every expanding group. The group click clears it and hands this same
	 * reference to the group until ChildLoadTask attaches a list of that load's own rows.
	 */
	private List<EvaluationStoreNode> children = new ArrayList<EvaluationStoreNode>();
	private List<EvaluationStoreGroup> groups = new ArrayList<EvaluationStoreGroup>();
	/**
	 * Collapsed just before each expand by click, so opening a group closes the one opened before;
	 * collapsing by click does not update it.
	 */
	private int lastExpandedGroup = 0;
	/**
	 * Set on each group click. Each ChildLoadTask records it when created, so results attach to
	 * the group that started the load.
	 */
	private int groupIndex;

	/**
	 * Holds the clicked group's id, not its label; ChildLoadTask passes it to getChildItems, which
	 * sends it in the constructionPart form field.
	 */
	private String selectedPart = "";
	private String storeId;
	private RequestQueue requestQueue;
	private String queryFlag; //查询标识
	private boolean canApply; //是否有申请验收权限
	private boolean canEvaluateFirst; //是否有首次验评权限
	/**
	 * Set to the newest instance in onCreate; cleared in onDestroy while it still refers to it.
	 */
	public static ShowTestEvaluationStoreActivity instance;



	class StoreListAdapter extends BaseExpandableListAdapter {
		/**
		 * The same list object as the activity's groups field; GroupLoadTask refills it in place
		 * rather than replacing it, which keeps this reference valid.
		 */
		private List<EvaluationStoreGroup> groups;
		private Context context;

		public StoreListAdapter(Context context, List<EvaluationStoreGroup> groups) {
			this.groups = groups;
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which is why hasStableIds reports false below.
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// A group has null children until it is first clicked, so null counts as zero rows and
			// the view never asks getChild for them.
			List<EvaluationStoreNode> child = groups.get(groupPosition).getChildren();
			return child == null ? 0 : child.size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {
			EvaluationStoreNode child = groups.get(
					groupPosition).getChildren().get(childPosition);
			ChildViewHolder holder;
			// Layout params and the visible detail icon are set only when a row is first inflated;
			// recycled rows keep them, so only text and gravity are reset below.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pm2_listchild_listview_item,
						null);
				holder = new ChildViewHolder();
				holder.labelView = (TextView) convertView.findViewById(R.id.fieldLabel);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 3.0f);
				holder.labelView.setLayoutParams(params);
				holder.contentView = (TextView) convertView.findViewById(R.id.fieldContent);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
				holder.contentView.setLayoutParams(params1);
				holder.detailIcon = (ImageView) convertView.findViewById(R.id.imgDetail);
				holder.detailIcon.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			// Set on every call, because convertView may be a recycled row that last showed
			// another node.
			holder.labelView.setText(child.getStandardNode());
			holder.labelView.setGravity(Gravity.LEFT);
			holder.contentView.setText(child.getProvisionNodes());
			holder.contentView.setGravity(Gravity.LEFT);
			return convertView;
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
			// A fresh view is inflated on every call and convertView is ignored, so nothing from
			// an earlier group carries over.
			convertView = View.inflate(context, R.layout.pm2_expand_listviewitem_layout,
					null);
			TextView txtName = (TextView) convertView.findViewById(R.id.textViewListItemName);
			TextView txtValue = (TextView) convertView.findViewById(R.id.textViewListItemVal);
			ImageView img = (ImageView) convertView.findViewById(R.id.imageviewRightEnd);
			EvaluationStoreGroup group = groups.get(groupPosition);
			txtName.setText(group.getConstructionPart());
			txtName.setTextColor(Color.BLACK);
			txtName.setTextSize(20.0f);
			txtName.setGravity(Gravity.LEFT);
			// valueOf("END") yields TruncateAt.END, cutting long labels with an ellipsis at the
			// end.
			txtName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			txtValue.setText(group.getId());
			// The arrow image follows the expanded state the list passes in, so it flips whenever
			// collapseGroup or expandGroup runs.
			if (isExpanded) {
				img.setImageResource( R.drawable.open_detail_btn_down_normal);
			} else {
				img.setImageResource( R.drawable.open_detail_btn_normal);
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Must stay true: the list only reports clicks on selectable children, and without
			// them the detail screen could not be opened.
			return true;
		}
	}

	// ExpandableListView中子list的view
	class ChildViewHolder {
		TextView labelView;
		TextView contentView;
		ImageView detailIcon;
	}

	class GroupLoadTask extends AsyncTask<String, Integer, List> {

		@Override
		protected List doInBackground(String... params) {
			List retList = null;
			try {
				// Any JSON, parse or IO error leaves retList null, which onPostExecute handles
				// like an empty result.
				retList = getGroupItems( params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return retList;
		}

		@SuppressLint("InflateParams")
		@Override
		protected void onPostExecute(List result) {
			// onCreate and loadPermissions show this same dialog, so whichever of this task and
			// the permission response finishes first closes it for both.
			progressDialog.dismiss();
			// Example: a failed request makes getGroupItems parse an empty string, new JSONArray
			// throws JSONException, the result is null and the dialog below opens.
			if (result != null && !result.isEmpty()) {
				// clear and addAll keep the adapter's list reference instead of swapping in a new
				// list.
				groups.clear();
				groups.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTestEvaluationStoreActivity.this);
				builder.setTitle("提示");
				LayoutInflater inflater = LayoutInflater.from(ShowTestEvaluationStoreActivity.this);
				View contactsDialogView = inflater.inflate(
						R.layout.dialog_query_addressbook, null);
				builder.setView(contactsDialogView);
				builder.setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								// Closing the dialog ends the screen; there is no retry path.
								ShowTestEvaluationStoreActivity.this.finish();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			super.onPostExecute(result);
		}

	}

	class ChildLoadTask extends AsyncTask<String, Integer, List> {
		private final int position = groupIndex;

		@Override
		protected List doInBackground(String... params) {
			List retList = null;
			try {
				// params[0] is the store id and params[1] the clicked group's id, in the order the
				// group click passes them to execute.
				retList = getChildItems( params[0], params[1]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return retList;
		}

		@SuppressLint("InflateParams")
		@Override
		protected void onPostExecute(List result) {
			progressDialog.dismiss();
			if (result != null && !result.isEmpty()) {
				// Each load gets a list of its own rows.
				List<EvaluationStoreNode> loaded = new ArrayList<EvaluationStoreNode>(result);
				// position was recorded when the task was created.
				groups.get(position).setChildren(loaded);
				adapter.notifyDataSetChanged();
				// Repeats the collapse/expand the click already did, so the group shows its rows
				// once they have loaded, if it is still the last clicked group.
				if (position == groupIndex) {
					listView.collapseGroup(lastExpandedGroup);
					listView.expandGroup(position, true);
					lastExpandedGroup = position;
				}
			} else {
				// A failed or empty child load also finishes the whole activity once the dialog is
				// closed, even though the groups had already loaded.
				AlertDialog.Builder builder = new AlertDialog.Builder(ShowTestEvaluationStoreActivity.this);
				builder.setTitle("提示");
				LayoutInflater inflater = LayoutInflater.from(ShowTestEvaluationStoreActivity.this);
				View contactsDialogView = inflater.inflate(
						R.layout.dialog_query_addressbook, null);
				builder.setView(contactsDialogView);
				builder.setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
								ShowTestEvaluationStoreActivity.this.finish();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 获得检测评估库-分组
	 */
	public List getGroupItems(String id) throws JSONException, ParseException, IOException {
		List list = new ArrayList();
		list.clear();

		String strGroupJson = "";
		Map<String, String> params = new HashMap<String, String>();
		ServerRequestHelper helper = new ServerRequestHelper();
		params.put("os", "android");
		params.put("parentId", id);
		params.put("queryFlg", queryFlag);
		// Any exception from the post is only logged and leaves an empty string, which new
		// JSONArray rejects with JSONException, so the task receives null.
		try {
			strGroupJson = helper
					.postForm(
							AppConfig.getServerUrl()
									+ "/padPm.do?method=getGroupTestEvaluationStore",
							params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			strGroupJson = "";
		}

		// Only the exact reply "failure" skips parsing; the empty list returned then leads to the
		// same dialog as an error.
		if (!strGroupJson.equals("failure")) {
			JSONArray jsonArray = new JSONArray(strGroupJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be an object with both keys; a missing key makes getString
				// throw, and the whole list is lost, not just that row.
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				EvaluationStoreGroup group = new EvaluationStoreGroup();
				group.setConstructionPart(jsonObj.getString("constructionPart"));
				group.setId(jsonObj.getString("id"));
				list.add(group);
			}
		}
		return list;
	}

	/**
	 * 获得检测评估库-子项
	 */
	public List getChildItems(String id,
			String constructionPart) throws JSONException, ParseException, IOException {

		List list = new ArrayList();
		list.clear();

		String strGroupJson = "";
		Map<String, String> params = new HashMap<String, String>();
		ServerRequestHelper helper = new ServerRequestHelper();
		params.put("os", "android");
		params.put("parentId", id);
		params.put("constructionPart", constructionPart);
		params.put("queryFlg", queryFlag);
		try {
			strGroupJson = helper
					.postForm(
							AppConfig.getServerUrl()
									+ "/padPm.do?method=getChildTestEvaluationStore",
							params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
			strGroupJson = "";
		}

		// Same failure handling as getGroupItems: "failure" gives an empty list, and anything that
		// is not a JSON array throws.
		if (!strGroupJson.equals("failure")) {
			JSONArray jsonArray = new JSONArray(strGroupJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				EvaluationStoreNode child = new EvaluationStoreNode();
				child.setId(jsonObj.getString("id"));
				child.setParentId(jsonObj.getString("parentId"));
				// getInt throws JSONException for a value that is not numeric, which drops every
				// row of this load.
				child.setSortNum(jsonObj.getInt("sortNum"));
				child.setConstructionPart(jsonObj.getString("constructionPart"));
				child.setStandardNode(jsonObj.getString("standardNode"));
				child.setProvisionNodes(jsonObj.getString("provisionNodes"));
				child.setResponsiblePerson(jsonObj.getString("responsiblePerson"));
				child.setProposedStandard(jsonObj.getString("proposedStandard"));
				child.setEvaluationByOneself(jsonObj.getString("evaluationByOneself"));
				child.setEvaluationByCompany(jsonObj.getString("evaluationByCompany"));
				child.setSecondByCompany(jsonObj.getString("secondByCompany"));
				child.setSecondCheckFlg(jsonObj.getString("secondCheckFlg"));

				// Only photo slot one is read here; slots two and three and the date keep their
				// null defaults.
				child.setSceneCarryoutPhotoOne(jsonObj.getString("sceneCarryoutPhotoOne"));
				child.setScenePhotoOneFlg(jsonObj.getString("scenePhotoOneFlg"));
				child.setScenePhotoOneName(jsonObj.getString("scenePhotoOneName"));

				list.add(child);
			}
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	void loadPermissions(){
		// Set before the request is queued, so a stop that cancels it leaves the flag true for
		// onRestart.
		permissionsPending = true;
		progressDialog.show();
		LoginTimeoutStringRequest dataRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl()
                +"/padPm.do?method=getUserCompletionUptoPermission",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
                        Map retMap = JsonUtils2.jsonToMap(response);
						// The ""+ prefix turns a missing key into "null", which parses as false;
						// only a value whose text is "true", in any letter case, grants the
						// permission.
						canApply = Boolean.parseBoolean(""+retMap.get("permApplyCando"));
						canEvaluateFirst = Boolean.parseBoolean(""+retMap.get("permEvaluateFirstCando"));
						canEvaluateSecond =  Boolean.parseBoolean(""+retMap.get("permEvaluateSecondCando"));
						permissionsPending = false;
                        progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				permissionsPending = false;
                progressDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(),
						"获取数据出错！", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// The store id is sent as the only form field.
				params.put("id", storeId);
				return params;
			}
		};
		// Tagging with the activity lets onStop's cancelAll(this) find this request.
		dataRequest.setTag(this);
		requestQueue.add(dataRequest);
	}

	/**
	 * Read with canApply and canEvaluateFirst into the detail intent; all three stay false until
	 * the permission response arrives, so a child clicked earlier opens the detail screen with no
	 * permissions.
	 */
	private boolean canEvaluateSecond;
	/**
	 * True from the start of loadPermissions until its response or error; a cancelled Volley
	 * request calls neither listener, so it stays true after onStop cancels it.
	 */
	private boolean permissionsPending;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_list_expandview);
		instance = this;

		Intent intent = getIntent();
		storeId = intent.getStringExtra("id");
		queryFlag = intent.getStringExtra("queryFlg");
		// Any other or missing queryFlg leaves the activity's default title.
		if ("projectOneself".equals(queryFlag)) {
			setTitle("项目自评");
		}else if("companyFirst".equals(queryFlag)){
			setTitle("竣工达标验评");
		}else if("companySecond".equals(queryFlag)){
			setTitle("二次申请验评");
		}

		adapter = new StoreListAdapter(this, groups);
		listView = (ExpandableListView) findViewById(R.id.listExpandView);
		listView.setAdapter(adapter);
		progressDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		// Shown before the group task starts, and shown again by loadPermissions below; both share
		// this one dialog.
		progressDialog.show();
		GroupLoadTask task = new GroupLoadTask();
		task.execute(storeId);

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
				// Set before either branch, so even a collapse click changes which group a pending
				// load treats as current, and that load then skips its re-expand.
				groupIndex = groupPosition;
				if (listView.isGroupExpanded(groupPosition)) {
					// Collapsing starts no load; opening the group again clears and reloads its
					// rows.
					listView.collapseGroup(groupPosition);
				} else {
					selectedPart = groups.get(groupPosition).getId();
					// Must happen before setChildren below, so the group opens empty until the
					// task attaches its own rows.
					children.clear();
					progressDialog.dismiss();
					progressDialog = new LoadingDialog(ShowTestEvaluationStoreActivity.this);
					progressDialog.show();
					ChildLoadTask task = new ChildLoadTask();
					// onPostExecute runs later on the main thread, so the setChildren below still
					// happens before the task attaches its rows.
					task.execute(storeId, selectedPart);
					groups.get(groupIndex)
							.setChildren(children);
					adapter.notifyDataSetChanged();
					listView.collapseGroup(lastExpandedGroup);
					listView.expandGroup(groupIndex, true);
					lastExpandedGroup = groupIndex;
				}
				// Returning true marks the click as handled, so the list's own toggle does not
				// also expand or collapse the group.
				return true;
			}
		});


		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView listView, View view,
					int groupPosition, int childPosition, long id) {
				EvaluationStoreGroup group = groups.get(groupPosition);
				EvaluationStoreNode child = group
						.getChildren().get(childPosition);
				// "".equals(null) is false, so a null id reaches the null check instead of
				// throwing, and both null and empty ids are skipped.
				if (!""
						.equals(child.getId())
						&& child.getId() != null) {
					Intent intent = new Intent(ShowTestEvaluationStoreActivity.this, ShowGroupChildDetailActivity.class);
					intent.putExtra("id", child.getId());
					intent.putExtra("queryFlg",queryFlag);
					intent.putExtra("permApplyCando",canApply);
					intent.putExtra("permEvaluateFirstCando",canEvaluateFirst);
					intent.putExtra("permEvaluateSecondCando", canEvaluateSecond);
					startActivity(intent);
				}
				return true;
			}
		});

		// Runs alongside the group task; the permission flags may arrive before or after the
		// groups.
		loadPermissions();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pm2_helpsave_menu, menu);
		// Both items are hidden, and their branches in onOptionsItemSelected only consume the
		// event.
		menu.findItem(R.id.menu_top_menuhelp).setVisible(false);
		menu.findItem(R.id.menu_top_menusave).setVisible(false);

		ServerRequestHelper helper = new ServerRequestHelper();
		try {
			// A failure here is only logged; the menu is still returned.
			helper.showOptionalIcons(menu, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the default back handling does not run a
			// second finish.
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		} else if (id == R.id.menu_top_menuhelp) {

			return true;
		} else if (id == R.id.menu_top_menusave) {

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (requestQueue != null) {
			// Cancels only requests tagged with this activity, which here is the permission
			// request; the two AsyncTasks keep running.
			requestQueue.cancelAll(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Retries only a permission load that never got a response, such as one cancelled in
		// onStop.
		if (permissionsPending) {
			loadPermissions();
		}
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced the static reference, so it is cleared only
		// while it still points here.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
