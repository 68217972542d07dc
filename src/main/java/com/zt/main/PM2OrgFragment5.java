/*
 * Builds a project-management home screen for one fixed organisation: a grid of sixteen modules, a
 * to-do badge, shortcut views and a banner page in a WebView. onCreateView inflates the layout and
 * passes it to initViews, which starts an asynchronous to-do count request, fills the grid from
 * buildModuleList and loads the banner through loadWebPage. A grid tap turns the stored class name
 * into an Intent by reflection, while taps on the shortcut views are routed by view id in onClick.
 * The grid listener reads moduleList, so initViews sets that field before attaching the listener.
 */
package com.zt.main;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zt.R;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.evtatro.data.AppConfig;
import com.zt.pm2.TodoInfo.TodoInfoBaseActivity;
import com.zt.pm2.infonotice.InfoNoticeActivity;
import com.zt.pm2.knowledgeBase.KnowledgeBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PM2OrgFragment5 extends Fragment implements View.OnClickListener {

	private GridView moduleGrid;
	/**
	 * Raw list of maps with keys "title", "activityUrl" and "resource"; a grid position indexes
	 * straight into it.
	 */
	private List moduleList;
	WebView webView;

	public static PM2OrgFragment5 newInstance() {
		return new PM2OrgFragment5();
	}

	private void showGroupFragment() {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		PM2GroupFragment groupFragment = PM2GroupFragment.newInstance();
		transaction.replace(R.id.id_content, groupFragment);
		transaction.commit();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fg_pm2_main_temp, container, false);
		initViews(view);
		return view;
	}

	void initViews(View view) {
		// The count request is queued first, but its badge appears only when the response arrives,
		// after the rest of the view is built.
		initTodoBadge(view.findViewById(R.id.todo));
		moduleList = buildModuleList();
		// The adapter and the click listener share this one list, so item positions in the grid
		// match list indexes.
		IconTextAdapter adapter = new IconTextAdapter(getActivity(), moduleList);
		moduleGrid = (GridView)view.findViewById(R.id.moduleGrid);
		moduleGrid.setAdapter(adapter);
		view.findViewById(R.id.knowledgeView).setOnClickListener(this);
		view.findViewById(R.id.noticeView1).setOnClickListener(this);
		view.findViewById(R.id.noticeView2).setOnClickListener(this);
		view.findViewById(R.id.todo).setOnClickListener(this);
		moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map item = (Map)moduleList.get(position);
				// The value is a full class name such as "com.zt.pm2.measure.MainListActivity"; if
				// no such class exists the exception is only printed and the tap opens nothing.
				String activityUrl = item.get("activityUrl").toString();
				try {
					Intent it = new Intent(getActivity(), Class.forName(activityUrl));
					startActivity(it);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});


		//首页图片加载
		String urlStr = AppConfig.getServerUrl() + "/Banner/pm2";
		webView = (WebView) view.findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		// The banner is fetched from the server on every load rather than from the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);//支持js
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(true);
		// A wide viewport together with overview mode zooms the page out to fit the view width.
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true);
		webView.requestFocus();
		loadWebPage(urlStr);
	}

	void initTodoBadge(final View view) {
		LoginTimeoutStringRequest infoRequest = new LoginTimeoutStringRequest(Request.Method.POST,
				AppConfig.getServerUrl() + "/padPm.do?method=getTotalTodoInfo",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// The response can arrive after the fragment has left its activity, when
						// getActivity would give no context for the badge.
						if (!isAdded()) {
							return;
						}
						// A missing or null "infoCount" gives an empty value; otherwise concatenating
						// with "" makes value a String even when it is not text.
						Object infoCount = JsonUtils2.jsonToMap(s).get("infoCount");
						String value = infoCount == null ? "" : "" + infoCount;
						// A badge is drawn only for a non-empty count other than "0": infoCount 3
						// gives the text "3", while 0 or a missing key gives no badge.
						if (!"".equals(value) && value != null && !"0".equals(value)) {
							BadgeView badgeView = new BadgeView(getActivity(), view);
							badgeView.setBadgePosition(2);
							badgeView.setText(value);
							badgeView.setTextColor(Color.WHITE);
							badgeView.setBadgeBackgroundColor(Color.RED);
							badgeView.setTextSize(8);
							badgeView.show();
						}
					}
				}, null);
		// The request goes on the shared Volley queue, which runs it off the main thread and
		// delivers onResponse back on it.
		VolleyManager.getInstance(getActivity()).addToRequestQueue(infoRequest);
	}

	/**
	 * 加载指定地址页面
	 */
	private void loadWebPage(String urlString) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load, so a banner served with a bad certificate is never
				// shown.
				handler.cancel();  // 拒绝无效证书
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the link keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(urlString);
	}

	/**
	 * The three arrays are parallel: index i gives the title, icon and class suffix of one module.
	 * The loop runs over titles.length, so a shorter icon or class array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private List<Map> buildModuleList() {
		String[] titles = new String[]{"基本信息", "平面策划", "图纸审查", "工程交底",
				"实测实量", "分部预验", "安全评价", "标杆验评", "竣工达标", "文明工地", "设备管理",
				"危险分部", "风险管理", "工程检查", "管理纪要", "项目绩效",};
		int[] resources = new int[]{R.drawable.ic_pm2_basicinfo,
									R.drawable.ic_pm2_floorplan,
									R.drawable.ic_pm2_draw,
									R.drawable.ic_pm2_explan,
									R.drawable.ic_pm2_mesure,
									R.drawable.ic_pm2_part,
									R.drawable.icon_pm2_security,
									R.drawable.ic_pm2_bench,
									R.drawable.ic_pm2_complete,
									R.drawable.ic_pm2_civil,
									R.drawable.ic_pm2_equip,
									R.drawable.ic_pm2_itemize,
									R.drawable.ic_pm2_danger,
									R.drawable.ic_pm2_check,
									R.drawable.ic_pm2_summary,
									R.drawable.ic_pm2_experience};

		String[] urls = new String[]{"PMBasicProjectInfo.PMBasicProjectInfoActivity",
									 "PlaneLayoutMgr.PlaneLayoutMgrBaseActivity",
									 "drawingreview.ProjectActivity",
									 "disclosure.ProjectActivity",
									 "measure.MainListActivity",
									 "branchPredictionrisk.BranchPredictionriskBaseActivity",
									 "safetyEvaluation.MainSafetyEvaluationActivity",
									 "benchmarking.ProjectActivity",
									 "completionUptoStandard.CompletionUptoStandardBaseActivity",
									 "civilizedsite.ProjectActivity",
									 "equipment.ProjectActivity",
									 "dangerDivision.DangerDivisionBaseActivity",
									 "riskmanagement.RiskManagementBaseActivity",
									 "projectcheck.MainActivity",
									 "ProjectMgrSum.ProjectMgrSumBaseActivity",
									 "performance.ProjectActivity"};
		List<Map> lsItem = new ArrayList<>();
		for (int i=0; i<titles.length; i++)
			lsItem.add(buildModuleItem(titles[i], urls[i], resources[i]));
		return lsItem;
	}

	private Map buildModuleItem(String title, String activityUrl, int resource) {
		Map item = new HashMap();
		item.put("title", title);
		// Suffixes are relative to "com.zt.pm2.", so "disclosure.ProjectActivity" becomes
		// "com.zt.pm2.disclosure.ProjectActivity".
		item.put("activityUrl", "com.zt.pm2." + activityUrl);
		item.put("resource", resource);
		return item;
	}

	@Override
	public void onClick(View v) {
		// Views registered in initViews are matched by id; any other id falls through and does
		// nothing.
		int id = v.getId();
		if (id == R.id.knowledgeView) {
			Intent it = new Intent(getActivity(), KnowledgeBaseActivity.class);
			// The knowledge base and the first notice list receive the same fixed orgId, while the
			// other two targets get no extras.
			it.putExtra("orgId", "ZTJS05");
			startActivity(it);

		}
		else if (id == R.id.noticeView1) {
			Intent it = new Intent(getActivity(), InfoNoticeActivity.class);
			it.putExtra("orgId", "ZTJS05");
			startActivity(it);
		}
		else if (id == R.id.noticeView2) {
			Intent it = new Intent(getActivity(), com.zt.pm2.infonotice.MainActivity.class);
			startActivity(it);
		}
		else if (id == R.id.todo) {
			Intent it = new Intent(getActivity(), TodoInfoBaseActivity.class);
			startActivity(it);
		}
	}
}
