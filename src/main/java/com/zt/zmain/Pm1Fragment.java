/*
 * Builds a home screen that shows a web banner above three icon grids (project, technical and
 * customer modules) and opens an activity when a grid cell is tapped. onCreateView inflates the
 * layout, finds the three grids and the banner, and loads the banner. It then wires each grid
 * through setupGrid with its own menu table. MenuGridAdapter draws the cells from a table, and the
 * click listener resolves the row's class name by reflection. The adapter relies on the inflater
 * field that onCreateView stores before any grid gets an adapter.
 */
package com.zt.zmain;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zt.R;
import com.evtatro.data.AppConfig;

public class Pm1Fragment extends Fragment{
    private GridView projectGrid,techGrid,customerGrid;
    private WebView bannerView;
    /**
     * Saved by onCreateView and read by MenuGridAdapter.getView, so the adapters can only draw
     * cells after the view has been created.
     */
    private LayoutInflater inflater;

    //项目管理模块
    private Object[][] projectMenu = {
            {"集团大检查",R.drawable.ic_pm_groupcheck,"com.zt.pmstander.groupcheck.GroupCheckListActivity"},
            {"集团标杆",R.drawable.icon_ploe,"com.zt.pmstander.ploeassessment.PMPloeAssessmentYear"},
            {"高温慰问",R.drawable.icon_templater,"com.zt.TemplateYearActivity"},

            {"标准化报告",R.drawable.ic_projectass,"com.zt.ProjectAssActivity"},
            {"大型机械",R.drawable.ic_pm_machineequip,"com.zt.pmstander.machineequip.ProjectList"},
            {"场内管理",R.drawable.ic_pm_sitement,"com.zt.pmstander.sitemanagement.ProjectList"},
            {"竣工达标",R.drawable.ic_pm_compeval,"com.zt.pmstander.compeval.ProjectListActivity"},
            {"项目评价",R.drawable.ic_pm_projecteval,"com.zt.pmstander.projecteval.YearActivity"},
            {"实测实量",R.drawable.icon_teamrankdesk,"com.zt.pmstander.measuredteamrank.MainYearActivity"},
    };
    //技术管理模块
    private Object[][] techMenu = {
            {"技术视频",R.drawable.icon_videotutorial,"com.zt.TechnologyVideoActivity"},
            {"技术方案",R.drawable.ic_construction_plan,"com.zt.pmstander.constructionplan.ProjectListActivity"},
            {"技术培训",R.drawable.ic_technical_training,"com.zt.pmstander.techtraining.ProjectListActivity"},
            {"技术交流",R.drawable.ic_pm_techlclarifica,"com.zt.pmstander.techlclarifica.ProjectList"},
            {"重大方案",R.drawable.ic_pm_majorsolution,"com.zt.pmstander.majorsolutions.SolutionListActivity"}
    };
    //客户关系模块
    private Object[][] customerMenu = {
            {"客户信息",R.drawable.customer_basic,"com.zt.CustomerBasicActivity"},
            {"发展动态",R.drawable.customer_getland,"com.zt.CustomerDynamicActivity"},
            {"业务合作",R.drawable.customer_bussiness,"com.zt.CustomerBusinessActivity"},
            {"沟通拜访",R.drawable.customer_visit,"com.zt.CustomerVisitActivity"},
    };

    // 设置网格视图
    private void setupGrid(GridView grid, Object[][] items) {
        // The same table feeds both the adapter and the listener, so a cell's position always maps
        // to the row it displays.
        grid.setAdapter(new MenuGridAdapter(items));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The tapped position picks the row. For example, position 3 of projectMenu
                    // resolves com.zt.ProjectAssActivity and sends that row's label as the title
                    // extra.
                    Class<?> clazz = Class.forName(items[position][2].toString());
                    Intent intent = new Intent(getActivity(), clazz);
                    intent.putExtra("title", items[position][0].toString());
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    // A class name that does not resolve only logs the stack trace; no activity
                    // opens.
                    e.printStackTrace();
                }
            }
        });
    }

    // 加载Banner
    @SuppressLint("SetJavaScriptEnabled")
    private void loadBanner() {
        // The banner address is the server URL followed by this fixed suffix.
        String path = AppConfig.getServerUrl() + "/Banner/pm2";
        // Script, image loading, wide viewport and overview mode are all set before loadUrl, so
        // the first page load already uses them. Wide viewport with overview mode scales the page
        // to the view's width.
        WebSettings settings = bannerView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        bannerView.requestFocus();

        bannerView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same view and returning true keeps link navigation
                // inside the banner instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        bannerView.loadUrl(path);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        this.inflater = inflater;
        // Inflated with no parent, so nothing is attached here; the fragment host adds the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_main_z_pm1,null);

        // 初始化控件
        projectGrid = (GridView)view.findViewById(R.id.projectManagerGrid);
        techGrid = (GridView)view.findViewById(R.id.techManagerGrid);
        customerGrid = (GridView)view.findViewById(R.id.customerGrid);
        bannerView = (WebView)view.findViewById(R.id.webView);

        // The banner and grids only need the views found above, so their setup order does not
        // matter.
        loadBanner();

        // 设置网格视图
        setupGrid(projectGrid, projectMenu);
        setupGrid(techGrid, techMenu);
        setupGrid(customerGrid, customerMenu);

        return view;
    }

    /**
     * Creates the fragment with no arguments. All of its state is built later in onCreateView.
     */
    public static Pm1Fragment newInstance(){
        Pm1Fragment fragment = new Pm1Fragment();
        return fragment;
    }

    // 适配器类
    private class MenuGridAdapter extends BaseAdapter {
        private Object[][] items;

        public MenuGridAdapter(Object[][] items) {
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on every call and convertView is not reused. The icon
            // comes from index 1 of the row and the text from index 0.
            convertView = inflater.inflate(R.layout.item_main_z_pm2, null);
            ImageView icon = (convertView.findViewById(R.id.item_iv));
            TextView text = (TextView) (convertView.findViewById(R.id.item_text));
            // The cast works because index 1 of every row holds a boxed drawable id.
            icon.setImageResource((int)(items[position][1]));
            text.setText(items[position][0].toString());
            return convertView;
        }

        @Override
        public int getCount() {
            // The count is the table length, so adding a row to a menu array adds a cell with no
            // other change.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the whole row array rather than a single field.
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, matching the index the click listener uses.
            return position;
        }
    }
}
