/*
 * Runs the three-tab bottom navigation of the temporary main screen on top of BaseMainActivity.
 * initFragments fills the shared fragments list, and its order fixes the indexes that
 * handleNavSelection passes to switchFragment. Fragments the manager restored are reused by tag.
 * onFragmentChanged sets the status bar font per tab, and onBackPressed lets the approval tab
 * consume back.
 */
package com.talverio.android.zti.ui.main.page

import android.view.MenuItem

import cn.talverio.zti.biz.ui.home.page.HomeOfTemporaryFragment
import cn.talverio.zti.biz.ui.workbench.page.FlowApprovalFragment

import com.gyf.immersionbar.ImmersionBar
import com.talverio.android.zti.R
import com.talverio.android.zti.databinding.ActivityMainofTemporaryBinding
import com.talverio.android.zti.ui.mine.page.MeFragment

class MainOfTemporaryActivity : BaseMainActivity<ActivityMainofTemporaryBinding>() {

    override fun initData() {
        super.initData()
        // A null tint list shows the menu icons in their own drawable colors.
        viewBinding.bottomNavigationView.itemIconTintList = null
        viewBinding.bottomNavigationView.setOnItemSelectedListener { item ->
            handleNavSelection(item)
        }
    }

    override fun initFragments() {
        var homeFragment = supportFragmentManager.findFragmentByTag("0")
        if (homeFragment == null) {
            homeFragment = HomeOfTemporaryFragment.newInstance()
        }
        (homeFragment as HomeOfTemporaryFragment).saoClickListener = { startScanner() }
        fragments.add(homeFragment)

        var workPaceFragment = supportFragmentManager.findFragmentByTag("1")
        if (workPaceFragment == null) {
            workPaceFragment = FlowApprovalFragment.create()
        }
        fragments.add(workPaceFragment)

        fragments.add(supportFragmentManager.findFragmentByTag("3") ?: MeFragment())
    }

    private fun handleNavSelection(item: MenuItem): Boolean {
        val selectedItemPosition = when (item.itemId) {
            R.id.nav_2_home -> 0
            R.id.nav_2_flow -> 1
            R.id.nav_2_mine -> 2
            else -> -1
        }
        // Tapping the current tab does nothing more, but returning true still marks the item as
        // selected.
        if (selectedItemPosition != viewModel.currentPosition) {
            switchFragment(selectedItemPosition)
        }
        return true
    }

    override fun onFragmentChanged(index: Int) {
        super.onFragmentChanged(index)
        // Tab 0 keeps its current status bar, tab 1 gets a dark font and tab 2 a light one.
        if (index != 0) {
            // 沉浸式状态栏
            ImmersionBar.with(this).statusBarDarkFont(index == 1).init()
        }
    }

    override fun onBackPressed() {
        // Base back handling runs only for an exact false. On the approval tab, a true or null
        // from isWebReady consumes the key.
        var isIntercepted: Boolean? = false
        if (viewModel.currentPosition == 1 && 1 < fragments.size) {
            val fragment = fragments[1]
            if (fragment is FlowApprovalFragment) {
                isIntercepted = fragment.isWebReady()
            }
        }
        // 没有拦截事件 执行基类操作
        if (isIntercepted == false) {
            super.onBackPressed()
        }
    }
}
