/*
 * Lists a mass mail's recipients, paged. newInstance stores the filter in the arguments, and
 * initViews copies it into the view model before the first load. onViewReady subscribes to
 * memberListEvent and then loads page one. Every finished load redraws the adapter, which works on
 * viewModel.members, and switches between the list and the empty view. search replaces the keyword
 * and reloads from page one.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ui.mail.adapter.MailMemberAdapter
import cn.talverio.zti.biz.ui.mail.vm.MassEmailInfoViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

/**
 * The recipients of a mass mail (read: 1 those who read it, 0 the others, null all). With bePreview
 * a tap shows the mail as that recipient got it; withBottom lets the list load further pages.
 */
class MassEmailInfoListFragment : BaseRecyclerListFragment<MassEmailInfoViewModel>() {
    companion object {
        fun newInstance(
            emailRecordId: Long,
            read: Int? = null,
            searchContent: String? = null,
            withBottom: Boolean = false,
            bePreview: Boolean = true
        ) = MassEmailInfoListFragment().apply {
            arguments = Bundle().apply {
                putLong("emailRecordId", emailRecordId)
                // A null read is left out of the bundle. The containsKey check in initViews can
                // then tell "all" apart from 0 or 1.
                read?.let { putInt("read", it) }
                putString("searchContent", searchContent)
                putBoolean("withBottom", withBottom)
                putBoolean("bePreview", bePreview)
            }
        }
    }

    private val mAdapter by lazy {
        // The adapter works on viewModel.members, so it only needs notifying after each load.
        MailMemberAdapter(viewModel.members, false, { _, item ->
            if (requireArguments().getBoolean("bePreview")) {
                // A recipient with no staffId opens with recipient 0.
                MassEmailDetailsActivity.start(requireActivity(), viewModel.emailRecordId, item.staffId ?: 0L)
            }
        }, null)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        val args = requireArguments()
        viewModel.emailRecordId = args.getLong("emailRecordId")
        viewModel.read = if (args.containsKey("read")) args.getInt("read") else null
        viewModel.keyword = args.getString("searchContent")
        // Paging past the first page is possible only when withBottom was set.
        viewBinding.swipeRefreshLayout.setEnableLoadMore(args.getBoolean("withBottom"))
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = mAdapter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Registered before loadData, so the first result is not missed.
        viewModel.memberListEvent.observeSticky(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            if (viewModel.members.isEmpty()) showEmpty() else showList()
        }
        loadData(true)
    }

    fun search(searchContent: String?) {
        viewModel.keyword = searchContent
        // The keyword has already changed, so the list starts again from page one instead of
        // appending.
        loadData(true)
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadMembers(isRefresh)
    }
}
