/*
 * Shows a group-level project management home screen with a grid of module tiles, five clickable
 * views, several popup grid menus, an organisation picker and a banner web page. Every menu entry
 * is a map from createItem whose activityUrl is either a fully qualified activity class, started
 * through Class.forName, or a marker suffix that a click handler turns into opening another
 * dialog. setUpViews, called once from onCreateView, first sends the permission request, then
 * builds the dialogs and their listeners, the grid and the banner. The boolean set by the
 * permission reply gates all grid tiles but one, and the position-indexed title and flag arrays in
 * the listeners must stay in step with the item lists.
 */
package com.zt.main;

import android.app.Activity;
import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtatro.data.AppConfig;
import com.zt.R;
import com.zt.base.GridDialogFragment;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.OrgFilterPopup;
import com.zt.base.SimpleAlert;
import com.zt.base.VolleyManager;
import com.zt.pm2.news.engineeringManagement.NewsTitleListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 集团项目管理
 */
public class PM2GroupFragment extends Fragment implements View.OnClickListener {

    private GridView moduleGrid;
    private Activity activity;
    /**
     * Raw list of tile maps built by createModuleItems; the same list backs the grid adapter and
     * is indexed by position in the grid click handler, so both see one order.
     */
    private List modules;
    /**
     * Banner view; loadWebPage installs its client on it before loading, so it must be looked up
     * before that call.
     */
    WebView webView;
    private OrgFilterPopup orgPopup;
    private SimpleAlert unopenedAlert;
    private SimpleAlert noPermissionAlert;
    /**
     * The five menu dialogs are built once in setUpViews, each holding item maps from the matching
     * create*Items method; three of them get click listeners there that launch activities or open
     * another dialog.
     */
    private GridDialogFragment managerProcessDialog;
    private GridDialogFragment knowledgeDialog;
    private GridDialogFragment processDialog;//流程
    private GridDialogFragment completionDialog;//完成情况
    private GridDialogFragment bigCustomerDialog;//大客户
    /**
     * Starts false and is set only by the checkLeaderPermission response; until that arrives, or
     * if the request fails, the grid treats the user as having no permission.
     */
    private boolean hasPermission;

    /**
     * 集团项目经理流程
     */
    private List<Map> createManagerProcessItems() {
        // Entries here use an empty prefix in createItem, so each class string is already fully
        // qualified; "com.zt.pm2.showDialog" is not a class but a marker whose suffix the manager
        // click handler turns into opening the big-customer dialog.
        List<Map> list = new ArrayList<Map>();
        Object[][] itemsArray = {
                //文字  类（URL）   图标
                {"基本信息", "com.zt.pm2.PMBasicProjectInfo.PMBasicProjectInfoActivity", R.drawable.pm2gp_info},
                {"集团大检查", "com.zt.pmstander.groupcheck.GroupCheckListActivity", R.drawable.pm2gp_check},
                {"标杆验评", "com.zt.pm2.groupbenchmarking.GroupBenchmarkNewActivity", R.drawable.pm2gp_standard},
                {"标杆验评备查", "com.zt.pm2.groupbenchmarking.GroupBenchmarkingListActivity", R.drawable.pm2gp_standard},
                {"大客户评估", "com.zt.pm2.showDialog", R.drawable.pm2gp_bigcustomer},
                {"客户投诉", "com.zt.pm2.customerComplaint.ComplaintActivity", R.drawable.pm2gp_complain},
                {"项目经理履约", "com.zt.pm2.projectmanagerPerformanceArchives.MainPerformanceActivity", R.drawable.pm2gp_performance},//项目经理的履约评分
        };
        for (Object[] objects : itemsArray) {
            // The icon id is stored boxed in the Object array, so it is turned back into an int
            // through its string form before createItem.
            list.add(createItem(objects[0].toString(), objects[1].toString(), Integer.parseInt(objects[2].toString()), ""));
        }
        return list;
    }
    /**
     * Installs a fresh WebViewClient on each call and then loads the url, so links and redirects
     * inside the page stay in this WebView instead of leaving the app.
     */
    private void loadWebPage(String url) {
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                //证书校验失败时不加载页面
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                //返回false，意味着请求过程里，不管有多少次的跳转请求（即新的请求地址），均交给webView自己处理，这也是此方法的默认处理
                //返回true，说明你自己想根据url，做新的跳转
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }
    /**
     * Builds one menu entry map with keys title, activityUrl and resource; activityUrl is prefix
     * plus class name, e.g. "com.zt.pm2." plus "datacenter.GroupCheckActivity" gives
     * "com.zt.pm2.datacenter.GroupCheckActivity", which the click handlers pass to Class.forName.
     */
    private Map createItem(String title, String activityClassName, int icon, String urlPrefix) {
        Map map = new HashMap();
        map.put("title", title);
        map.put("activityUrl", urlPrefix + activityClassName);
        map.put("resource", icon);
        return map;
    }

