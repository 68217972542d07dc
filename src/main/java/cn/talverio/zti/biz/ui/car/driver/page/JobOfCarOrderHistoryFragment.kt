/*
 * Hosts a three-tab pager of order history lists, each page a JobOfCarOrderHistoryListFragment
 * built with its own argument (null, 101, 109). TabLayoutMediator and the adapter match the titles
 * in nameList to the pages in fragments by index, so both lists must keep the same length and
 * order. Pages that the child fragment manager has restored are reused instead of recreated, and
 * each page's updateListener makes a change in one page reload all three.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.melmerix.android.ui.BaseViewModel
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.talverio.zti.biz.databinding.FragmentJobOfCarOrderHistoryBinding

class JobOfCarOrderHistoryFragment :
    BaseWithThemeFragment<BaseViewModel, FragmentJobOfCarOrderHistoryBinding>() {
    companion object HistoryFactory {
        fun newInstance(): JobOfCarOrderHistoryFragment {
            return JobOfCarOrderHistoryFragment()
        }
    }

    private val nameList by lazy {
        mutableListOf(
            "全部",
            "待确认",
            "已完成",
        )
    }

    // One list page per tab title, in the same order
    private val fragments by lazy {
        mutableListOf(
            restoredPage(0) ?: JobOfCarOrderHistoryListFragment.newInstance(null),
            restoredPage(1) ?: JobOfCarOrderHistoryListFragment.newInstance(101),
            restoredPage(2) ?: JobOfCarOrderHistoryListFragment.newInstance(109),
        )
    }

    // Page the adapter restored from saved state (tagged "f" + item id), if any
    private fun restoredPage(position: Int): JobOfCarOrderHistoryListFragment? =
        childFragmentManager.findFragmentByTag("f$position") as? JobOfCarOrderHistoryListFragment

    private val fragmentAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        // An update in any page reloads every page
        fragments.forEach {
            // The listener closes over the same fragments list, so the page that reports the
            // update is reloaded too.
            it.updateListener = {
                fragments.forEach { it.loadData(true) }
            }
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)

        viewBinding.apply {
            viewpager.apply {
                orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // With only three pages, a limit of 3 keeps every page created and retained
                // alongside the visible one.
                offscreenPageLimit = 3

                adapter = fragmentAdapter

                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                    }
                })
            }

            // Each title is taken from nameList at the same position the adapter uses to pick from
            // fragments.
            TabLayoutMediator(
                tablayout,
                viewpager,
            ) { tab, position ->
                tab.text = nameList[position]
            }.attach()
        }
    }
}
