/*
 * Shows staff search results in a list, and tapping a row hands that StaffInfo to
 * selectChangeListener. Results are fetched only while a keyword is set, and refresh and load-more
 * are enabled only then. The host can uncheck a member through updateSelection, and every
 * memberLiveData update redraws the list and switches between the empty and list states.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ui.book.vm.MemberViewModel
import cn.talverio.zti.biz.ui.mail.adapter.MailMemberAdapter
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import com.talverio.zti.biz.R
import app.model.StaffInfo

class MailMemberListFragment : BaseRecyclerListFragment<MemberViewModel>() {

    /**
     * Set by the host; while null, row taps are ignored.
     */
    var selectChangeListener: ((StaffInfo) -> Unit)? = null

    companion object {
        fun create(): MailMemberListFragment {
            return MailMemberListFragment()
        }
    }

    private val mMemberAdapter by lazy {
        MailMemberAdapter(viewModel.members,true, { _, item ->
            selectChangeListener?.invoke(item)
        }, null)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The adapter holds viewModel.members itself, so each emission only needs a full redraw,
        // then an empty or list state.
        viewModel.memberLiveData.observe(viewLifecycleOwner) {
            mMemberAdapter.notifyDataSetChanged()
            if (viewModel.members.isEmpty()) {
                showEmpty()
            } else showList()
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.setBackgroundResource(R.color.white)
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = mMemberAdapter
        // Pull gestures stay off until setSearchKey supplies a keyword.
        viewBinding.swipeRefreshLayout.setEnableRefresh(false)
        viewBinding.swipeRefreshLayout.setEnableLoadMore(false)
    }

    /**
     * For example, "" or null clears the members and disables both gestures without a request,
     * while "an" enables them and starts a refresh load.
     */
    fun setSearchKey(key: String?) {
        viewModel.setKeyword(key)
        viewBinding.swipeRefreshLayout.setEnableRefresh(!key.isNullOrEmpty())
        viewBinding.swipeRefreshLayout.setEnableLoadMore(!key.isNullOrEmpty())
        if (key.isNullOrEmpty()) {
            viewModel.members.clear()
            mMemberAdapter.notifyDataSetChanged()
        } else loadData(true)
    }

    fun updateSelection(item: StaffInfo) {
        // Matches by staffId rather than object identity; a miss gives -1, which fails the range
        // check, so nothing changes.
        val index = viewModel.members.indexOfFirst { it.staffId == item.staffId }
        if (index in viewModel.members.indices) {
            viewModel.members[index].isChecked = false
            mMemberAdapter.notifyItemChanged(index)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        this.viewModel.loadMembers(isRefresh)
    }
}
