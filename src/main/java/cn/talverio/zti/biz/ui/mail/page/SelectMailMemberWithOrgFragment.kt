/*
 * Lets the user browse departments and pick departments or staff for a mail. tagList is the path
 * from the root. A department tap adds it to the path, and a path tap cuts the path back; both
 * call open, which loads that department's sub-departments and staff. Each of the three LiveData
 * results refreshes every list through showLists. A root result also drops the staff list. Checks
 * go out to the host through SelectListener, and the host can undo them with deselectOrg,
 * deselectMember or clearSelection.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.OrganizeNode
import app.model.Organization
import app.model.StaffInfo
import cn.talverio.zti.biz.ui.book.adapter.BookNavigationAdapter
import cn.talverio.zti.biz.ui.mail.adapter.MailMemberAdapter
import cn.talverio.zti.biz.ui.mail.adapter.MailOrgAdapter
import cn.talverio.zti.biz.ui.mail.vm.MailSelectMemberOrgViewModel
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.talverio.zti.biz.databinding.FragmentSelectMailMemberWuthOrgBinding

/**
 * The member picker's page by department: the path (a tap goes back up), the departments (checked
 * whole, or opened) and the staff of the department opened.
 */
class SelectMailMemberWithOrgFragment :
    BaseWithThemeFragment<MailSelectMemberOrgViewModel, FragmentSelectMailMemberWuthOrgBinding>() {

    interface SelectListener {
        fun onMemberSelected(member: StaffInfo)

        fun onOrgSelected(organizeNode: OrganizeNode)
    }

    /**
     * Taps made before a listener is set are not reported.
     */
    private var selectListener: SelectListener? = null

    fun setSelectListener(listener: SelectListener) {
        selectListener = listener
    }

    private val tagAdapter by lazy {
        BookNavigationAdapter(viewModel.tagList) { position, item ->
            if (position == 0) {
                // Position 0 is the root, which is reloaded by the same query as the first load.
                viewModel.queryList()
            } else {
                // Cuts the path down to the tapped entry. For example, [root, A, B, C] tapped at 1
                // becomes [root, A], and then A is opened.
                while (viewModel.tagList.size > position + 1) viewModel.tagList.removeAt(viewModel.tagList.lastIndex)
                open(item.orgId)
            }
        }
    }

    private val orgAdapter by lazy {
        MailOrgAdapter(viewModel.departmentList, { selectListener?.onOrgSelected(it) }) {
            // A department with no organizeId is added and opened as 0.
            viewModel.tagList.add(Organization(it.organizeId ?: 0L, it.displayName))
            open(it.organizeId ?: 0L)
        }
    }

    private val memberAdapter by lazy {
        MailMemberAdapter(viewModel.memberList, true, { _, item -> selectListener?.onMemberSelected(item) }, null)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.tagRv.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.tagRv.adapter = tagAdapter
        viewBinding.departmentRv.layoutManager = LinearLayoutManager(activity)
        viewBinding.departmentRv.adapter = orgAdapter
        viewBinding.memberRv.layoutManager = LinearLayoutManager(activity)
        viewBinding.memberRv.adapter = memberAdapter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.rootDepartmentLiveData.observe(viewLifecycleOwner) {
            // Clears the staff of the department opened last, so that none of them show at the
            // root.
            viewModel.memberList.clear()
            showLists()
        }
        viewModel.departmentLiveData.observe(viewLifecycleOwner) { showLists() }
        viewModel.memberLiveData.observe(viewLifecycleOwner) { showLists() }
        // Read from the host activity's intent, defaulting to false when there is no activity or
        // no extra. It is set before the first query.
        viewModel.beCcMember = activity?.intent?.getBooleanExtra("beCcMember", false) ?: false
        viewModel.queryList()
    }

    private fun open(orgId: Long) {
        viewModel.queryOrgList(orgId)
        viewModel.queryMemberList(orgId)
    }

    private fun showLists() {
        tagAdapter.notifyDataSetChanged()
        orgAdapter.notifyDataSetChanged()
        memberAdapter.notifyDataSetChanged()
        // The empty view shows only when there are neither departments nor staff.
        val empty = viewModel.departmentList.isEmpty() && viewModel.memberList.isEmpty()
        viewBinding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    fun deselectOrg(organizeNode: OrganizeNode) {
        // Changes the node passed in, which counts only if that node is in departmentList.
        organizeNode.isChecked = false
        orgAdapter.notifyDataSetChanged()
    }

    fun deselectMember(member: StaffInfo) {
        // Matches by staffId, so each copy in the current list is unchecked. Staff not loaded now
        // are not affected.
        viewModel.memberList.filter { it.staffId == member.staffId }.forEach { it.isChecked = false }
        memberAdapter.notifyDataSetChanged()
    }

    fun clearSelection() {
        // Only the departments and staff loaded now are unchecked.
        viewModel.departmentList.forEach { it.isChecked = false }
        viewModel.memberList.forEach { it.isChecked = false }
        orgAdapter.notifyDataSetChanged()
        memberAdapter.notifyDataSetChanged()
    }
}
