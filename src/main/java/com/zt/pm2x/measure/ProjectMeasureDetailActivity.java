/*
 * Shows measurement results for one project building as swipeable tabs. onCreate reads projectId
 * and buildingName from the launching intent and gives the pager an adapter with one
 * ProjectMeasureFragment per tab title. The tab strip is bound after the adapter is set, so it can
 * read the page titles.
 */
package com.zt.pm2x.measure;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.tab.SlidingTabLayout;

public class ProjectMeasureDetailActivity extends BaseFragmentActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    String projectId;
    String buildingName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2x_company_measure_detail);
        projectId = getIntent().getStringExtra("projectId");
        buildingName =  getIntent().getStringExtra("buildingName");


        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new MeasurePagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(viewPager);
    }

    /**
     * The page count is the length of titles. Adding a title adds a page whose measure type is its
     * 1-based index.
     */
    private class MeasurePagerAdapter extends FragmentPagerAdapter {
        String[] titles = {"混凝土", "砌体", "抹灰", "观感"};
        public MeasurePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The tab index becomes a 1-based measure type, so position 0 asks the fragment for
            // type 1 and position 3 for type 4.
            return ProjectMeasureFragment.newInstance(projectId,buildingName,position+1);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
