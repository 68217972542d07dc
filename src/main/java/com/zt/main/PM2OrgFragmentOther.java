/*
 * Builds a project-management home screen for an organisation chosen by the caller: newInstance
 * stores orgName and orgId as fragment arguments, and onCreateView reads them back before any view
 * is built. initViews fills a seven-module grid, prepares a GridDialogFragment with two
 * measurement entries and loads the banner page. A grid tap either shows a placeholder dialog,
 * opens that dialog for the measurement module, or launches the stored class by reflection with
 * orgId and orgName as extras. onClick routes the shortcut views, and the group check view
 * replaces the fragment in R.id.id_content with PM2GroupFragment.
 */
package com.zt.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zt.R;
import com.zt.base.GridDialogFragment;
import com.evtatro.data.AppConfig;
import com.zt.pm2.knowledgeBase.KnowledgeBaseActivity;
import com.zt.pm2.news.engineeringManagement.NewsTitleListActivity;
import com.zt.pm2x.infonotice.InfoNoticeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PM2OrgFragmentOther extends Fragment implements View.OnClickListener {
	/**
	 * Read from the fragment arguments, so every instance keeps the orgName and orgId given to its
	 * own newInstance call.
	 */
	private String orgName;
	/**
	 * Stays null when the fragment was created without arguments, and every Intent and the dialog
	 * then receive null.
	 */
	private String orgId;
	private GridView moduleGrid;
	private List moduleList;
	WebView webView;

	private GridDialogFragment dialogFragment; //公司项目部实测对话框

	/**
	 * Arguments set here are restored by the framework when the fragment is recreated, so the
	 * organisation survives rotation and process restore.
	 */
	public static PM2OrgFragmentOther newInstance(String orgName, String orgId) {
		PM2OrgFragmentOther fragment = new PM2OrgFragmentOther();
		Bundle args = new Bundle();
		args.putString("orgName", orgName);
		args.putString("orgId", orgId);
		fragment.setArguments(args);
		return fragment;
	}

	private void showGroupFragment(){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		PM2GroupFragment groupFragment = PM2GroupFragment.newInstance();
		// Replacing the content container removes this fragment from it, so the org home screen is
		// swapped out for the group view.
		transaction.replace(R.id.id_content, groupFragment);
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.groupCheck){
			showGroupFragment();
		}else if (id == R.id.knowledgeView) {
			Intent intent = new Intent(getActivity(), KnowledgeBaseActivity.class);
			intent.putExtra("orgId", orgId);
			startActivity(intent);
		}
		else if (id == R.id.noticeView1) {
			Intent intent = new Intent(getActivity(), InfoNoticeActivity.class);
			intent.putExtra("orgId", orgId);
			startActivity(intent);
		}else if (id == R.id.noticeView2) {
			Intent intent = new Intent(getContext(), NewsTitleListActivity.class);
			startActivity(intent);
		}else if (id == R.id.project1){
			Intent intent = new Intent(getContext(), TabPMv1Activity.class);
			startActivity(intent);
		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// This must run before initViews, because the dialog copies orgId there and the listeners
		// read these fields.
		Bundle args = getArguments();
		if (args != null) {
			orgName = args.getString("orgName");
			orgId = args.getString("orgId");
		}
		View view = inflater.inflate(R.layout.fg_pm2_main_org_other, container, false);
		TextView title = (TextView) view.findViewById(R.id.title);
		// With no arguments orgName is null and the title reads "null项目管理2.0".
		title.setText(orgName + "项目管理2.0");
		initViews(view);
		return view;
	}

	void initViews(View view){
		moduleList = buildModuleList();
		IconTextAdapter adapter = new IconTextAdapter(getActivity(), moduleList);
		moduleGrid = (GridView)view.findViewById(R.id.moduleGrid);
		moduleGrid.setAdapter(adapter);
		view.findViewById(R.id.knowledgeView).setOnClickListener(this);
		view.findViewById(R.id.noticeView1).setOnClickListener(this);
		view.findViewById(R.id.noticeView2).setOnClickListener(this);
		view.findViewById(R.id.groupCheck).setOnClickListener(this);
		view.findViewById(R.id.project1).setOnClickListener(this);


		// A single dialog is built per view creation and shown again on each tap of the
		// measurement module.
		dialogFragment = new GridDialogFragment();
		dialogFragment.setOrgId(orgId);
		dialogFragment.setItems(buildDialogItems());

		moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map item = (Map)moduleList.get(position);
				String activityUrl = item.get("activityUrl").toString();
				// Checks run in order: a class name ending in "no" gives the placeholder,
				// "com.zt.measure" opens the dialog, and anything else is launched as a class.
				if (activityUrl.endsWith("no")){ //打开需求整理中提示
					AlertDialog dialog = new AlertDialog.Builder(getActivity())
							.setTitle("提示")
							.setMessage("需求整理中...")
							.create();
					dialog.show();
					return;
				}else if (activityUrl.equals("com.zt.measure")){
					dialogFragment.show(getFragmentManager(), "measure");
					return;
				}
				try {
					// For example "pm2x.projectcheck.MainActivity" is looked up as
					// "com.zt.pm2x.projectcheck.MainActivity"; a missing class is only printed.
					Intent it = new Intent(getActivity(), Class.forName(activityUrl));
					it.putExtra("orgId", orgId);
					it.putExtra("orgName", orgName);
					Log.e("mOrgId", String.valueOf(orgId));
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
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);//支持js
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setLoadWithOverviewMode(true);
		webView.requestFocus();
		loadWebPage(urlStr);
	}

	/**
	 * 加载指定地址页面
	 */
	private void loadWebPage(String urlString) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();  // 拒绝无效证书
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(urlString);
	}

	/**
	 * The prefix here is just "com.zt.", so each suffix carries its own subpackage, such as pm2,
	 * pm2x or pmstander, and the arrays must stay the same length as titles.
	 */
	private List<Map> buildModuleList() {
		String[] titles = new String[]{"基本信息", "工程交底", "工程检查","实测实量", "标杆验评", "竣工达标", "设备管理"};
		int[] resources = new int[]{R.drawable.ic_pm2_basicinfo,
									R.drawable.ic_pm2_explan,
									R.drawable.ic_pm2_check,
									R.drawable.ic_pm2_mesure,
									R.drawable.ic_pm2_bench,
									R.drawable.ic_pm2_complete,
									R.drawable.ic_pm2_equip};
		String[] urls = new String[]{"pm2.PMBasicProjectInfo.PMBasicProjectInfoActivity",
									"pm2.disclosure.ProjectActivity",
									"pm2x.projectcheck.MainActivity",
									"measure",
									"pmstander.ploeassessment.PMPloeAssessmentYear",
									"pm2x.completionUptoStandard.CompletionUptoStandardBaseActivity",
									"pm2x.machineequip.ProjectActivity"};
		List<Map> lsItem = new ArrayList<>();
		for (int i=0; i<titles.length; i++)
			lsItem.add(buildModuleItem(titles[i], urls[i], resources[i]));
		return lsItem;
	}

	private List<Map> buildDialogItems(){
		Object[][] moduleS = {
				{"公司实测", "pm2x.measure.CompanyMeasureListActivity", R.drawable.pm2gp_info},
				{"项目部实测", "pm2x.measure.ProjectMeasureListActivity", R.drawable.pm2gp_check}
		};
		List<Map> lsItem = new ArrayList<>();
		for (Object[] module: moduleS){
			// Each row holds title, class suffix and drawable id; the id is boxed as an Integer in
			// Object[], and toString followed by parseInt recovers the same int.
			lsItem.add(buildPrefixedModuleItem(module[0].toString(), module[1].toString(), Integer.parseInt(module[2].toString()), "com.zt."));
		}
		return lsItem;
	}

	private Map buildModuleItem(String title, String activityUrl, int resource) {
		Map item = new HashMap();
		item.put("title", title);
		item.put("activityUrl", "com.zt." + activityUrl);
		item.put("resource", resource);
		return item;
	}

	/**
	 * Same map layout as buildModuleItem but with a caller-given prefix; the dialog rows pass
	 * "com.zt.", so "pm2x.measure.CompanyMeasureListActivity" becomes
	 * "com.zt.pm2x.measure.CompanyMeasureListActivity".
	 */
	private Map buildPrefixedModuleItem(String title, String activityUrl, int resource, String prefix){
		Map item = new HashMap();
		item.put("title", title);
		item.put("activityUrl", prefix + activityUrl);
		item.put("resource", resource);
		return item;
	}

}
