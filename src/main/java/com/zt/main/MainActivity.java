package com.zt.main;

import android.os.Bundle;
import android.os.SystemClock;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zt.R;
import com.zt.angularPage.CostFragment;
import com.zt.angularPage.H5BaseFragment;
import com.zt.angularPage.NewOAFragment;
import com.zt.angularPage.PMFragment;
import com.zt.angularPage.PersonalFragment;
import com.zt.base.BaseFragmentActivity;

/**
 * The program's main screen: the web tabs (business, office, projects, personal) under a tab bar. Back goes to the shown tab's page; a page with nothing to go back to asks to exit.
 */
public class MainActivity extends BaseFragmentActivity {
    private static final int[] TAB_BUTTONS = { R.id.tab_cost, R.id.tab_office, R.id.tab_pm, R.id.tab_personal };
    /** A second exit press within this time (ms) exits. */
    private static final long EXIT_WINDOW = 2000;
    private int currentTab = -1;
    private long exitPressedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zt_main);
        RadioGroup tabBar = findViewById(R.id.main_tabs);
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_BUTTONS.length; i++) {
                    if (TAB_BUTTONS[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
        tabBar.check(TAB_BUTTONS[0]);
    }

    private H5BaseFragment createTab(int index) {
        switch (index) {
            case 0:
                return CostFragment.newInstance();
            case 1:
                return NewOAFragment.newInstance();
            case 2:
                return PMFragment.newInstance(null);
            default:
                return PersonalFragment.newInstance();
        }
    }

    /** Shows tab index, creating its page the first time. */
    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            Fragment tab = manager.findFragmentByTag("tab" + i);
            if (i == index && tab == null) {
                transaction.add(R.id.main_content, createTab(i), "tab" + i);
            } else if (i == index) {
                transaction.show(tab);
            } else if (tab != null) {
                transaction.hide(tab);
            }
        }
        transaction.commitNow();
        currentTab = index;
    }

    @Override
    public void onBackPressed() {
        H5BaseFragment tab = (H5BaseFragment) getSupportFragmentManager().findFragmentByTag("tab" + currentTab);
        if (tab != null) {
            tab.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** The page can't go back: the first press asks to press again, a second one soon after exits. */
    public void handleExitPress() {
        long now = SystemClock.uptimeMillis();
        if (exitPressedAt != 0 && now - exitPressedAt < EXIT_WINDOW) {
            finish();
        } else {
            exitPressedAt = now;
            Toast.makeText(this, R.string.zt_press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
