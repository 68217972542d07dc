/*
 * Shows four vehicle-record list pages in a horizontal ViewPager2 whose tabs are linked by
 * TabLayoutMediator, with titles from nameList. The page instances come from FragmentsFactory, but
 * after recreation any child fragments the fragment manager restored are reused in their place.
 * The adapter reads the fragments list lazily, and refreshCarLists walks that same list to ask
 * each page to reload.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.talverio.zti.biz.ui.car.driver.vm.ApplyProjectViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.melmerix.android.ui.BaseViewModel
import com.talverio.zti.biz.databinding.FragmentCarMaintenanceBinding

/**
 * 维保
 */
class MaintenanceCarFragment : BaseWithThemeFragment<BaseViewModel, FragmentCarMaintenanceBinding>() {

    /**
     * Titles are matched to pages by position, so this order must stay aligned with the
     * FragmentsFactory list.
     */
    private val nameList: List<String> by lazy(TabNamesFactory)

    private object TabNamesFactory : () -> List<String> {
        override fun invoke(): List<String> {
            return listOf("维保", "加油", "保险", "其他")
        }
    }

    /**
     * A fresh instance is still built for every index and thrown away when a restored one exists;
     * the "f$index" lookup depends on the adapter keeping its default item IDs equal to positions.
     */
    private val fragments: List<BaseRecyclerListFragment<ApplyProjectViewModel>> by lazy {
        // After recreation the adapter keeps the pages the fragment manager restored, so reuse them.
        @Suppress("UNCHECKED_CAST")
        FragmentsFactory().mapIndexed { index, fragment ->
            childFragmentManager.findFragmentByTag("f$index") as? BaseRecyclerListFragment<ApplyProjectViewModel> ?: fragment
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        viewBinding.viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With four pages, a limit of 4 lets the pager keep every page alive once created instead
        // of destroying off-screen ones.
        viewBinding.viewpager.offscreenPageLimit = 4
        viewBinding.viewpager.adapter = fragmentAdapter
        viewBinding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })


        // attach() needs the pager to already have its adapter, which is why this follows setting
        // it.
        TabLayoutMediator(viewBinding.tablayout, viewBinding.viewpager) { tab, position ->
            tab.text = nameList[position]
        }.attach()
    }

    private val fragmentAdapter: FragmentStateAdapter by lazy {

        // Passing this fragment makes the adapter store pages in childFragmentManager, which is
        // where the restore lookup searches.
        object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            override fun getItemCount(): Int {
                return fragments.size
            }

        }
    }

    companion object {
        fun newInstance(): MaintenanceCarFragment = MaintenanceCarFragment()

        /**
         * 生成Fragments
         */
        private object FragmentsFactory : () -> List<BaseRecyclerListFragment<ApplyProjectViewModel>> {
            // List order sets page positions: 0 maintenance, 1 refuel, 2 insurance, 3 other.
            override fun invoke(): List<BaseRecyclerListFragment<ApplyProjectViewModel>> {
                return listOf(
                        WeixiuBaoYangCarListFragment.createFragment(),
                        RefuelCarListFragment.newInstance(),
                        InsuranceCarListFragment.create(),
                        OtherCarListFragment.newInstance(),
                )
            }
        }
    }

    /**
     * 刷新各子列表
     */
    fun refreshCarLists() {
        // Pages are dispatched by concrete type, and a page matching no branch is left untouched.
        fragments.forEach {
            when (it) {
                is WeixiuBaoYangCarListFragment -> {
                    it.reloadList()  // 维修保养
                }
                is RefuelCarListFragment -> {
                    it.refresh()  // 加油
                }
                is OtherCarListFragment -> {
                    it.refresh()  // 其他
                }
            }
        }
    }
}