    /**
     * 大客户评估
     */
    private List<Map> createBigCustomerItems() {
        // Items for the big-customer dialog, opened from the manager menu marker; both class names
        // are completed with the "com.zt.pm2." prefix.
        List<Map> list = new ArrayList<Map>();
        Object[][] itemsArray = {
                //文字             类          图标
                {"大客户飞检评估", "group.bigCustomer.BigCustomerFlyToCheckMainActivity", R.drawable.pm2g_recommanddoing},
                {"大客户交付评估", "group.bigCustomer.BigCustomerDeliveryMainActivity", R.drawable.pm2g_modal},
        };
        for (Object[] objects : itemsArray) {
            list.add(createItem(objects[0].toString(), objects[1].toString(), Integer.parseInt(objects[2].toString()), "com.zt.pm2."));
        }
        return list;
    }

    /**
     * Items for the completion dialog, which the completeDialog marker tile in the main grid
     * opens.
     */
    private List<Map> createPassRateItems() {
        List<Map> list = new ArrayList<Map>();
        Object[][] itemsArray = {
                //文字             类          图标
                {"通过率统计", "completionUptoStandard.groupStatistical.StatisticalProjectPassRateMainActivity", R.drawable.pm2g_recommanddoing},
                {"各部位达标率", "completionUptoStandard.groupStatistical.StatisticalEachPartSuccessRateMainActivity", R.drawable.pm2g_modal},
        };
        for (Object[] objects : itemsArray) {
            list.add(createItem(objects[0].toString(), objects[1].toString(), Integer.parseInt(objects[2].toString()), "com.zt.pm2."));
        }
        return list;
    }

    /**
     * GridView中的元素
     */
    private List<Map> createModuleItems() {
        // titles, icons and actions are parallel arrays of nine entries; the loop runs over
        // titles.length, so the other two must keep the same length and order. For example index 6
        // pairs "竣工达标" with "completeDialog", producing the marker "com.zt.pm2.completeDialog"
        // that opens the completion dialog instead of an activity.
        String[] titles = {"基本信息", "集团大检查", "区域大检查",  "实测实量", "机械设备", "标杆验评", "竣工达标", "危险分部", "竣工工程"};
        int[] icons = {
                R.drawable.ic_pm2_basicinfo,
                R.drawable.ic_pm2_check,
                R.drawable.ic_pm2_check,

                R.drawable.ic_pm2_mesure,
                R.drawable.ic_pm2_equip,
                R.drawable.ic_pm2_bench,
                R.drawable.ic_pm2_complete,
                R.drawable.ic_pm2_itemize,
                R.drawable.ic_pm2_complete

        };
        String[] actions = {
                "groupPMProjectDangerPartial.PMProjectGroupBaseActivity",
                "datacenter.GroupCheckActivity",
                "datacenter.AreaCheckActivity",

                "datacenter.MeasureActivity",
                "datacenter.EquipActivity",
                "datacenter.BenchmarkingActivity",
                "completeDialog",
                "groupPMProjectDangerPartial.DangerPartialProjectGroupBaseActivity",
                "completionUptoStandard.groupStatistical.CompletionProjectListingMainActivity"
        };

        List<Map> data = new ArrayList<Map>();
        for (int i = 0; i < titles.length; i++) {
            data.add(createItem(titles[i], actions[i], icons[i],  "com.zt.pm2."));
        }
        return data;
    }

