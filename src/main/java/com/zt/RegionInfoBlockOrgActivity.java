/*
 * Builds a two-level org tree. Top-level orgs under a fixed root id load once at start, and the
 * children of a group are fetched only when that group is tapped, through the same
 * getOrgInfoByParentId request. LoadTopOrgsTask fills the scratch orgItems on a worker thread and
 * copies it into orgGroups, which OrgExpandableAdapter displays. LoadChildOrgsTask returns a fresh
 * list, attaches it to the group recorded in selectedGroup, and expands that group while
 * collapsing the previous one. Tapping a child opens RegionInfoActivity filtered by that child's
 * org id.
 */
package com.zt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zt.base.BaseActivity;
import com.evtatro.data.AppConfig;
import com.evtatro.data.Category;
import com.evtatro.data.CategoryGroup;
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

public class RegionInfoBlockOrgActivity extends BaseActivity {
	/**
	 * Shared with orgAdapter; it changes only on the UI thread, in the tasks' onPostExecute.
	 */
	private List<CategoryGroup> orgGroups = new ArrayList<CategoryGroup>();
	/**
	 * Scratch list that the top-level loader clears and refills. loadChildOrgs returns a new list,
	 * while the top-level load copies this one into orgGroups.
	 */
	private List orgItems = new ArrayList();
	private ExpandableListView expandableListView;
	private OrgExpandableAdapter orgAdapter;
	/**
	 * The group recorded here is collapsed before the next one expands, which keeps one group open
	 * at a time. Its starting value of 0 makes the first collapse act on a group that was never
	 * opened.
	 */
	private int lastExpandedGroup = 0;
	/**
	 * Set on every group tap and read later in LoadChildOrgsTask.onPostExecute, so the children
	 * attach to whichever group is selected when the load finishes.
	 */
	private int selectedGroup;
	private LoadingDialog loadingDialog;

