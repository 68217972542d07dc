/*
 * Lists the projects evaluated in a given year, paged from the server and filtered by organisation
 * through a row of tabs. initView reads the year from the intent, builds one tab per entry of the
 * paired orgName and orgId resource arrays, and starts the first load. loadProjects posts the
 * paging start and limit from the base class together with selectedOrgId and year, and appends
 * each reply to projects, which the adapter reads directly. Choosing a tab or refreshing clears
 * the list and resets the start to 0 before loading, while each size-changed callback loads
 * another page. Tapping a project opens EvalListActivity for it.
 */
package com.zt.pmstander.projecteval;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.evtatro.data.AppConfig;
import com.evtatro.data.ServerRequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectListActivity extends PullToRefreshListActivity
{

	/**
	 * Reads projects directly; rows change only after notifyDataSetChanged.
	 */
	private ProjectListAdapter adapter;
	private List<Map<String,Object>> projects = new ArrayList<Map<String,Object>>();
	
	private LoadingDialog loadingDialog;
	private RequestQueue requestQueue;
	private HorizontalScrollView orgScrollView;
	
	
	private String[] orgNames,orgIds;
	/**
	 * Sent as orgId with every load; set by tab clicks and reset by refresh.
	 */
	private String selectedOrgId = "";
	private String year = "";
	
	/**
	 * One badge per tab, in tab order; a click hides them all before showing the selected one.
	 */
	List<BadgeView> orgBadges = new ArrayList<BadgeView>();
	
	BadgeView selectedBadge;
	
	
	/**
	 * Code 1 shows the yellow light and 2 the red one; any other value hides the icon but keeps
	 * its space, because INVISIBLE is used rather than GONE.
	 */
	void setLightIcon(ImageView light,int evalResult)
	{
		switch(evalResult)
		{
		case 1:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(getResources().getDrawable(R.drawable.icon_light_yellow));
			break;
		case 2:
			light.setVisibility(View.VISIBLE);
			light.setImageDrawable(getResources().getDrawable(R.drawable.icon_light_red));
			break;
		default:
			light.setVisibility(View.INVISIBLE);
		}
	}
	
	
	class ProjectItemHolder
	{
		ImageView light;
		TextView mainText;
		TextView subText;
	}
	
	
	class ProjectListAdapter extends BaseAdapter
	{
		
		private List items;
		private Context context;
		
		public ProjectListAdapter(List items,Context context)
		{
			super();
			this.items = items;
			this.context = context;
			
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Map item = (Map) items.get(position);
			ProjectItemHolder holder;
			View view = convertView;
			// Same row layout and holder reuse as the evaluation list: only a freshly inflated row
			// looks its child views up.
			if(convertView == null)
			{
				view = View.inflate(context, R.layout.pmstander_constru_projectlist_item, null);
				holder = new ProjectItemHolder();
				holder.light = (ImageView) view.findViewById(R.id.light);
				holder.mainText = (TextView) view.findViewById(R.id.textViewMainListItem);
				holder.subText = (TextView) view.findViewById(R.id.textViewSubListItem);
				view.setTag(holder);
				
			}else
			{
				holder = (ProjectItemHolder) view.getTag();
			}
			
			String projectName = item.get("projectName")+"";
			holder.mainText.setText(projectName);
			
			String orgName = item.get("orgName")+"";
			String projectManager = item.get("projectManager")+"";
			String evalResult = item.get("evalResult")+"";
			String evalScore  = item.get("totalScore")+"";
			String evalTimes = item.get("totalCount")+"";
			
			// Built as HTML so the colored labels from formatEvalResult and the line break render;
			// the first line holds organisation and manager, the second the latest result, score
			// and evaluation count.
			String subText = "区域公司:" + orgName+"&nbsp;&nbsp;项目经理:"+projectManager+"<br/>最新评价结果:"+formatEvalResult(evalResult)+
					"&nbsp;&nbsp;最新评价得分:"+evalScore+"&nbsp;&nbsp;评价次数:"+evalTimes;
			holder.subText.setText(Html.fromHtml(subText));
			
			
			return view;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pmstander_constru_projectlist);
		listView = getListView();
		listView.setOnScrollListener(this);

		initView();
		
	}
	
	/**
	 * 格式化评价结果显示内容
	 * @param evalResult 评价结果代码
	 */
	String formatEvalResult(String evalResult)
	{
		
		// Same mapping as in EvalListActivity: for example "2" gives the blue label, "null" or
		// empty shows as not evaluated, and an unlisted number gives "--".
		int res = 0;
		if(!evalResult.equals("null")&&!evalResult.equals(""))
			res = Integer.parseInt(evalResult);
			
		switch(res)
		{
			case 1:
				return "<font color=green>推荐标杆</font>";
			case 2:
				return "<font color=blue>基本达标</font>";
			case 3:
				return "<font color=red>不达标</font>";
			case 4:
				return "<font color='#750000'>拉闸项目</font>";
			case 0:
				return "未评价";
		}
		return "--";
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refrsh_menu, menu);
		ServerRequestHelper helper = new ServerRequestHelper();
		try
		{
			helper.showOptionalIcons(menu, true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		// Passes this screen's year so the evaluation list queries the same year; the other extras
		// are the row's values turned to text, so missing keys arrive as "null".
		Map project = projects.get(position);
		Intent intent = new Intent(this,EvalListActivity.class);
		intent.putExtra("projectName", project.get("projectName")+"");
		intent.putExtra("projectId", project.get("projectId")+"");
		intent.putExtra("manager", project.get("projectManager")+"");
		intent.putExtra("evalResult", project.get("evalResult")+"");
		intent.putExtra("year", year);
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.menu_refresh)
		{
			//刷新
			if(selectedBadge!=null)
				selectedBadge.hide();
			projects.clear();
			adapter.notifyDataSetChanged();
			selectedOrgId = "";
			setStart(0);
			loadProjects();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	@Override
	public void onStop() {
	    super.onStop();
	    requestQueue.cancelAll(this);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    requestQueue.stop();
	}
	
	
	
	void initView()
	{
		Resources res = getResources();
		orgNames = res.getStringArray(R.array.orgName);
		orgIds = res.getStringArray(R.array.orgId);
		// year must be read before the title is set and before loadProjects, since every request
		// sends it as evalYear.
		year = getIntent().getStringExtra("year");
		setTitle(year+"年项目评价");
		
		buildOrgTabs();
		
		loadingDialog = new LoadingDialog(this);
		requestQueue = Volley.newRequestQueue(this);
		adapter = new ProjectListAdapter(projects, this);
		setListAdapter(adapter);
		
		loadProjects();
		
		// Each size-changed callback loads another page; the start and limit arguments are
		// ignored, and loadProjects reads getStart and getLimit instead.
		setOnSizeChangedListener(new OnSizeChangedListener()
		{
			@Override
			public void onSizeChanged(int start, int limit) {
				loadProjects();
			}
		});
		
	
	}
	
	/**
	 * 创建组织机构标签ui
	 */
	void buildOrgTabs()
	{
		orgScrollView = (HorizontalScrollView) findViewById(R.id.orgScrollView);
		// orgNames and orgIds are paired by index, so both arrays need matching order, and orgIds
		// needs at least as many entries or this loop throws.
		for(int i=0;i<orgNames.length;i++)
		{
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout orgView = (LinearLayout) inflater.inflate(R.layout.pmstander_ploe_org_item, null);
			((TextView)orgView.findViewById(R.id.orgName)).setText(orgNames[i]);
			orgView.setOnClickListener(new OrgTabClickListener());
			((LinearLayout) orgScrollView.findViewById(R.id.orgView)).addView(orgView);
			BadgeView badge = new BadgeView(this, orgView);
			badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		    badge.setText("i");
		    badge.setTextColor(Color.WHITE);
		    badge.setBadgeBackgroundColor(Color.RED);
		    badge.setTextSize(8);
		    orgBadges.add(badge);
		    
		    //保存数据
		    Map data = new HashMap();
		    data.put("orgId", orgIds[i]);
		    data.put("badge", badge);
		    orgView.setTag(data);
		}
	}
	
	class OrgTabClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			Map data = (Map) view.getTag();
			selectedOrgId = (String) data.get("orgId");
			
			for(BadgeView badge:orgBadges)
				badge.hide();
			
			//已选标志
		    selectedBadge = (BadgeView) data.get("badge");
			selectedBadge.show();
			
			projects.clear();
			adapter.notifyDataSetChanged();
			// The list is emptied and paging restarts at 0, because replies are appended rather
			// than replacing the rows.
			setStart(0);
			loadProjects();
			
		}
		
	}
	
	 /**载入项目信息*/
	void loadProjects()
	{
		
		loadingDialog.show();
		String url = AppConfig.getServerUrl()+"/pad.do?method=getPMProjectListForBasicEval";
		LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, url, new Response.Listener<String>()
		{

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(String res)
			{
				// The reply is a plain JSON array of project maps, appended so that later pages
				// extend the list.
				List<Map<String,Object>> items = JsonUtils2.jsonToMapList(res);
				projects.addAll(items);
				adapter.notifyDataSetChanged();
				
				loadingDialog.dismiss();
				
			}
		}, new Response.ErrorListener()
		{
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				loadingDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String, String>();
				// start and limit are read from the base class's paging state when Volley builds
				// the request body, not when the request is queued.
				params.put("start", getStart()+"");
				params.put("limit", getLimit()+"");
				params.put("orgId", selectedOrgId);
				params.put("evalYear", year);
				return params;
			}
		};
		requestQueue.add(request);
	}
	
}
