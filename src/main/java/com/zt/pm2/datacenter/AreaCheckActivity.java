/*
 * Hosts a one-page pager whose fragment shows a regional inspection ranking filtered by year and
 * check name. On creation it sends two requests, one for the year list and one for the check-name
 * list. Each response puts its first entry into a header TextView, pushes that entry into
 * comFragment, and builds a full-screen popup list for picking another value. Picking from either
 * popup updates the text and the fragment, and the fragment reloads once both values are set. The
 * pager adapter keeps comFragment pointed at the live fragment, while the tab strip and the pager
 * mirror each other's selection.
 */
package com.zt.pm2.datacenter;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.JsonUtils2;
import com.zt.base.LoginTimeoutStringRequest;
import com.zt.base.VolleyManager;
import com.zt.base.tab.SegmentTabLayout;
import com.zt.base.tab.TabSelectionListener;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域大检查
 */
public class AreaCheckActivity extends BaseFragmentActivity {
    SegmentTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Drives both the tab strip labels and the pager page count, so the pager has exactly one
     * page.
     */
    String[] tabTitles = {"综合评价"};
    /**
     * Built only inside the loadYears response, so it stays null if that request fails and
     * onYearClick then returns early.
     */
    private PopupWindow yearPopup;//年度选择
    /**
     * Built only inside the loadCheckNames response and null before then, which onCheckNameClick
     * checks.
     */
    private PopupWindow checkNamePopup;//检查名称选择
    private View queryContainer;
    private TextView yearText;//年度
    private TextView checkNameText;//检查名称
    /**
     * Set by the pager adapter when its page is created or restored. The year and check-name responses push their selections
     * into it.
     */
    AreaCheckComFragment comFragment;//综合

