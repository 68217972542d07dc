/*
 * Shows a web banner, a grid of project modules and three shortcut views, and starts an activity
 * for whichever one is tapped. onCreateView stores the inflater, finds the grid and banner, and
 * loads the banner. It then fills the grid from moduleItems and binds the shortcuts. Grid rows
 * hold class names relative to the com.zt.pm2 package, and the click listener adds that prefix
 * before resolving the class by reflection. Shortcuts carry full class names through
 * ActivityClickListener and send no title extra. ModuleGridAdapter reads moduleItems and the
 * inflater field directly, so it only works after onCreateView has run.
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

public class Pm2Fragment extends Fragment{
    private GridView moduleGrid;
    private WebView bannerView;
    /**
     * Set in onCreateView before setupGrid, because ModuleGridAdapter.getView inflates its cells
     * with it.
     */
    private LayoutInflater inflater;

    /**
     * Each row is a label (index 0), an int drawable id (index 1) and a class name relative to
     * com.zt.pm2 (index 2). The grid shows the rows in array order.
     */
    private Object[][] moduleItems = {
            {"基本信息",R.drawable.ic_pm2_basicinfo,"PMBasicProjectInfo.PMBasicProjectInfoActivity"},
            {"工程检查",R.drawable.ic_pm2_check,"projectcheck.MainActivity"},
            {"实测实量",R.drawable.ic_pm2_mesure,"measure.MainListActivity"},
            {"工程交底",R.drawable.ic_pm2_explan,"disclosure.ProjectActivity"},
            {"标杆验评",R.drawable.ic_pm2_bench,"benchmarking.ProjectActivity"},
            {"分部预验",R.drawable.ic_pm2_part,"branchPredictionrisk.BranchPredictionriskBaseActivity"},
            {"项目风险",R.drawable.ic_pm2_danger,"riskmanagement.RiskManagementBaseActivity"},
            {"竣工达标",R.drawable.ic_pm2_complete,"completionUptoStandard.CompletionUptoStandardBaseActivity"},
            {"危险分部",R.drawable.ic_pm2_itemize,"dangerDivision.DangerDivisionBaseActivity"},
            {"设备管理",R.drawable.ic_pm2_equip,"equipment.ProjectActivity"},
            {"图审交底",R.drawable.ic_pm2_draw,"drawingreview.ProjectActivity"},
            {"文明工地",R.drawable.ic_pm2_civil,"civilizedsite.ProjectActivity"},
            {"平面策划",R.drawable.ic_pm2_floorplan,"PlaneLayoutMgr.PlaneLayoutMgrBaseActivity"},
            {"管理纪要",R.drawable.ic_pm2_summary,"ProjectMgrSum.ProjectMgrSumBaseActivity"},
            {"项目绩效",R.drawable.ic_pm2_experience,"performance.ProjectActivity"}
    };

    // 设置网格视图
    private void setupGrid() {
        // The adapter takes no table and reads moduleItems itself, as the click listener does, so
        // positions line up between them.
        moduleGrid.setAdapter(new ModuleGridAdapter());
        moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The prefix completes the relative name. For example, position 2 resolves
                    // com.zt.pm2.measure.MainListActivity and sends its label as the title extra.
                    Class<?> clazz = Class.forName("com.zt.pm2."+ moduleItems[position][2].toString());
                    Intent intent = new Intent(getActivity(), clazz);
                    intent.putExtra("title", moduleItems[position][0].toString());
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    // An unresolved class name only logs the stack trace and opens nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    // 加载Banner
    @SuppressLint("SetJavaScriptEnabled")
    private void loadBanner() {
        // The banner address is the server URL followed by this fixed suffix, the same one
        // Pm1Fragment uses.
        String path = AppConfig.getServerUrl() + "/Banner/pm2";
        // Settings are applied before loadUrl, so the first page load uses script, auto image
        // loading and a page scaled to the view width.
        WebSettings settings = bannerView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        bannerView.requestFocus();

        bannerView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link loads in this same view and true is returned, so banner navigation
                // stays inside the fragment.
                view.loadUrl(url);
                return true;
            }
        });

        bannerView.loadUrl(path);
    }

    // 绑定快捷功能
    private void bindShortcuts(View view) {
        // The three views take full class names, unlike the grid rows, and their taps send no
        // title extra.
        view.findViewById(R.id.knowledge).setOnClickListener(new ActivityClickListener("com.zt.pm2.knowledgeBase.KnowledgeBaseActivity"));
        view.findViewById(R.id.xinxi).setOnClickListener(new ActivityClickListener("com.zt.pm2.infonotice.InfoNoticeActivity"));
        view.findViewById(R.id.gongchen).setOnClickListener(new ActivityClickListener("com.zt.pm2.infonotice.MainActivity"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        this.inflater = inflater;
        // Inflated without a parent; the fragment host attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_main_z_pm2,null);

        // 初始化控件
        moduleGrid = (GridView)view.findViewById(R.id.moduleGrid);
        bannerView = (WebView)view.findViewById(R.id.webView);

        // The banner setup is independent of the grid and shortcuts. Those two need the inflater
        // field and the found views, both ready by this point.
        loadBanner();

        // 设置网格视图
        setupGrid();
        // 绑定快捷功能
        bindShortcuts(view);

        return view;
    }

    /**
     * Creates the fragment with no arguments. Everything it shows is built in onCreateView.
     */
    public static Pm2Fragment newInstance(){
        Pm2Fragment fragment = new Pm2Fragment();
        return fragment;
    }

    // Activity点击监听器
    private class ActivityClickListener implements View.OnClickListener {
        /**
         * Must be a fully qualified name, because onClick adds no package prefix.
         */
        private String className;

        public ActivityClickListener(String className) {
            this.className = className;
        }

        @Override
        public void onClick(View v) {
            try {
                // Reflection lets one listener class serve every shortcut. An unknown name only
                // logs the stack trace and leaves the screen unchanged.
                Class<?> clazz = Class.forName(className);
                Intent intent = new Intent(getActivity(), clazz);
                // Unlike grid taps, no title extra is added here.
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    // 适配器类
    private class ModuleGridAdapter extends BaseAdapter {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell view is inflated on every call and convertView is not reused. The label
            // comes from index 0 and the icon from index 1.
            convertView = inflater.inflate(R.layout.item_main_z_pm2, null);
            ImageView icon = (convertView.findViewById(R.id.item_iv));
            TextView text = (TextView) (convertView.findViewById(R.id.item_text));
            // The cast holds because index 1 of every row stores a boxed drawable id.
            icon.setImageResource((int) (moduleItems[position][1]));
            text.setText(moduleItems[position][0].toString());
            return convertView;
        }

        @Override
        public int getCount() {
            // The count is the table length, so adding a row to moduleItems adds a cell.
            return moduleItems.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the whole row array, not just its label.
            return moduleItems[position];
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, the same index the click listener uses.
            return position;
        }
    }
}
