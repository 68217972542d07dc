/*
 * Lists completed projects for an organisation, subsidiary and year passed in through the intent,
 * optionally filtered by pass status. onCreate stores the extras and calls loadItems. loadItems
 * posts them through the shared VolleyManager queue and replaces the items list with the response.
 * LinkProjectAdapter shows each row as a numbered project name. The refresh menu item reloads the
 * list, and row taps do nothing.
 */
package com.zt.pm2.completionUptoStandard.groupStatistical;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.evtatro.data.AppConfig;
import com.zt.LoadingDialog;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.PullToRefreshListActivity;
import com.zt.base.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按组织、分公司和年度展示竣工项目列表
 *
 */
public class LinkCompletionProjectListActivity extends PullToRefreshListActivity
{
	private List items = new ArrayList();
	private LinkProjectAdapter adapter;
	private LoadingDialog progressDialog;
	private String orgId;
	private String areaUnitId;
	private String checkYear;
	/**
	 * Taken from the openFlg extra; it selects the passFlg filter in loadItems.
	 */
	private String openFlag;

	/**
	 * 加载项目列表
	 */
	void loadItems()
	{
		progressDialog.show();
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getGroupDataCompletionList", new Response.Listener<String>()
		{
			@Override
			public void onResponse(String result)
			{
				// Replaces the previous rows, so refreshing never duplicates them.
				items.clear();
				List page = JsonUtils2.jsonToMapList(result);
				items.addAll(page);
				adapter.notifyDataSetChanged();
				progressDialog.dismiss();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// A failure only closes the dialog; the list keeps its previous rows and no
				// message is shown.
				progressDialog.dismiss();
			}
		})
		{// 提交请求参数
			@Override
			protected Map<String, String> getParams() throws com.android.volley.AuthFailureError
			{
				Map<String, String> params = new HashMap<String, String>();
				// 组织
				params.put("orgId", orgId);
				// 分公司
				params.put("areaUnitId", areaUnitId);
				params.put("checkYear", checkYear);
				// 按打开入口设置通过状态筛选
				if (("imgItem0").equals(openFlag))
				{
					params.put("passFlg", "all");
				} else if (("imgItem1").equals(openFlag))
				{
					params.put("passFlg", "yes");
				} else if (("imgItem3").equals(openFlag))
				{
					params.put("passFlg", "no");
				}
				return params;
			}
		};
		VolleyManager.getInstance(this).addToRequestQueue(request);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm2_infonotice_branchpredictionrisk_project_list_layout);
		Intent intent = getIntent();
		this.getListView().setOnScrollListener(this);
		progressDialog = new LoadingDialog(this);
		adapter = new LinkProjectAdapter(this, items);
		this.setListAdapter(adapter);
		// getStringExtra returns null for any extra that was not supplied.
		orgId = intent.getStringExtra("orgId");
		areaUnitId = intent.getStringExtra("areaUnitId");
		checkYear = intent.getStringExtra("checkYear");
		openFlag = intent.getStringExtra("openFlg");
		loadItems();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.pm2_org_refrsh_menu, menu);
		// Only the refresh item stays visible.
		menu.findItem(R.id.menu_org).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.refresh_menu)
		{
			// Refresh reruns the same query with the stored extras.
			setStart(0);
			loadItems();
			return true;
		} else if (id == R.id.menu_org)
		{
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * 项目列表适配器
	 */
	private class LinkProjectAdapter extends BaseAdapter
	{
		private List items;
		private Context context;

		public LinkProjectAdapter(Context context, List items)
		{
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Map rowData = (Map) getItem(position);
			LinkItemHolder holder;
			if (convertView == null)
			{
				convertView = View.inflate(this.context, R.layout.pm2_link_projectlisting, null);
				holder = new LinkItemHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.contentItem);
				convertView.setTag(holder);
			} else
			{
				holder = (LinkItemHolder) convertView.getTag();
			}
			int index = position;
			// Numbers rows from 1: position 2 shows 3、 followed by projectName.
			holder.nameView.setText((index + 1) + "、" + rowData.get("projectName"));
			return convertView;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return (Map) items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		class LinkItemHolder
		{
			TextView nameView;
		}
	}
}
