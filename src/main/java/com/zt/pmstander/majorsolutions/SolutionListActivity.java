/*
 * Shows server-side solution records in a paged pull-to-refresh list, grouped by project under
 * header rows. loadSolutions posts a Volley request with paging and filter parameters.
 * groupByProject turns the JSON reply into header and record maps, which are appended to the
 * shared items list that SolutionAdapter renders. The org popup, the type popup and the search box
 * each set a filter field and call reloadSolutions, which resets paging and clears items before
 * fetching again. Requests are tagged with the activity and cancelled in onStop; pendingLoad stays
 * true if a fetch never completed, so onRestart fetches again.
 */
package com.zt.pmstander.majorsolutions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OnSizeChangedListener;
import com.zt.base.PullToRefreshListActivity;
import com.evtatro.data.AppConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SolutionListActivity extends PullToRefreshListActivity{

	/***
	 * 界面Views
	 */
	private TextView orgView,packageTypeView;
	private EditText searchInput;
	
	/***
	 * Adapter
	 */
	private SolutionAdapter adapter;
	
	private LoadingDialog loadingDialog;
	private LayoutInflater inflater;
	private RequestQueue requestQueue;
	/**
	 * Set true when a fetch starts and false only in its success or error callback, so it stays
	 * true if onStop cancels the request.
	 */
	private boolean pendingLoad;
	
	/***
	 * 布局Popu
	 */
	private PopupWindow orgPopup,packageTypePopup;
	
	/**
	 * Holds header maps (with "group"/"groupSub") and record maps in display order; the adapter
	 * reads it directly, so change it on the UI thread and then call notifyDataSetChanged.
	 */
	private List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
	private Map<String,String> extraParams = new HashMap<String,String>();
	private String orgFilter = "",packageTypeFilter = "",projectNameFilter = "";
	
	private class HeaderHolder {
		TextView nameView;
		TextView subView;
	}
	
	private class ItemHolder {
		TextView titleView;
		TextView subTitleView;
	}

	/***
	 * 按项目名称分组
	 * @param orderJsonString
	 */
	private List groupByProject(String orderJsonString) {
		// Groups by projectName in first-seen order: records A1, B1, A2 give [header A, A1, A2,
		// header B, B1]. Each response is grouped on its own, so a project whose records span two
		// pages gets a header in each page's block.
		List result = new ArrayList();
		List<Map<String,Object>> list = JsonUtils2.jsonToMapList(orderJsonString);
		Map groupItems = new HashMap();
		List groupIds = new ArrayList();
		if (!list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> info = list.get(i);
				// String concatenation makes a missing projectName group under the key "null".
				String id = "" + info.get("projectName");
				String projectName ="所属组织:" + info.get("orgName") + "    项目经理:"+ info.get("projectManager") +"    技术负责人:"+ info.get("respTechnology");
				// First sight of a project creates its list with the header map as element 0, so
				// the header always precedes that project's records.
				if (!groupItems.containsKey(id)) {
					groupItems.put(id, new ArrayList());
					Map group = new HashMap();
					group.put("group", id);
					group.put("groupSub", projectName);
					((ArrayList) groupItems.get(id)).add(group);
					groupIds.add(id);
				}
				((ArrayList) groupItems.get(id)).add(info);
			}
		}
		// Iterates groupIds rather than the HashMap so output keeps the server's project order.
		for (String id : (List<String>) groupIds) {
			result.addAll((Collection) groupItems.get(id));
		}
		return result;
	}



	/***
	 * 显示配置机构信息
	 */
	@SuppressLint("InflateParams")
	void showOrgPopup() {
		if (orgPopup == null) {
			Resources resources = getResources();
			// Names and ids are paired by index; the loop runs over the id array, so the name
			// array needs at least as many entries.
			String[] names = resources.getStringArray(R.array.orgName);
			String[] propeties = resources.getStringArray(R.array.orgId);
			final List listItems = new ArrayList();
			Map init = new HashMap();
			// Entry 0 is the "no limit" choice; selecting it clears the org filter instead of
			// sending its name.
			init.put("orgId", "0");
			init.put("orgName", "不限区域");
			listItems.add(init);
			for (int i = 0; i < propeties.length; i++) {
				Map map = new HashMap();
				map.put("orgId", propeties[i]);
				map.put("orgName", names[i]);
				listItems.add(map);
			}
			ListAdapter adapter = new SimpleAdapter(this, listItems,R.layout.z_base_item3, new String[] { "orgName" },
					new int[] { R.id.fieldLabel });

			View view = inflater.inflate(R.layout.listview_pop, null);
			ListView listView = (ListView) view.findViewById(R.id.lv_pop);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orgPopup.dismiss();
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// position indexes listItems directly because the adapter holds no extra rows.
					Map<String, Object> item = (Map<String, Object>) listItems.get(position);
					orgView.setText("" + item.get("orgName"));
					orgPopup.dismiss();
					if (position == 0) {
						orgFilter = "";
					} else {
						// The filter sends the org name, not its id, matching the "orgName"
						// request parameter.
						orgFilter = "" + item.get("orgName");
					}
					reloadSolutions();
				}
			});
			// -1 is MATCH_PARENT for width and height, so the popup covers the screen below the
			// anchor and the root view's click handler acts as tap-outside-to-close.
			orgPopup = new PopupWindow(view, -1, -1, true);
			orgPopup.setAnimationStyle(R.style.popupAnimal);
			orgPopup.setFocusable(true);
			// ARGB 0x50000000 gives a translucent black dimming layer behind the list.
			orgPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
		}
		orgPopup.showAsDropDown(orgView);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked; any returning screen with result code 1 triggers a full
		// reload.
		if (resultCode == 1) {
			reloadSolutions();
		}
	}
	
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.tv_org) {
			showOrgPopup();
		} else if (vId == R.id.tv_packageType) {
			showPackageTypePopup();
		} else if (vId == R.id.tv_clear) {
			searchInput.setText("");
			projectNameFilter = "";
			reloadSolutions();
		} else if (vId == R.id.tv_search) {
			// Concatenation converts the Editable to a String snapshot; the filter changes only
			// when search is tapped, not while typing.
			projectNameFilter = "" + searchInput.getText();
			reloadSolutions();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_majorsolutions_list);
		initViews();
	}
	
	class SolutionAdapter extends BaseAdapter {

		@Override
		public int getViewTypeCount() {
			// Type 0 is a project header, type 1 a record row; each type has its own holder class
			// in convertView's tag.
			return 2;
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are not clickable, so onListItemClick only sees record maps carrying id,
			// orgId and packageType.
			return getItemViewType(position) == 1;
		}

		@Override
		public int getItemViewType(int position) {
			String group = "" + items.get(position).get("group");
			// Record maps have no "group" key, and "" + null yields "null", which marks them as
			// type 1.
			if (group == null || group.equals("null")) {
				return 1;
			} else {
				return 0;
			}
		}

		@Override
		public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
			Map<String, Object> info = items.get(position);
			String group = "" + info.get("group");
			String groupSub = "" + info.get("groupSub");
			int itemViewType = getItemViewType(position);
			switch (itemViewType) {
			case 0:
				HeaderHolder headerHolder = null;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.header_pm_majorsolutions, null);
					headerHolder = new HeaderHolder();
					headerHolder.nameView = (TextView) convertView.findViewById(R.id.projectName);
					headerHolder.subView = (TextView) convertView.findViewById(R.id.projectSub);
					convertView.setTag(headerHolder);
				} else {
					headerHolder = (HeaderHolder) convertView.getTag();
				}
				headerHolder.nameView.setText(group);
				headerHolder.subView.setText(groupSub);
				break;
			case 1:
				ItemHolder itemHolder = null;
				String subTitle = "";
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_pm_solutions, null);
					itemHolder = new ItemHolder();
					itemHolder.titleView = (TextView) convertView.findViewById(R.id.title);
					itemHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitle);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (ItemHolder) convertView.getTag();
				}
				// lightNumb must parse as an integer; a positive count, e.g. 3, renders "亮灯:3" in
				// red through the font tag, while 0 renders plain.
				if(Integer.parseInt(""+info.get("lightNumb"))>0){
					subTitle = "<font color=red>亮灯:"+info.get("lightNumb")+"</font>"+"&nbsp;&nbsp;&nbsp;&nbsp;"+"方案类型:"+info.get("packageType");
				}else{
					subTitle = "亮灯:"+info.get("lightNumb")+"&nbsp;&nbsp;&nbsp;&nbsp;"+"方案类型:"+info.get("packageType");
				}
				itemHolder.titleView.setText("" + info.get("packageName"));
				// Html.fromHtml is needed so the font tag and &nbsp; spacing are interpreted
				// rather than shown literally.
				itemHolder.subTitleView.setText(Html.fromHtml(subTitle));
				break;
			default:
				break;
			}
			return convertView;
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
			return position;
		}
		
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Map<String,Object> item = items.get(position);
		// toString on these values requires every record to include id, orgId and packageType;
		// orgId is passed under the "projectId" extra.
		String parentId =item.get("id").toString();
		String projectId =item.get("orgId").toString();
		String packageType = item.get("packageType").toString();
		Intent intent = new Intent(this,SolutionCheckListActivity.class);
		intent.putExtra("parentId", parentId);
		intent.putExtra("projectId", projectId);
		intent.putExtra("packageType", packageType);
		// Request code 1; a result code of 1 from the detail screen reloads this list.
		startActivityForResult(intent, 1);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Cancels every request tagged with this activity in loadSolutions, so no callback touches
		// views after the screen stops.
		requestQueue.cancelAll(this);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (pendingLoad) {
			loadSolutions();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the per-activity queue created in initViews so its dispatcher threads end with the
		// activity.
		requestQueue.stop();
		super.onDestroy();
	}
	
	void initViews() {
		// Page size: each request asks for 5 records starting at getStart().
		setLimit(5);
		orgView = (TextView) findViewById(R.id.tv_org);
		packageTypeView = (TextView) findViewById(R.id.tv_packageType);
		searchInput = (EditText) findViewById(R.id.et_search);
		listView = getListView();
		listView.setBackgroundResource(R.color.transparent);
		listView.setOnScrollListener(this);
		inflater = LayoutInflater.from(this);
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new SolutionAdapter();
		setListAdapter(adapter);
		// Each size-change callback fetches with the current start value unchanged, appending to
		// items rather than replacing them.
		setOnSizeChangedListener(new OnSizeChangedListener() {
			@Override
			public void onSizeChanged(int w, int h) {
				loadSolutions();
			}
		});
		loadSolutions();
	}
	
	void loadSolutions() {
		// Appends to items and never clears them; callers needing a fresh list go through
		// reloadSolutions.
		loadingDialog.show();
		pendingLoad = true;
		String url = AppConfig.getServerUrl() + "/pad.do?method=getSolutionsList";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List list = groupByProject(response);
						items.addAll(list);
						adapter.notifyDataSetChanged();
						pendingLoad = false;
						loadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						pendingLoad = false;
						loadingDialog.dismiss();
						Toast.makeText(SolutionListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
				// Volley calls getParams when the request is sent, so the filters and start offset
				// are read at send time, not when the request is built.
				Map<String, String> params = new HashMap<String, String>();
				params.put("start", "" + getStart());
				params.put("limit", "" + getLimit());
				params.put("packageType", packageTypeFilter);
				params.put("orgName", orgFilter);
				params.put("projectName", projectNameFilter);
				return params;
			};
		};
		request.setTag(this);
		requestQueue.add(request);
	}
	
	void reloadSolutions() {
		// The start offset is reset before the fetch so getParams sends start=0; clearing and
		// notifying first empties the list while the new page loads.
		setStart(0);
		items.clear();
		adapter.notifyDataSetChanged();
		loadSolutions();
	}
	
	@SuppressLint("InflateParams")
	void showPackageTypePopup()
	{
		if(packageTypePopup == null){
			// Index 0 means all types and maps to an empty filter; other labels are sent as the
			// packageType parameter exactly as shown.
			final String[] types = {"所有类型","深基坑","高大模板支架","超高悬挑架","爬架","格构式塔吊基础"};
			ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.z_base_item3, R.id.fieldLabel, types);
			
			View view = inflater.inflate(R.layout.listview_pop, null);
			ListView listView = (ListView) view.findViewById(R.id.lv_pop);
			listView.setAdapter(adapter);
			listView.setFocusable(true);
			//隐藏菜单事件
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					packageTypePopup.dismiss();
				}
			});
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					packageTypeView.setText(types[position]);
					packageTypePopup.dismiss();
					if(position == 0){
						packageTypeFilter = "";
					}else{
						packageTypeFilter = types[position];
					}
					reloadSolutions();
				}
			});
			packageTypePopup = new PopupWindow(view, -1, -1, true);
			packageTypePopup.setAnimationStyle(R.style.popupAnimal);
			packageTypePopup.setFocusable(true);
			// 需要弹出框见面下面点击菜单自动隐藏，必须设置背景资源
			packageTypePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
			
		}
		packageTypePopup.showAsDropDown(packageTypeView);
	
	}
	
}