    /**
     * 项目流程
     */
    private List<Map> createProcessItems() {
        List<Map> list = new ArrayList<Map>();
        // All four entries share one activity class; what tells them apart is the modelFlags2
        // value the process click handler attaches by position.
        Object[][] itemsArray = {
                //文字            类                                                   图标
                {"样板审核", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity", R.drawable.pm2g_modal},
                {"专业流水", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity", R.drawable.pm2g_profession},
                {"穿插施工", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity", R.drawable.pm2g_through},
                {"集中加工", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity", R.drawable.pm2g_through},
        };
        for (Object[] objects : itemsArray) {
            list.add(createItem(objects[0].toString(), objects[1].toString(), Integer.parseInt(objects[2].toString()), "com.zt.pm2."));
        }
        return list;
    }

    /**
     * 知识大全
     */
    private List<Map> createKnowledgeItems() {
        List<Map> list = new ArrayList<Map>();
        // Order matters: the knowledge click handler reads titles and modelFlags by the same
        // position, and the "collectorInsertsDialog" entry at index 6 is a marker that opens the
        // process dialog.
        Object[][] itemsArray = {
                //文字   类                                                   图标
                {"快速查询", "knowledgeGroupBase.QuickQueryActivity", R.drawable.pm2gp_info},
                {"推荐做法", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity",  R.drawable.pm2g_recommanddoing},
                {"作业指导", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity",  R.drawable.pm2g_working},
                {"深化设计", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity",  R.drawable.pm2g_techcase},
                {"经验教训", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity",  R.drawable.pm2g_lesson},
                {"开工必学", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity",  R.drawable.pm2gp_standard},
                {"集流插", "collectorInsertsDialog",  R.drawable.pm2gp_check},
                {"标准化", "knowledgeGroupBase.CommonShowKnowledgeGroupActivity",  R.drawable.pm2gp_standard},
        };
        for (Object[] objects : itemsArray) {
            list.add(createItem(objects[0].toString(), objects[1].toString(), Integer.parseInt(objects[2].toString()), "com.zt.pm2."));
        }
        return list;
    }

    /**
     * Does all view setup once from onCreateView; it needs the fragment attached, since it reads
     * getActivity and getContext for the popup, the request queue and the intents.
     */
    void setUpViews(View view) {
        activity = getActivity();
        // Sends the permission request first, so its asynchronous reply has the most time to set
        // hasPermission before the user taps a grid tile.
        checkLeaderPermission();

        orgPopup = new OrgFilterPopup(activity);
        //集团项目经理
        managerProcessDialog = new GridDialogFragment();
        managerProcessDialog.setItems(createManagerProcessItems());
        //知道大全
        knowledgeDialog = new GridDialogFragment();
        knowledgeDialog.setItems(createKnowledgeItems());
        //项目流程
        processDialog = new GridDialogFragment();
        processDialog.setItems(createProcessItems());
        //完成情况
        completionDialog = new GridDialogFragment();
        completionDialog.setItems(createPassRateItems());
        //大客户
        bigCustomerDialog=new GridDialogFragment();
        bigCustomerDialog.setItems(createBigCustomerItems());

        unopenedAlert = SimpleAlert.newInstance("未开放");
        noPermissionAlert = SimpleAlert.newInstance("您没有权限！");

        final String[] titles = {"快速查询", "推荐做法", "作业指导", "深化设计", "经验教训", "开工必学", "集流插", "标准化"};
        // Parallel to createKnowledgeItems by position; e.g. tapping position 1 "推荐做法" starts
        // CommonShowKnowledgeGroupActivity with modelFlg "A". The empty flags sit at the
        // quick-query entry and at the collector marker, whose branch does not read the arrays.
        final String[] modelFlags = {"", "A", "E", "F", "D", "H", "", "I"};
        knowledgeDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);
                String url = item.get("activityUrl").toString();
                try {
                    //如果是集流插，弹出项目流程的菜单
                    if (url.endsWith("collectorInsertsDialog")) {
                        processDialog.show(getFragmentManager(), "collectorInserts");
                    } else {
                        Intent intent = new Intent(getContext(), Class.forName(url));
                        intent.putExtra("title", titles[position]);
                        intent.putExtra("modelFlg", modelFlags[position]);
                        startActivity(intent);
                    }
                    // Dismissed only after navigation succeeds; a ClassNotFoundException skips
                    // this line, so the menu stays open and the error is only printed.
                    knowledgeDialog.dismiss();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        //进入知道大全中的项目流程。
        final String[] titles2 = {"样板审核", "专业流水", "穿插施工", "集中加工"};
        final String[] modelFlags2 = {"B", "C", "G", "J"};//接口中的字母^-^
        processDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);
                String url = item.get("activityUrl").toString();
                try {
                    Intent intent = new Intent(getContext(), Class.forName(url));
                    // Each entry sends its own title and flag, e.g. position 2 "穿插施工" starts the
                    // shared activity with modelFlg "G".
                    intent.putExtra("title", titles2[position]);
                    intent.putExtra("modelFlg", modelFlags2[position]);
                    startActivity(intent);
                    processDialog.dismiss();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        managerProcessDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);//获取对应的类
                String url = item.get("activityUrl").toString();
                try {
                    // Marker suffixes are checked before any class lookup: "showDialog" opens the
                    // big-customer menu, a url ending in "not" shows the not-opened alert, and
                    // only the remaining urls are loaded by reflection.
                    if (url.endsWith("showDialog")) {
                        bigCustomerDialog.show(getFragmentManager(), "bigCustomer");
                    }  else if (url.endsWith("not")) {
                        unopenedAlert.show(getFragmentManager(), "alert");
                    } else {
                        Intent intent = new Intent(getContext(), Class.forName(url));
                        startActivity(intent);
                    }
                    managerProcessDialog.dismiss();//跳入下个界面的时候，dismiss提示框。
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        //选部门进入部门的界面
        orgPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);
                // Concatenating with "" turns a missing value into the text "null" rather than a
                // null reference, so the equals call below cannot throw.
                String orgId = "" + item.get("orgId");
                String orgName = "" + item.get("orgName");
                // One specific org id gets its own fragment built without arguments; every other
                // org gets the generic fragment built from its name and id. Either way the
                // fragment in the id_content container is replaced.
                if (orgId.equals("ZTJS05")) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    PM2OrgFragment5 newFragment = PM2OrgFragment5.newInstance();
                    ft.replace(R.id.id_content, newFragment);
                    ft.commit();
                } else {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    PM2OrgFragmentOther newFragment = PM2OrgFragmentOther.newInstance(orgName, orgId);
                    ft.replace(R.id.id_content, newFragment);
                    ft.commit();
                }
                orgPopup.dismiss();
            }
        });

        //显示的layout，九宫格布局
        modules = createModuleItems();
        IconTextAdapter adapter = new IconTextAdapter(activity, modules);
        moduleGrid = view.findViewById(R.id.moduleGrid);
        moduleGrid.setAdapter(adapter);

        view.findViewById(R.id.orgCheck).setOnClickListener(this);
        view.findViewById(R.id.managerProcess).setOnClickListener(this);
        view.findViewById(R.id.knowledge).setOnClickListener(this);
        view.findViewById(R.id.dymicInfo).setOnClickListener(this);
        view.findViewById(R.id.project1).setOnClickListener(this);

        moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = ((Map) modules.get(position)).get("activityUrl").toString();
                // Without permission every tile is blocked except the base-info tile; since
                // hasPermission starts false, this also blocks taps made before the permission
                // reply arrives.
                if (!hasPermission&&!url.endsWith("groupPMProjectDangerPartial.PMProjectGroupBaseActivity")) {
                    noPermissionAlert.show(getFragmentManager(), "noPerimsion");
                    return;
                }
                try {
                    // The completeDialog marker opens the pass-rate menu; other urls are started
                    // as activities, and a missing class is only printed.
                    if (url.endsWith("completeDialog")) {
                        completionDialog.show(getFragmentManager(), "complete");
                    } else {
                        Intent intent = new Intent(activity, Class.forName(url));
                        startActivity(intent);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // The banner address is built on the value of AppConfig.getServerUrl, the same base used
        // for the permission request.
        String url = AppConfig.getServerUrl()+"/Banner/pm2";
        webView =  view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Caching is disabled, so every load of the banner goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级


        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportZoom(true);//是否支持缩略包设置缩放
        webSettings.setUseWideViewPort(true);//该设置将页面放大到屏幕的宽度，其余的按显示存放在webview当中，提供能够将整个页面放入到Webview当中各种方法，及数值类型的属性。
        webSettings.setBuiltInZoomControls(true);

        // Together with the wide viewport setting, overview mode opens the page zoomed out so its
        // width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webView.requestFocus();//触摸焦点起作用

        loadWebPage(url);
    }

    void checkLeaderPermission() {
        // POSTs to the permission endpoint with no parameters; the reply is parsed as JSON and its
        // "cando" value decides hasPermission.
        String url = AppConfig.getServerUrl() + "/padPm.do?method=checkPM2LeaderPermission";
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Map<String, Object> json = JsonUtils2.jsonToMap(response);
                        // Boolean.parseBoolean is true only for the text "true", ignoring case;
                        // any other value leaves the user without permission.
                        hasPermission = Boolean.parseBoolean(json.get("cando").toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request is only logged, so hasPermission keeps its false value.
                        error.printStackTrace();
                    }
                });
        VolleyManager.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Dispatches the five views wired in setUpViews by id: the org popup drops down under the
     * tapped view, two ids open menu dialogs, and two start activities directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.orgCheck) {
            orgPopup.showAsDropDown(v);
        } else if (id == R.id.managerProcess) {
            managerProcessDialog.show(getFragmentManager(), "managerProcessGrid");
        } else if (id == R.id.knowledge) {
            knowledgeDialog.show(getFragmentManager(), "knowledgeGrid");
        } else if (id == R.id.dymicInfo) {
            //打开动态信息模块
            Intent intents = new Intent(getContext(), NewsTitleListActivity.class);
            startActivity(intents);
        } else if (id == R.id.project1) {
            //跳转到自己的项目检查任务。
            Intent intent = new Intent(getContext(), TabPMv1Activity.class);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself; setUpViews then wires it.
        View view = inflater.inflate(R.layout.fg_pm2_main_main, container, false);
        setUpViews(view);
        return view;
    }

    /**
     * Factory with no arguments and no Bundle, because all of the fragment's state is built in
     * setUpViews.
     */
    public static PM2GroupFragment newInstance() {
        PM2GroupFragment fragment = new PM2GroupFragment();
        return fragment;
    }
}
