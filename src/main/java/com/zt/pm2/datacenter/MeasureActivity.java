/*
 * Hosts five measurement summary tabs in a ViewPager and drives them all from one shared query
 * made of a year and a check type. init creates the five fragments, attaches them through
 * MeasurePagerAdapter and requests the year list. The first returned year becomes selectedYear,
 * and reloadFragments tells each tab to load. The options menu opens a dialog with two spinners,
 * and confirming it updates the year, the type and the remembered spinner positions before every
 * tab is reloaded.
 */
package com.zt.pm2.datacenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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
import com.zt.base.tab.SlidingTabLayout;
import com.evtatro.data.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureActivity extends BaseFragmentActivity {
    ViewPager viewPager;

    SlidingTabLayout tabLayout;

    MeasureFragment measureFragment;
    MeasureConcreteFragment concreteFragment;
    MeasurePlasterFragment plasterFragment;
    MeasureMasonryFragment masonryFragment;
    MeasureSenseFragment senseFragment;

    /**
     * Tab titles indexed by pager position. The order must agree with getItem and instantiateItem,
     * where position 2 is the masonry tab and position 3 is the plaster tab.
     */
    String[] pageTitles = {"实测实量汇总表", "混泥土实测汇总表", "砌体实测汇总表", "抹灰实测汇总表", "观感实测汇总表"};

    String selectedYear;
    String[] years;
    /**
     * Spinner positions from the last confirmed query, used to reopen the dialog on the same
     * choices. The default 0 matches selectedYear being set to years[0].
     */
    int yearIndex;

    /**
     * The default "all" is queryTypeValues[0], which matches queryTypeIndex 0.
     */
    String queryType = "all";
    String[] queryTypeNames = {"全部", "日常检查", "专项检查"};
    /**
     * Parallel to queryTypeNames, so the dialog position picks the value sent. For example,
     * position 1 sends "2" and position 2 sends "1".
     */
    String[] queryTypeValues = {"all", "2", "1"};
    int queryTypeIndex;

    private class MeasurePagerAdapter extends FragmentPagerAdapter {
        public MeasurePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments already held in the fields rather than new instances, so
            // reloadFragments reaches the same objects the pager shows.
            if (0 == position) return measureFragment;
            else if (1 == position) return concreteFragment;
            else if (2 == position) return masonryFragment;
            else if (3 == position) return plasterFragment;
            else if (4 == position) return senseFragment;
            else return null;
        }

        /**
         * getItem is called only for pages the fragment manager does not hold, so a recreated
         * screen's restored pages are taken into the fields here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (0 == position) measureFragment = (MeasureFragment) fragment;
            else if (1 == position) concreteFragment = (MeasureConcreteFragment) fragment;
            else if (2 == position) masonryFragment = (MeasureMasonryFragment) fragment;
            else if (3 == position) plasterFragment = (MeasurePlasterFragment) fragment;
            else if (4 == position) senseFragment = (MeasureSenseFragment) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }

    /**
     * Passes the current year and type to all five tabs, and each tab runs its own request. The
     * concrete tab creates its dialog and adapter in onCreateView, so this call assumes the pages
     * have created their views.
     */
    void reloadFragments() {
        measureFragment.setQueryAndReload(selectedYear, queryType);
        concreteFragment.loadData(selectedYear, queryType);
        plasterFragment.loadSummary(selectedYear, queryType);
        masonryFragment.loadSummary(selectedYear, queryType);
        senseFragment.loadSummary(selectedYear, queryType);
    }

    private void loadYears() {
        LoginTimeoutStringRequest stringRequest = new LoginTimeoutStringRequest(Request.Method.POST,
                AppConfig.getServerUrl() + "/padPm.do?method=getYearList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<Map<String, Object>> mapList = JsonUtils2.jsonToMapList(response);
                        final int length = mapList.size();
                        // An empty year list leaves years null, which keeps the query dialog
                        // closed and loads no tab.
                        if (length == 0) {
                            return;
                        }
                        years = new String[length];

                        for (int i = 0; i < length; i++) {
                            Map map = mapList.get(i);
                            years[i] = (map.get("year")).toString();
                        }
                        // The first year becomes the default, and yearIndex stays 0 to match it.
                        selectedYear = years[0];
                        reloadFragments();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MeasureActivity.this, "年份加载失败", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("sort", "desc");
                return requestParams;
            }
        };
        VolleyManager.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void showQueryDialog() {
        // the year list has not been loaded yet
        if (years == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dl = View.inflate(this, R.layout.dialog_measure_query, null);
        Spinner spinner = (Spinner) dl.findViewById(R.id.spinner);
        Spinner spinner1 = (Spinner) dl.findViewById(R.id.spinner1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, years);
        //为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配器添加到下拉列表上
        spinner.setAdapter(adapter);
        spinner.setSelection(yearIndex);

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, queryTypeNames);
        //为适配器设置下拉列表下拉时的菜单样式。
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //将适配器添加到下拉列表上
        spinner1.setAdapter(adapter1);
        spinner1.setSelection(queryTypeIndex);

        builder.setTitle("查询").setView(dl).setPositiveButton("查询", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Year and type are read from the spinners only when the positive button is
                // pressed. Cancel leaves the previous query untouched.
                selectedYear = years[spinner.getSelectedItemPosition()];
                queryType = queryTypeValues[spinner1.getSelectedItemPosition()];
                // Stored so the next dialog opens on these positions.
                yearIndex = spinner.getSelectedItemPosition();
                queryTypeIndex = spinner1.getSelectedItemPosition();
                reloadFragments();
            }
        }).setNegativeButton("取消", null);
        AlertDialog ad = builder.create();
        ad.show();
    }

    void init() {
        setTitle("实测实量");
        measureFragment = new MeasureFragment();
        concreteFragment = new MeasureConcreteFragment();
        masonryFragment = new MeasureMasonryFragment();
        plasterFragment = new MeasurePlasterFragment();
        senseFragment = new MeasureSenseFragment();

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // A limit of 5 keeps up to five pages on each side of the current one, so with five tabs
        // every fragment stays alive and reloadFragments can reach all of them.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new MeasurePagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);

        // The year request starts last, after the pager is in place, because its reply calls
        // reloadFragments.
        loadYears();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_datacenter_measure);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.query_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the query item is handled here; every item is still passed on to the superclass.
        if (id == R.id.menu_query) {
            showQueryDialog();
        }
        return super.onOptionsItemSelected(item);
    }
}
