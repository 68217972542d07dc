/*
 * Shows a two-page complaint screen: a segmented tab bar above a ViewPager, kept in step by
 * listeners in both directions. Page 0 holds a GroupComplainFragment and page 1 an empty Fragment,
 * so only the first tab shows content.
 */
package com.zt.pm2.customerComplaint;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.tab.SegmentTabLayout;
import com.zt.base.tab.TabSelectionListener;

public class ComplaintActivity extends BaseFragmentActivity {

	SegmentTabLayout tabLayout;
	/**
	 * One title per pager page; the count here must match getCount, or a tab will have no page
	 * behind it.
	 */
	String[] tabTitles = new String[] { "集团投诉", "区域投诉" };
	ViewPager viewPager;

    void init() {
        setTitle("客户投诉");
        tabLayout = (SegmentTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(new ComplaintPagerAdapter(getSupportFragmentManager()));
        tabLayout.setTabData(tabTitles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe selects the matching tab, so the tab bar follows the pager.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager is moved from onTabSelect, using the index that callback receives.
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


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm2_customer_complaint);
        // init runs after setContentView because its findViewById calls need the inflated layout.
        init();
	}

	private class ComplaintPagerAdapter extends FragmentPagerAdapter {

		public ComplaintPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
            // Only positions 0 and 1 are asked for, because getCount returns 2.
            if(position == 0) {
                return new GroupComplainFragment();
            } else if(position == 1) {
                return new Fragment();
            }
			return null;
		}

		@Override
		public int getCount() {
			return 2;
		}

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no page titles; the visible labels come from tabTitles on the tab bar.
            return null;
        }
    }

}