    /**
     * Fetches the check names with no form parameters and turns the response into the check-name
     * popup; the default and each later pick are forwarded to comFragment.
     */
    private void loadCheckNames() {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getCheckNameListForSum",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List list = JsonUtils2.jsonToMapList(response);
                        int size = list.size();
                        // Captured by the item click listener below, which indexes it by the
                        // clicked position. The adapter shows this same array, so positions line
                        // up.
                        final String[] checkNames = new String[size];
                        for (int i = 0; i < size; i++) {
                            Map map = (Map) list.get(i);
                            // Each entry needs a checkName value, since toString() on a missing
                            // one throws NullPointerException.
                            checkNames[i] = map.get("checkName").toString();
                        }
                        // With an empty list nothing is preselected, so the fragment keeps an
                        // empty check name and never loads, though an empty popup is still built.
                        if (size > 0) {
                            checkNameText.setText(checkNames[0]);
                            comFragment.setCheckName(checkNames[0]);
                        }
                        // 适配器
                        ArrayAdapter<String> checkNameAdapter = new ArrayAdapter<String>(
                                AreaCheckActivity.this, android.R.layout.simple_list_item_1,
                                checkNames);
                        // 设置样式
                        View checkNameView = View.inflate(AreaCheckActivity.this, R.layout.listview_pop, null);
                        // 设置ListView
                        ListView lvPop = (ListView) checkNameView
                                .findViewById(R.id.lv_pop);
                        lvPop.setAdapter(checkNameAdapter);
                        lvPop.setFocusable(true);
                        checkNameView.setOnClickListener(new View.OnClickListener() { //点击其他部位退出
                            @Override
                            public void onClick(View v) {
                                checkNamePopup.dismiss();
                            }
                        });
                        // ListView的点击事件
                        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                checkNameText.setText(checkNames[position]);
                                checkNamePopup.dismiss();
                                comFragment.setCheckName(checkNames[position]);                     //加载公司综合
                            }
                        });

                        // The popup fills the screen in both directions, and the last argument
                        // true makes the window focusable so it takes touch and key input.
                        checkNamePopup = new PopupWindow(checkNameView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
                        checkNamePopup.setAnimationStyle(R.style.popupAnimal);
                        checkNamePopup.setFocusable(true);
                        checkNamePopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
                    }
                }
                ,
                null
        );
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * 加载年份并进行初始化查询
     */
    private void loadYears() {
        LoginTimeoutStringRequest request = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getYearList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List list = JsonUtils2.jsonToMapList(response);
                        int size = list.size();
                        // Filled with each entry's year value; the item listener below indexes it
                        // by the clicked position.
                        final String[] checkNames = new String[size];
                        for (int i = 0; i < size; i++) {
                            Map map = (Map) list.get(i);
                            checkNames[i] = map.get("year").toString();
                        }
                        // The first year returned becomes the default. Depending on which response
                        // lands first, it reaches comFragment before or after the check name; the
                        // fragment loads only once both are non-empty.
                        if (size > 0) {
                            yearText.setText(checkNames[0]);
                            comFragment.setYear(checkNames[0]);
                        }
                        // 适配器
                        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(
                                AreaCheckActivity.this, android.R.layout.simple_list_item_1,
                                checkNames);
                        // 设置样式
                        View checkNameView = View.inflate(AreaCheckActivity.this, R.layout.listview_pop, null);
                        // 设置ListView
                        ListView lvPop = (ListView) checkNameView
                                .findViewById(R.id.lv_pop);
                        lvPop.setAdapter(yearAdapter);
                        lvPop.setFocusable(true);
                        checkNameView.setOnClickListener(new View.OnClickListener() {//点击其他部位退出
                            @Override
                            public void onClick(View v) {
                                yearPopup.dismiss();
                            }
                        });
                        // ListView的点击事件
                        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                yearText.setText(checkNames[position]);
                                yearPopup.dismiss();
                                comFragment.setYear(checkNames[position]);
                            }
                        });

                        yearPopup = new PopupWindow(checkNameView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
                        yearPopup.setAnimationStyle(R.style.popupAnimal);
                        yearPopup.setFocusable(true);
                        yearPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));
                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the year request reports a failure to the user; yearPopup then
                        // stays null.
                        Toast.makeText(AreaCheckActivity.this, "年份加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The only form parameter sent. The first item of the sorted response is what
                // becomes the default year above.
                map.put("sort", "desc");
                return map;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Both list requests start before the view lookups below. The lookups still finish before any
     * response is handled, because Volley delivers responses on the main thread, which stays busy
     * until onCreate returns.
     */
    void init() {
        this.setTitle("区域大检查");
        //加载年度和检查名称并进行初始化查询
        loadYears();
        loadCheckNames();
        tabLayout = (SegmentTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp);
        queryContainer = findViewById(R.id.query_container);
        yearText = (TextView) findViewById(R.id.tv_year);
        checkNameText = (TextView) findViewById(R.id.tv_checkName);
        // The adapter assigns comFragment when it instantiates the page; the year and check-name
        // responses call into that reference.
        viewPager.setAdapter(new AreaCheckPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(tabTitles);
        // Keeps the tab strip in step when the user swipes pages; the tab listener below does the
        // reverse.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectListener(new TabSelectionListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * checkNamePopup is null until the check-name response has built it, so an early tap does
     * nothing.
     */
    public void onCheckNameClick(View view) {
        if (checkNamePopup == null)
            return;
        checkNamePopup.showAsDropDown(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_datacenter_areacheck);
        init();
    }

    /**
     * yearPopup is null until the year response has built it, so an early tap does nothing.
     */
    public void onYearClick(View view) {
        if (yearPopup == null)
            return;
        yearPopup.showAsDropDown(view);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so after recreation it
     * can return an existing fragment without calling getItem. Overriding both methods keeps
     * comFragment pointing at the fragment actually shown.
     */
    private class AreaCheckPagerAdapter extends FragmentPagerAdapter {

        public AreaCheckPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            comFragment = new AreaCheckComFragment();
            return comFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super reuses a fragment already registered for this page or falls back to getItem.
            // The cast holds because getItem only ever creates AreaCheckComFragment.
            Object item = super.instantiateItem(container, position);
            comFragment = (AreaCheckComFragment) item;
            return item;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No pager titles; the labels come from tabTitles through the tab strip.
            return null;
        }
    }
}
