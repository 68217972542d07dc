/*
 * Shows a selectable list of staff for mail. The adapter is built on viewModel.members itself, so
 * the fragment changes those items' isChecked flags in place and notifies the adapter instead of
 * building a new list. Data flows from loadData through viewModel.loadMembers, and each
 * memberListEvent redraws every row and switches between the empty and list states. Taps are
 * forwarded through selectChangeListener.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.StaffInfo
import cn.talverio.zti.biz.ui.mail.adapter.MailMemberAdapter
import cn.talverio.zti.biz.ui.mail.vm.MailRecentContactViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import com.talverio.zti.biz.R

/**
 * 邮件选择联系人
 */
class SelectMailMemberFragment : BaseRecyclerListFragment<MailRecentContactViewModel>() {

    var selectChangeListener: ((StaffInfo) -> Unit)? = null

    /**
     * Lazy, so the adapter is built on first use and holds the view model's members list.
     */
    private val mMemberAdapter: MailMemberAdapter by lazy {
        MailMemberAdapter(viewModel.members, true, onSelect = { _, item ->
            selectChangeListener?.invoke(item)
        }, null)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.memberListEvent.observeSticky(viewLifecycleOwner) {
            mMemberAdapter.notifyDataSetChanged()
            if (viewModel.members.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.apply {
            // Converts 10 dp to pixels, so a density of 3.0 gives 30 px on the left, top and right
            // and none at the bottom. The cast requires FrameLayout parent params.
            val dp = context.resources.displayMetrics.density
            val margin = (dp * 10).toInt()
            layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                setMargins(margin, margin, margin, 0)
            }
            setBackgroundResource(R.drawable.drawable_solid_white_r10)
            layoutManager = LinearLayoutManager(activity)
            adapter = mMemberAdapter
        }
        // Pull-to-refresh is off, so this call is the fragment's only load request.
        viewBinding.swipeRefreshLayout.setEnableRefresh(false)
        loadData(true)
    }

    fun clearSelection() {
        // Clears the flags without calling selectChangeListener.
        viewModel.members.forEach { it.isChecked = false }
        mMemberAdapter.notifyDataSetChanged()
    }

    fun deselectMember(item: StaffInfo) {
        // Matches by staffId, so a different StaffInfo object for the same staff still works, and
        // the range check skips -1 when no member matches.
        val itemIndex = viewModel.members.indexOfFirst { it.staffId == item.staffId }
        if (itemIndex >= 0 && itemIndex < viewModel.members.size) {
            viewModel.members[itemIndex].isChecked = false
            mMemberAdapter.notifyItemChanged(itemIndex)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadMembers(isRefresh)
    }
}
