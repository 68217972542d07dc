/*
 * Runs the four-tab main screen (home, workbench, book, mine) on top of BaseMainActivity.
 * initFragments reuses fragments restored by tag or creates new ones, wires the scan and
 * morning-news callbacks, and fixes the list order that handleNavSelection's indexes refer to.
 * onFragmentChanged sets the status bar font per tab. The launcher companion chooses between this
 * activity and the temporary one.
 */
package com.talverio.android.zti.ui.main.page

import android.content.Context
import android.content.Intent
import android.view.MenuItem

import cn.talverio.zti.biz.ui.book.page.BookManagerFragment
import cn.talverio.zti.biz.ui.home.page.HomeFragment
import cn.talverio.zti.biz.ui.workbench.page.WorkPaceFragment

import com.gyf.immersionbar.ImmersionBar
import com.talverio.android.zti.R
import com.talverio.android.zti.databinding.ActivityMainZtiBinding
import com.talverio.android.zti.ui.mine.page.MeFragment

class MainZTIActivity : BaseMainActivity<ActivityMainZtiBinding>() {

    override fun initData() {
        super.initData()
        // A null tint list keeps the icons' own colors instead of tinting them with the navigation
        // view's color.
        viewBinding.bottomNavigationView.itemIconTintList = null
        viewBinding.bottomNavigationView.setOnItemSelectedListener { item ->
            handleNavSelection(item)
        }
    }

    override fun initFragments() {
        var homeFragment = supportFragmentManager.findFragmentByTag("0")
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance()
        }
        (homeFragment as HomeFragment).apply {
            setSaoClickListener { startScanner() }
            setMorningNewsListener { refreshMorningNews() }
        }
        fragments.add(homeFragment)

        var workPaceFragment = supportFragmentManager.findFragmentByTag("1")
        if (workPaceFragment == null) {
            workPaceFragment = WorkPaceFragment()
        }
        (workPaceFragment as WorkPaceFragment).apply {
            setSaoClickListener { startScanner() }
            setMorningNewsListener { refreshMorningNews() }
        }
        fragments.add(workPaceFragment)

        fragments.add(supportFragmentManager.findFragmentByTag("2") ?: BookManagerFragment.newInstance())
        fragments.add(supportFragmentManager.findFragmentByTag("3") ?: MeFragment())
    }

    private fun handleNavSelection(item: MenuItem): Boolean {
        // The item ids must map to the same order in which initFragments adds the fragments; for
        // example, nav_book is index 2, the book manager.
        val selectedItemPosition = when (item.itemId) {
            R.id.nav_home -> 0
            R.id.nav_workpace -> 1
            R.id.nav_book -> 2
            R.id.nav_mine -> 3
            else -> -1
        }
        // Selecting the tab already shown causes no fragment switch, and returning true keeps the
        // item highlighted.
        if (selectedItemPosition != viewModel.currentPosition) {
            switchFragment(selectedItemPosition)
        }
        return true
    }

    override fun onFragmentChanged(index: Int) {
        super.onFragmentChanged(index)
        // Tab 0 leaves the status bar untouched, tabs 1 and 2 use a dark font and tab 3 a light
        // font.
        if (index != 0) {
            // 沉浸式状态栏
            ImmersionBar.with(this).statusBarDarkFont(index == 1 || index == 2).init()
        }
    }

    companion object launcher {

        /**
         * Only an explicit true opens the temporary screen; false or null open this activity.
         */
        fun createIntent(context: Context, isTemporary: Boolean?): Intent {
            return if (isTemporary == true) {
                Intent(context, MainOfTemporaryActivity::class.java)
            } else {
                Intent(context, MainZTIActivity::class.java)
            }
        }
    }
}
