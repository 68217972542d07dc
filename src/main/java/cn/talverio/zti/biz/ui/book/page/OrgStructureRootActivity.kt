/*
 * Walks the organisation tree along a path of Organization entries kept in viewModel.tagList,
 * seeded from the "list" extra; the last entry is the department shown. Tapping a department
 * appends it to the path, and tapping a path entry trims the path after that entry. Both then call
 * load, which zeroes viewModel.count and queries that department's sub-departments and first staff
 * page. Both observers call showEmptyWhenDone, which decides the empty view only once count
 * reaches 2. Loading more staff pages reuses the orgId of the last path entry.
 */
package cn.talverio.zti.biz.ui.book.page

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.Organization
import app.model.StaffInfo
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ui.book.adapter.BookDepartmentMemberAdapter
import cn.talverio.zti.biz.ui.book.adapter.BookMemberAdapter
import cn.talverio.zti.biz.ui.book.adapter.BookNavigationAdapter
import cn.talverio.zti.biz.ui.book.vm.BookViewModel
import cn.talverio.zti.biz.vendor.share.ShareBottomSheetFragment
import cn.talverio.zti.core.ui.BaseWithThemeActivity
import com.melmerix.android.ui.extension.onClick
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.talverio.zti.biz.databinding.ActivityOrgStructureRootBinding

/**
 * A department of the organisation tree: the path to it (a tap goes back up; the first entry leaves),
 * its sub-departments (a tap goes down) and its staff. In select mode a tap on a member picks them
 * for the screen that asked (EventViewModel.selectMemberFlow).
 */
class OrgStructureRootActivity : BaseWithThemeActivity<BookViewModel, ActivityOrgStructureRootBinding>() {
    companion object {
        /**
         * The list is copied into an ArrayList so it can travel in the Intent as a Serializable
         * extra; initData reads it back under "list".
         */
        fun start(context: Context, list: List<Organization>, selectType: Boolean = false) {
            context.startActivity(
                Intent(context, OrgStructureRootActivity::class.java)
                    .putExtra("list", ArrayList(list))
                    .putExtra("selectType", selectType)
            )
        }
    }

    /**
     * This is read from the intent on each access; a missing extra means browse mode.
     */
    private val isSelectType: Boolean get() = intent.getBooleanExtra("selectType", false)

    private val tagAdapter by lazy {
        BookNavigationAdapter(viewModel.tagList) { position, _ ->
            if (position == 0) {
                finish()
            } else {
                // Entries are removed from the end until the tapped one is last. With 4 entries
                // and a tap on position 1, entries 3 and then 2 go, leaving 2 entries.
                while (viewModel.tagList.size > position + 1) viewModel.tagList.removeAt(viewModel.tagList.lastIndex)
                load()
            }
        }
    }

    private val departmentAdapter by lazy {
        BookDepartmentMemberAdapter(viewModel.departmentList) { _, item ->
            viewModel.tagList.add(Organization(item.organizeId ?: 0L, item.displayName))
            load()
        }
    }

    private val memberAdapter by lazy {
        BookMemberAdapter(viewModel.memberList, { onMemberClicked(it) }) {
            ShareBottomSheetFragment.newInstance(it).show(supportFragmentManager, "share")
        }
    }

    override fun initData() {
        super.initData()
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("list") as? List<Organization>)?.let { viewModel.tagList.addAll(it) }
    }

    override fun initContent() {
        super.initContent()
        viewModel.treesLiveData.observe(this) {
            departmentAdapter.notifyDataSetChanged()
            showEmptyWhenDone()
        }
        viewModel.memberLiveData.observe(this) {
            // Both finish calls run because this one observer answers both a refresh and a
            // load-more.
            viewBinding.swipeRefreshLayout.finishRefresh()
            viewBinding.swipeRefreshLayout.finishLoadMore()
            memberAdapter.notifyDataSetChanged()
            showEmptyWhenDone()
        }
        // Load-more is switched on and off by the view model's enable state.
        viewModel.getEnableState().observe(this) { viewBinding.swipeRefreshLayout.setEnableLoadMore(it) }
    }

    override fun initUI() {
        super.initUI()
        viewBinding.tagRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.tagRv.adapter = tagAdapter
        viewBinding.departmentRv.layoutManager = LinearLayoutManager(this)
        viewBinding.departmentRv.adapter = departmentAdapter
        viewBinding.memberRv.layoutManager = LinearLayoutManager(this)
        viewBinding.memberRv.adapter = memberAdapter
        viewBinding.closeImage.onClick { finish() }
        viewBinding.searchLayout.onClick { SearchBookActivity.start(this, isSelectType) }
        viewBinding.swipeRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = load()
            // Load-more fetches only the next staff page (isRefresh false) of the current
            // department; sub-departments are not queried again.
            override fun onLoadMore(refreshLayout: RefreshLayout) =
                viewModel.queryMemberList(false, viewModel.tagList.last().orgId)
        })
        load()
    }

    /** the sub-departments and the first page of staff of the last entry of the path */
    private fun load() {
        // The path adapter is notified here because both tap handlers change tagList just before
        // calling load.
        tagAdapter.notifyDataSetChanged()
        // This keeps the current department visible at the end of the horizontal path.
        viewBinding.tagRv.scrollToPosition(viewModel.tagList.lastIndex)
        // The counter is reset before the two queries, so showEmptyWhenDone ignores answers until
        // both arrive again.
        viewModel.count = 0
        val orgId = viewModel.tagList.last().orgId
        viewModel.queryOrgList(orgId)
        viewModel.queryMemberList(true, orgId)
    }

    /** once both lists have answered, the empty text shows when both are empty */
    private fun showEmptyWhenDone() {
        // With fewer than two answers, the empty view keeps whatever state it had.
        if (viewModel.count < 2) return
        val empty = viewModel.departmentList.isEmpty() && viewModel.memberList.isEmpty()
        viewBinding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    private fun onMemberClicked(item: StaffInfo) {
        if (isSelectType) {
            getEventViewModel()?.postSelectMemberFlow(item)
            finish()
        } else {
            ShareBottomSheetFragment.newInstance(item).show(supportFragmentManager, "share")
        }
    }
}
