/*
 * A two-page screen with a benchmark summary page and an analysis page, a segment tab bar and a
 * year picker. init creates both fragments, wires the pager and the tabs to follow each other, and
 * then requests the year list. The year response picks the first year, passes it to both fragments
 * through setYear, and builds the popup; picking a year in the popup passes the new year the same
 * way. The popup exists only after a successful year response, and the pager adapter swaps the
 * fragment fields for the instances the pager actually shows.
 */
package com.zt.pm2.datacenter;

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

public class BenchmarkingActivity extends BaseFragmentActivity {

    private TextView yearText;
    private PopupWindow yearPopup;
    /**
     * These two fields are package-visible and are overwritten by
     * BenchmarkPagerAdapter.instantiateItem, so they may point to restored fragments rather than
     * the ones created in init.
     */
    BenchmarkingFragment benchmarkingFragment;
    BenchmarkingAnalyzeFragment analyzeFragment;

    private SegmentTabLayout tabLayout;

    /**
     * The array length gives getCount its two pages, and the order must match getItem: position 0
     * is the summary and position 1 the analysis.
     */
    private String[] tabTitles=new String[]{"标杆验评","数据分析"};
    private ViewPager viewPager;

    /**
     * This stays empty until the year list arrives; after that it always holds the year last
     * passed to the fragments.
     */
    private String selectedYear="";

    private void init() {

        setTitle("标杆验评汇总");
        yearText=(TextView) findViewById(R.id.tv_year);

        // these two instances are what the pager shows and what setYear is called on, so they must
        // exist before the pager adapter is set; a recreated screen's pager puts back its restored
        // pages instead, and instantiateItem takes those in their place
        benchmarkingFragment=new BenchmarkingFragment();
        analyzeFragment=new BenchmarkingAnalyzeFragment();

        tabLayout=(SegmentTabLayout) findViewById(R.id.tabLayout);

        viewPager=(ViewPager)findViewById(R.id.vp);
        // The pager uses this activity's support FragmentManager, so its pages are fragments owned
        // by this activity.
        viewPager.setAdapter(new BenchmarkPagerAdapter(getSupportFragmentManager()));

        tabLayout.setTabData(tabTitles);

        // Swiping the pager moves the tab bar here, and the tab listener below moves the pager;
        // together they keep the two in step in both directions.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        tabLayout.setOnTabSelectListener(new TabSelectionListener() {
            @Override
            public void onTabReselect(int i) {

            }

            @Override
            public void onTabSelect(int i) {
                viewPager.setCurrentItem(i);
            }
        });


        // The year list is requested last because its response calls setYear on both fragment
        // fields, which must already be set by then.
        loadYearList();
    }


    private void loadYearList() {

        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST, AppConfig.getServerUrl() + "/padPm.do?method=getYearList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        List<Map<String, Object>> mapList = JsonUtils2.jsonToMapList(s);

                        // Index i of this array is also position i in the popup list, which lets
                        // the item click handler index it directly.
                        final String[] years = new String[mapList.size()];
                        for (int i = 0, m = years.length; i < m; i++) {

                            Map<String, Object> map = mapList.get(i);

                            // Each row must have a year entry, because toString on a missing value
                            // throws here.
                            years[i] = map.get("year").toString();
                        }

                        // With an empty year list no year is selected and neither fragment is
                        // asked to load, but the popup is still built with an empty list.
                        if (years.length > 0) {
                            // The first returned year becomes the default; the request asks for
                            // descending order.
                            selectedYear = years[0];
                            yearText.setText(years[0]);

                            benchmarkingFragment.setYear(selectedYear);
                            analyzeFragment.setYear(selectedYear);
                        }


                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(BenchmarkingActivity.this, android.R.layout.simple_list_item_1, years);
                        View popupView = View.inflate(BenchmarkingActivity.this, R.layout.listview_pop, null);
                        ListView listView = (ListView) popupView.findViewById(R.id.lv_pop);
                        listView.setAdapter(adapter);
                        listView.setFocusable(true);


                        // Taps on the popup's root view, outside the list rows, close the popup.
                        popupView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                yearPopup.dismiss();
                            }
                        });


                        // The year is shown, stored and closed in the popup before both fragments
                        // are told, so each fragment reloads with the same selectedYear.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                                //选项点击的业务逻辑
                                yearText.setText(years[i]);
                                selectedYear = years[i];
                                yearPopup.dismiss();

                                benchmarkingFragment.setYear(selectedYear);
                                analyzeFragment.setYear(selectedYear);
                            }
                        });


                        // The popup fills the screen and takes focus, and its translucent dark
                        // background dims the activity behind the list.
                        yearPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                        yearPopup.setAnimationStyle(R.style.popupAnimal);
                        yearPopup.setFocusable(true);
                        yearPopup.setBackgroundDrawable(new ColorDrawable(0x50000000));

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(BenchmarkingActivity.this, "年份加载失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These parameters are fixed and do not depend on any state of the screen.
                Map<String, String> map = new HashMap<String, String>();
                map.put("sort", "desc");
                map.put("startYear", "2015");
                return map;
            }
        };

        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pm2_datacenter_bench);

        init();

    }



    /**
     * This does nothing until a year response has created yearPopup; before that, taps on the year
     * view are ignored.
     */
    public void onYearClick(View view){
        if (null == yearPopup) {
            return;
        }

        yearPopup .showAsDropDown(view);
    }




    /**
     * Pages come from the activity's two fragment fields rather than new instances, so setYear
     * calls from the activity reach the displayed pages.
     */
    private class BenchmarkPagerAdapter extends FragmentPagerAdapter{

        public BenchmarkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {

            // Only positions 0 and 1 are valid, which matches the two entries in tabTitles.
            if(i==0)
            return benchmarkingFragment;
            else if(i==1)
                return analyzeFragment;
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either a fragment restored by the FragmentManager or the one
            // from getItem, and the fields are updated to whichever is actually used.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                benchmarkingFragment = (BenchmarkingFragment) fragment;
            } else if (position == 1) {
                analyzeFragment = (BenchmarkingAnalyzeFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * No pager titles are given, because the SegmentTabLayout shows tabTitles instead.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }


}
