/*
 * Shows MemberViewModel's staff for a keyword given through search, and observes memberLiveData to
 * notify the adapter and switch between the list and the empty view. The adapter reads
 * viewModel.members directly, so the view model owns the rows and the fragment only reports
 * changes. The selectType argument set by newInstance decides what a row tap does: in select mode
 * it posts the member to the shared event view model and closes the activity, otherwise it opens
 * the share card.
 */
package cn.talverio.zti.biz.ui.book.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.StaffInfo
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ui.book.adapter.BookMemberAdapter
import cn.talverio.zti.biz.ui.book.vm.MemberViewModel
import cn.talverio.zti.biz.vendor.share.ShareBottomSheetFragment
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

/**
 * The staff found by a keyword. In select mode a tap picks the member for the screen that asked.
 */
class MemberListFragment : BaseRecyclerListFragment<MemberViewModel>() {
    companion object {
        fun newInstance(selectType: Boolean = false) = MemberListFragment().apply {
            arguments = Bundle().apply { putBoolean("selectType", selectType) }
        }
    }

    /**
     * The adapter is lazy so the view model exists before the adapter takes its members list. The
     * share icon opens the card in either mode.
     */
    private val mAdapter by lazy {
        BookMemberAdapter(viewModel.members, ::onMemberClicked) { showCard(it) }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = mAdapter
        // Pull-to-refresh starts off because there is no keyword yet; search switches it on once a
        // key is set.
        viewBinding.swipeRefreshLayout.setEnableRefresh(false)
        viewBinding.swipeRefreshLayout.setEnableLoadMore(false)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.memberLiveData.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            if (viewModel.members.isEmpty()) showEmpty() else showList()
        }
    }

    /** an empty key clears the list without a request */
    fun search(key: String?) {
        // The keyword is stored before loading, so loadData and any later refresh query with it.
        viewModel.setKeyword(key)
        viewBinding.swipeRefreshLayout.setEnableRefresh(!key.isNullOrEmpty())
        if (key.isNullOrEmpty()) {
            viewModel.members.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            loadData(true)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadMembers(isRefresh)
    }

    private fun onMemberClicked(item: StaffInfo) {
        // With no arguments the comparison sees null, which counts as browse mode.
        if (arguments?.getBoolean("selectType") == true) {
            activity?.run {
                getEventViewModel()?.postSelectMemberFlow(item)
                finish()
            }
        } else {
            showCard(item)
        }
    }

    private fun showCard(item: StaffInfo) {
        ShareBottomSheetFragment.newInstance(item).show(childFragmentManager, "share")
    }
}
