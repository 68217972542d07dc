/*
 * Hosts three check pages in a ViewPager under a segmented tab bar and keeps the two in step both
 * ways. Swiping a page selects the matching tab, and tapping a tab moves the pager. The order of
 * the tab titles must match the adapter positions: 0 for the big check, 1 for the daily check and
 * 2 for the summary.
 */
package com.zt.pm2.projectcheck;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.tab.SegmentTabLayout;
import com.zt.base.tab.TabSelectionListener;

public class MainActivity extends BaseFragmentActivity {
    SegmentTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_check_main);
        setTitle("工程检查");

        String[] titles = new String[]{
                "大检查",
                "日常检查",
                "汇总表"
        };

        tabLayout = (SegmentTabLayout) findViewById(R.id.tl_3);
        viewPager = (ViewPager) findViewById(R.id.vp);

        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 2 keeps every fragment alive, so switching tabs does not
        // rebuild a page.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabData(titles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab bar in step when the page changes by swiping.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setOnTabSelectListener(new TabSelectionListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Moves the pager when a tab is tapped. Reselecting the current tab does nothing.
                viewPager.setCurrentItem(position);
            }

        });
    }

    /**
     * Creates a fragment for each position. Any position other than 0 or 1 yields SumFragment, and
     * getCount limits positions to 0 through 2.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new BigCheckFragment();
            } else if (position == 1) {
                return new NormalCheckFragment();
            } else {
                return new SumFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are shown by the tab bar, so the pager supplies none.
            return null;
        }
    }
}
