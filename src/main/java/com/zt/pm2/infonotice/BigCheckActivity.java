/*
 * Hosts a two-page ranking screen. A segment tab bar and a ViewPager are kept in step by two
 * listeners: paging selects the matching tab, and tapping a tab moves the pager. RankPagerAdapter
 * fills the pages with BigCheckFragment instances for query types 1 and 3.
 */
package com.zt.pm2.infonotice;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.tab.SegmentTabLayout;
import com.zt.base.tab.TabSelectionListener;

public class BigCheckActivity extends BaseFragmentActivity {
    SegmentTabLayout tabLayout;
    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_base_tab_viewpager);

        // The order must match RankPagerAdapter positions: tab 0 shows query type 1 and tab 1
        // shows query type 3.
        String[] titles = new String[] {"项目综合排名","各岗位得分汇总"};

        tabLayout = (SegmentTabLayout)findViewById(R.id.tab);
        viewPager = (ViewPager)findViewById(R.id.vp);
        viewPager.setAdapter(new RankPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(titles);

        // Keeps the tab bar in step when the user swipes between pages; the other two callbacks
        // are not needed.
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

        // The other direction: a tapped tab moves the pager. Reselecting the current tab does
        // nothing.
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

    private class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 shows query type 1 and any other position shows type 3, so type 2 is
            // never shown from this screen.
            if (i == 0)
                return BigCheckFragment.newInstance(1);
            else
                return BigCheckFragment.newInstance(3);

        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tab titles.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no page titles, because the tab bar gets its labels from setTabData instead.
            return null;
        }
    }
}
