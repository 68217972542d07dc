/*
 * Fragment with three tab labels above a ViewFlipper, two icon grids and a banner WebView.
 * initViews wires the tabs to onClick and fills each grid from a fixed list of maps through
 * IconTextAdapter. It also gives each grid an ActivityLaunchListener that starts the activity
 * named in the tapped map. onClick restyles the old and new tab and moves the flipper one step,
 * while selectedTab holds the current tab's index (0 to 2) in the order of tabViews. The banner
 * page loads once each time the view is created.
 */
package com.zt.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.evtatro.data.AppConfig;
import com.zt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPMv1 extends Fragment implements View.OnClickListener{
	/**
	 * Index into tabViews of the highlighted tab; onClick reads it to restyle the old tab and
	 * choose the flipper direction, then overwrites it.
	 */
	private int selectedTab = 0;
	private List<TextView> tabViews = new ArrayList<TextView>();
	ViewFlipper flipper;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vGroup = inflater.inflate(R.layout.fg_pm1_main, container, false);
		initViews(vGroup);
		return vGroup;
	}
	public static TabPMv1 newInstance() {
		TabPMv1 f = new TabPMv1();
		return f;
	}
	
	/**
	 * Builds one map per entry from three parallel arrays indexed together; the loop runs over
	 * titleArray, so the other two must be at least as long. activityUrl holds a fully qualified
	 * class name for Class.forName, and resource holds a boxed int that IconTextAdapter parses
	 * back.
	 */
	private static List<Map> getProjectItems() {
		String[] titleArray={"技术视频","技术方案","技术培训","技术交底","重大方案"};
		int[] imageResources={R.drawable.icon_videotutorial, R.drawable.ic_construction_plan,
				R.drawable.ic_technical_training,R.drawable.ic_pm_techlclarifica,R.drawable.ic_pm_majorsolution};
		String[] activityUrls = {"com.zt.TechnologyVideoActivity","com.zt.pmstander.constructionplan.ProjectListActivity",
				"com.zt.pmstander.techtraining.ProjectListActivity","com.zt.pmstander.techlclarifica.ProjectList",
				"com.zt.pmstander.majorsolutions.SolutionListActivity"};
		List<Map>list=new ArrayList();
		for(int i=0;i<titleArray.length;i++)
		{
			Map map=new HashMap();
			map.put("title", titleArray[i]);
			map.put("activityUrl", activityUrls[i]);
			map.put("resource", imageResources[i]);
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Same shape as getProjectItems, with four entries for the second grid.
	 */
	private static List<Map> getCustomerItems() {
		String[] titleArray={"客户信息","发展动态","业务合作","沟通拜访"};
		int[] imageResources={R.drawable.customer_basic, R.drawable.customer_getland,
				R.drawable.customer_bussiness,R.drawable.customer_visit};
		String[] activityUrls = {"com.zt.CustomerBasicActivity","com.zt.CustomerDynamicActivity",
				"com.zt.CustomerBusinessActivity","com.zt.CustomerVisitActivity"};
		List<Map>list=new ArrayList();
		for(int i=0;i<titleArray.length;i++)
		{
			Map map=new HashMap();
			map.put("title", titleArray[i]);
			map.put("activityUrl", activityUrls[i]);
			map.put("resource", imageResources[i]);
			list.add(map);
		}
		return list;
	}
	
	void initViews(View v)
	{
		TextView tabView1=(TextView)v.findViewById(R.id . projectManager);
		TextView tabView2=(TextView)v.findViewById(R.id . projectTech);
		TextView tabView3=(TextView)v.findViewById(R.id . customer);
		tabView1.setOnClickListener(this);
		tabView2.setOnClickListener(this);
		tabView3.setOnClickListener(this);
		// Reset along with tabViews because initViews runs on every onCreateView; the order of the
		// adds gives each tab its index.
		selectedTab = 0;
		tabViews.clear();
		tabViews.add(tabView1);
		tabViews.add(tabView2);
		tabViews.add(tabView3);

		flipper=(ViewFlipper)v.findViewById(R.id.fl_container);
		
		//实例化Grid1
		GridView gridView1=(GridView) v.findViewById(R.id. pm1_grid1);
		GridView gridView2=(GridView) v.findViewById(R.id. pm1_grid2);
		List<Map> listItems1=getProjectItems();
		List<Map> listItems2=getCustomerItems();
		// Each grid and its listener share one list, so the clicked position indexes the same map
		// the adapter drew.
		gridView1.setAdapter(new IconTextAdapter(getActivity(), listItems1));
		gridView2.setAdapter(new IconTextAdapter(getActivity(), listItems2));
		gridView1.setOnItemClickListener(new ActivityLaunchListener(listItems1));
		gridView2.setOnItemClickListener(new ActivityLaunchListener(listItems2));
		
		
		// The banner address is AppConfig.getServerUrl() followed by a fixed path.
		String bannerUrl=AppConfig.getServerUrl()+"/Banner/pm2";
		webView = (WebView)v. findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// Skips the cache so the banner is fetched from the server on every load.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); 
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小  
		webSettings.setBuiltInZoomControls(true);  //缩放
		webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
		webView.requestFocus();
		loadWebPage(bannerUrl);
	}
	private WebView webView;
	/**
	 * Launches the activity whose class name is stored under activityUrl in the map at the clicked
	 * position; the view and id arguments are not used.
	 */
	class ActivityLaunchListener implements AdapterView.OnItemClickListener
	{
		private List items;
		public ActivityLaunchListener(List items) {
			this.items=items;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				@SuppressWarnings("unchecked")
				Class<Activity> activityClass = (Class<Activity>) Class.forName(((Map)items.get(arg2)).get("activityUrl").toString());
				Intent intent=new Intent(getActivity(),activityClass);
				startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 加载指定url页面
	 */
	private void loadWebPage(String url) {
		// SSL errors cancel the load instead of proceeding, and every link the page follows loads
		// in this same WebView; returning true tells the WebView the app handled it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
	}
	@Override
	public void onClick(View arg0) {
		int flag=0;
		TextView tabView = (TextView) arg0;
		int id = arg0.getId();
		if (id == R.id.projectManager)
		{
			if (selectedTab == 0) return;


			tabView = tabViews.get(selectedTab);
			if(selectedTab==1)
			{
				flag=1;
				// The padding is read first and set again after setBackgroundResource because a
				// new background drawable can replace the view's padding.
				int paddingBottom=tabView.getPaddingBottom();
				int paddingTop=tabView.getPaddingTop();
				int paddingRight=tabView.getPaddingRight();
				int paddingLeft=tabView.getPaddingLeft();
				
				tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_center);
				tabView.setTextColor(Color.parseColor("#33B5E5"));
				tabView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}
			else
			{
				tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_right);
				tabView.setTextColor(Color.parseColor("#33B5E5"));
			}

			if(flag==1)flipper.showPrevious();
			else flipper.showNext();
				
			tabView = (TextView) arg0;
			
			tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_left_select);
			tabView.setTextColor(Color.parseColor("#FFFFFF"));
			selectedTab = 0;
		}
		else if (id == R.id.projectTech)
		{
			if (selectedTab == 1) return;


			tabView = tabViews.get(selectedTab);
			if(selectedTab==2)
			{
				flag=2;
				tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_right);
				tabView.setTextColor(Color.parseColor("#33B5E5"));
			}
			else
			{
				tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_left);
				tabView.setTextColor(Color.parseColor("#33B5E5"));
			}
			if(flag==2)
			{
				flipper.showPrevious();
			}
			else
				flipper.showNext();
			tabView = (TextView) arg0;

			// The middle tab is highlighted with a plain color rather than a drawable, so its
			// padding is left as it was.
			tabView.setBackgroundColor(Color.parseColor("#33B5E5"));
			tabView.setTextColor(Color.parseColor("#FFFFFF"));
			selectedTab = 1;
		}
		else if (id == R.id.customer)
		{
			if (selectedTab == 2) return;


			tabView = tabViews.get(selectedTab);
			if(selectedTab==0)
			{
				flag=0;
				tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_left);
				tabView.setTextColor(Color.parseColor("#33B5E5"));

			}
			else
			{
				flag=1;
				int paddingBottom=tabView.getPaddingBottom();
				int paddingTop=tabView.getPaddingTop();
				int paddingRight=tabView.getPaddingRight();
				int paddingLeft=tabView.getPaddingLeft();
				
				tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_center);
				tabView.setTextColor(Color.parseColor("#33B5E5"));
				tabView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			}

			// From tab 0 the flipper steps back, wrapping from the first child to the last; from
			// tab 1 it steps forward.
			if(flag==0)
				flipper.showPrevious();
			else
				flipper.showNext();
			tabView = (TextView) arg0;
			
			tabView.setBackgroundResource(R.drawable.x_bg_radius_normal_right_select);
			tabView.setTextColor(Color.parseColor("#FFFFFF"));
			selectedTab = 2;
		}
	}

}
