/*
 * Builds a screen with a segmented tab bar above a ViewPager, filled from two hooks a subclass
 * implements: getTabTitles gives the labels and createFragment builds the page for each index.
 * onCreate inflates the shared layout, sets the titles on the tab bar, then gives the pager an
 * adapter whose page count equals the number of titles. Two listeners keep the pair in step:
 * selecting a page selects the matching tab, and tapping a tab moves the pager to that page.
 */
package com.zt.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zt.R;
import com.zt.base.tab.SegmentTabLayout;
import com.zt.base.tab.TabSelectionListener;

/**
 * 分段tabLayout与ViewPager联动的基类
 */
public abstract class BaseTabActivity extends BaseFragmentActivity {

    SegmentTabLayout tabLayout;
    ViewPager viewPager;

    public abstract String[] getTabTitles();

    public abstract Fragment createFragment(int index);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_tab);
        // Called once and kept final, so the tab labels and the adapter's page count both come
        // from this one array.
        final String[] tabTitles = getTabTitles();
        tabLayout = findViewById(R.id.tab);
        tabLayout.setTabData(tabTitles);
        viewPager = findViewById(R.id.vp);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return createFragment(i);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }
        });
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
    }
}