	private List<String> categories = new ArrayList<String>();
	private String categoryItemKey = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_main_layout_activity);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		
		orgAdapter = new OrgExpandableAdapter(this, orgGroups);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListViewRegionInfo);//列表控件
		expandableListView.setAdapter(orgAdapter);
		
		LoadTopOrgsTask task = new LoadTopOrgsTask();
		// Root parent id for the top-level request.
		task.execute("ZTJT");
		
		//为展开一级组添加事件监听：ExpandableListView的点击事件处理
		expandableListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				selectedGroup = groupPosition;          //选中的组
				// CategoryGroup.name holds the org id, as loadTopOrgs stores it; the display name
				// is kept in url.
				String selected = orgGroups.get(groupPosition).getName(); //取得服务器端发回的ID
				
				//expandableListView.isGroupExpanded(groupPosition) 判断组是否处于展开状态
				if(expandableListView.isGroupExpanded(groupPosition)){
					expandableListView.collapseGroup(groupPosition);  // 收缩父项条目
				}
				else{
					// 加载子项目录
					LoadChildOrgsTask job = new LoadChildOrgsTask();
					job.execute(orgGroups.get(groupPosition).getName());
					//显示加载进度条画面
					loadingDialog.show();					
				}
				return true;
			}
		});
		
		//为二级组添加事件监听：ExpandableListView的点击事件处理
		expandableListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
		    // 取得选中element的Category类形数据。
        	Category category= (Category) orgGroups.get(groupPosition).getChildren().get(childPosition);

			Intent intent = new Intent();
			//将选中的单位ID传到《区域信息》画面
			intent.putExtra("orgId", category.getId());
			
			intent.setClass(RegionInfoBlockOrgActivity.this, RegionInfoActivity.class);
			RegionInfoBlockOrgActivity.this.startActivity(intent);
			
			return true;
		}});		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			App.getInstance().releaseResources();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//抓取二级项目数据集
	@SuppressWarnings("unchecked")
	public List loadChildOrgs(String parent) throws JSONException, ParseException, IOException {
		// A fresh list on each call, so concurrent child loads share no state.
		List children = new ArrayList();
		String json = "";
		ServerRequestHelper requestHelper = new ServerRequestHelper();

		Map params = new HashMap();
		params.put("os", "android");
		params.put("parentId",parent);
		
		// 从服务器抓取下级单位数据
		try {
			String url = AppConfig.getServerUrl() + "/pad.do?method=getOrgInfoByParentId";
			json = requestHelper.postForm(url, params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// "failure" is the server's error body; otherwise the body should be a JSON array of
		// objects with orgid and orgname, and a missing key throws JSONException.
		if(!json.equals("failure")){
			JSONArray maps = new JSONArray(json);
			for (int i=0; i<maps.length(); i++){
				JSONObject o = (JSONObject)maps.get(i);
				
				String id = o.getString("orgid"); 
				String name = o.getString("orgname");				
	
				Category category = new Category();
				category.setId(id);
				category.setName(name);

				//将列表放入childrenList中，作为二级项目
				children.add(category);
			}
		}
		return children;
	}
	
	class LoadChildOrgsTask extends AsyncTask<String, Integer, List> {
		@Override
		protected List doInBackground(String... params) {
			try {
				// params[0] is the parent org id, taken from the group's name field.
				return loadChildOrgs(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An empty list when loading throws, so the group opens with no children.
			return new ArrayList();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List result) {
			loadingDialog.dismiss();
			
			// Replaces any children loaded earlier for the same group, so reopening a group
			// fetches its list again.
			orgGroups.get(selectedGroup).setChildren(result);

			orgAdapter.notifyDataSetChanged();
			// If the last expanded group is the selected one, it is collapsed and then immediately
			// expanded again.
			expandableListView.collapseGroup(lastExpandedGroup); 
			// The second argument asks for the expand animation.
			expandableListView.expandGroup(selectedGroup, true); 
			lastExpandedGroup = selectedGroup;
			
			super.onPostExecute(result);
		}
	}		
	
	//抓取单位分布根组中的对象集
	public void loadTopOrgs(String parentOrg) throws JSONException, ParseException, IOException {
		// Cleared so that a failed load leaves no groups from an earlier call.
		orgItems.clear();
		String json = "";
		ServerRequestHelper requestHelper = new ServerRequestHelper();

		Map params = new HashMap();
		params.put("os", "android");
		params.put("parentId",parentOrg);
		
		try {
			String url = AppConfig.getServerUrl() + "/pad.do?method=getOrgInfoByParentId";
			json = requestHelper.postForm(url, params, AppConfig.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(!json.equals("failure")){
			JSONArray maps = new JSONArray(json);
			for (int i=0; i<maps.length(); i++){
				JSONObject o = (JSONObject)maps.get(i);
				
				String id = o.getString("orgid"); 
				String name = o.getString("orgname");				
	
				CategoryGroup group = new CategoryGroup();
				// The fields are swapped: name stores the org id and url stores the display name,
				// and getGroupView and the group click listener read them that way.
				group.setName(id);
				group.setUrl(name);

				//作为一级组放入列表
				this.orgItems.add(group);
			}
		}
	}
	
	class LoadTopOrgsTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				loadTopOrgs(params[0]);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			loadingDialog.dismiss();
			
			//把抓取到的项目类别集合，一次性放到groups集合中
			orgGroups.clear();
			orgGroups.addAll(orgItems);
			orgAdapter.notifyDataSetChanged();
		
			super.onPostExecute(result);
		}
	}	
	
	class OrgExpandableAdapter extends BaseExpandableListAdapter {
		private List<CategoryGroup> groups;
		private Context context;

		/**
		 * Holds the caller's list itself, so changes to orgGroups show up after
		 * notifyDataSetChanged.
		 */
		public OrgExpandableAdapter(Context context, List groups) {
			this.groups = groups;
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Requires that the group's children have been set.
			return groups.get(groupPosition).getChildren().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, consistent with hasStableIds returning false.
			return childPosition;
		}

		//----------------------二级组 外观呈现演示
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// A new view is inflated on every call, and convertView is not reused.
			View v = View.inflate(context, R.layout.list_item_sub_layout, null);

			// 显示描述
			TextView headline = (TextView) v.findViewById(R.id.textViewMainListItem);
			TextView id = (TextView) v.findViewById(R.id.textViewListItemId);

			// 从列表中取出二级项目，并填写文字描述
			Category category = (Category) groups.get(groupPosition).getChildren().get(childPosition);

			headline.setPadding(15, 0, 0, 0); 
			headline.setText(category.getName());   // 显示单位名称
			headline.setTextColor(Color.BLACK);
			headline.setTextSize(18);
			headline.setEllipsize(TruncateAt.valueOf("END"));//单行省略
			
			// The child click listener reads the Category from orgGroups directly, not from this
			// text view.
			id.setText(category.getId()); // 显示单位ID
			
			return v;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Requires getChildren to return a list for every group the list view asks about.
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

		//----------------------一级组 外观呈现演示
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			View v = View.inflate(context, R.layout.list_item_layout, null);
			TextView name = (TextView) v.findViewById(R.id.textViewMainListItem);
			TextView id = (TextView) v.findViewById(R.id.textViewListItemId);
			ImageView imageView	= (ImageView)v.findViewById(R.id.imageviewRightEnd);
	
			CategoryGroup group = groups.get(groupPosition);
			
			// The visible text is url (the org name); the hidden id view gets name (the org id).
			name.setText(group.getUrl());
			name.setTextColor(Color.BLACK);
			name.setTextSize(18);
			name.setEllipsize(TruncateAt.valueOf("END"));//单行省略
			
			id.setText(group.getName());

			//算法：点击后组展开->收缩了 切换图标
			if(isExpanded)
				imageView.setImageResource(R.drawable.open_detail_btn_down_normal);
			else{
				imageView.setImageResource(R.drawable.open_detail_btn_normal);
			}
				
			return v;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}	
}
