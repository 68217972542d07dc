/*
 * Shows two MineWorkToDoListFragment pages, pending then done, in a ViewPager2 with tabs titled
 * from the filter list. The pending tab title also carries a count pushed from the first page. The
 * search button opens SearchTodoActivity for the current tab's status. The type picker is filled
 * from the types requested through CommonEnumViewModel and applies the chosen type code to both
 * pages.
 */
package cn.talverio.zti.biz.ui.worktodo.page

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.catalog.TodoFilter
import cn.talverio.zti.biz.store.CommonEnumViewModel
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.melmerix.android.ui.extension.onClick
import com.smart.android.dialog.ListDialog
import com.talverio.zti.biz.databinding.ActivityMineToDoListBinding

/**
 * My to-dos: the pending and the done ones on two tabs, searched or shown by type.
 */
class MineWorkToDoListActivity : BaseWithThemeActivity<CommonEnumViewModel, ActivityMineToDoListBinding>() {

    private val filters = listOf(TodoFilter.Pending, TodoFilter.Done)

    private val pages by lazy {
        filters.mapIndexed { index, filter ->
            supportFragmentManager.findFragmentByTag("f$index") as? MineWorkToDoListFragment
                ?: MineWorkToDoListFragment.newInstance(filter.status)
        }
    }

    override fun initData() {
        super.initData()
        setTitleText("我的待办")
        viewBinding.viewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size

            override fun createFragment(position: Int): Fragment = pages[position]
        }
        TabLayoutMediator(viewBinding.tablayout, viewBinding.viewpager) { tab, position ->
            tab.text = filters[position].title
        }.attach()
        pages[0].updateSizeChangedListener = { size ->
            viewBinding.tablayout.getTabAt(0)?.text = "${filters[0].title}($size)"
        }
        viewBinding.btnSearch.onClick { SearchTodoActivity.start(this, filters[viewBinding.viewpager.currentItem].status) }
        viewBinding.btnType.onClick { showTypePicker() }
        viewModel.requestTodoTypes()
    }

    private fun showTypePicker() {
        val types = viewModel.commonEnums
        // The picker does nothing until requestTodoTypes has filled commonEnums.
        if (types.isEmpty()) return
        ListDialog.Builder(this)
            .setTitle("待办类型")
            .setItems(types.map { it.getIntroText() }.toTypedArray())
            .setOnItemClickListener { dialog, which ->
                dialog.dismiss()
                viewBinding.btnType.text = types[which].getIntroText()
                // Both pages get the same type, so switching tabs keeps the filter.
                pages.forEach { it.setTodoType(types[which].getCodeNumber()) }
            }
            .create()
            .show()
    }
}
