/*
 * Hosts two equipment-statistics pages, tower cranes and construction elevators, in a ViewPager
 * kept in step with a segmented tab bar, plus start and end date fields shared by both pages. init
 * links the pager and tabs to each other, so selecting a tab moves the pager and swiping the pager
 * moves the tab. Confirming a date in the picker writes it into the tapped field and pushes it to
 * both fragment fields, which EquipPagerAdapter fills whenever it creates or reattaches a page.
 */
package com.zt.pm2.datacenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zt.R;
import com.zt.base.BaseFragmentActivity;
import com.zt.base.tab.SegmentTabLayout;
import com.zt.base.tab.TabSelectionListener;

//设备表现界面
public class EquipActivity extends BaseFragmentActivity {
    ViewPager viewPager;
    SegmentTabLayout tabLayout;

    TextView startDateView, endDateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm2_datacenter_equip);
        init();
        
    }

    /**
     * These titles provide both the tab labels and the pager's page count, so each added title
     * needs a matching branch in getItem.
     */
    String[] tabTitles = new String[]{"塔式起重机", "施工升降机"};

    /**
     * Type 1 tells showDatePicker to call setEndDate on both fragments; type 0 below means the
     * start date.
     */
    public void onEndDateClick(View view) {
        showDatePicker(view, 1);
    }

    public void onStartDateClick(View view) {
        showDatePicker(view, 0);
    }

    //显示日期选择器
    private void showDatePicker(View dateView, final int type) {
        // The clicked view is cast to TextView, so these handlers work only on text views.
        final TextView tmpDateView = (TextView) dateView;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final DatePicker datePicker = new DatePicker(this);
        // Hides the calendar part of the picker, leaving only the date fields in the dialog.
        datePicker.setCalendarViewShown(false);
        builder.setView(datePicker);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // DatePicker months are zero-based, hence the +1; no zero padding is added, so day
                // 5 of the third month in year Y becomes Y-3-5.
                String inputDate = datePicker.getYear() + "-"
                        + (datePicker.getMonth() + 1) + "-"
                        + datePicker.getDayOfMonth();
                tmpDateView.setText(inputDate);
                // Each confirmation triggers one reload per fragment, so setting both dates sends
                // four requests in total.
                if (type == 0) {
                    // Both fragments must already exist through the adapter before a date is
                    // confirmed. Each setter reloads its fragment with the new range.
                    towerFragment.setStartDate(inputDate);
                    elevatorFragment.setStartDate(inputDate);
                } else if (type == 1) {
                    towerFragment.setEndDate(inputDate);
                    elevatorFragment.setEndDate(inputDate);
                }
            }
        }).setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    void init(){
        setTitle("机械设备");
        tabLayout = (SegmentTabLayout) findViewById(R.id.tabLayout);
        startDateView = (TextView) findViewById(R.id.tv_startDate);
        endDateView = (TextView) findViewById(R.id.tv_endDate);

        viewPager = (ViewPager) findViewById(R.id.vp);
        // The pager adapter is the only code that assigns towerFragment and elevatorFragment.
        viewPager.setAdapter(new EquipPagerAdapter(getSupportFragmentManager()));

        tabLayout.setTabData(tabTitles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager-to-tab direction of the two-way sync; the tab listener below handles
                // tab-to-pager.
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
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for that
     * position, so the fields are also assigned in instantiateItem for restored fragments.
     */
    private class EquipPagerAdapter extends FragmentPagerAdapter {
        public EquipPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a fresh fragment for position 0 or 1 and stores it in the matching field; any
         * other position returns null, which getCount keeps from being requested since it returns
         * 2.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                towerFragment = new EquipTowerFragment();
                return towerFragment;
            } else if (position == 1) {
                elevatorFragment = new EquipElevatorFragment();
                return elevatorFragment;
            } else {
                return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns the fragment the manager already holds when there is
            // one, so the field ends up pointing at the instance actually displayed.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) {
                towerFragment = (EquipTowerFragment) fragment;
            } else if (position == 1) {
                elevatorFragment = (EquipElevatorFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No pager titles are supplied; the segmented tab bar shows tabTitles instead.
            return null;
        }
    }

    /**
     * Each stays null until the pager adapter instantiates its page.
     */
    EquipTowerFragment towerFragment;
    EquipElevatorFragment elevatorFragment;
}
