/*
 * Lists the members of one shared MailListCache list and lets the user delete them one at a time
 * or all at once; it uses secondList when the "beCcMember" argument is true and firstList
 * otherwise. Each deletion edits the cache list directly, then notifies the adapter and switches
 * between the empty and list views. dataChangd records that an edit happened, so the hosting
 * activity can report it. Paging and pull-to-refresh are turned off, since the rows come only from
 * the cache.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import app.model.StaffInfo
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.mail.MailListCache
import cn.talverio.zti.biz.ui.mail.adapter.MailMemberAdapter
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import cn.talverio.zti.core.ui.BaseRecyclerViewModel

import com.talverio.zti.biz.R

class RecipientListFragment : BaseRecyclerListFragment<BaseRecyclerViewModel>() {

    /**
     * Set true by clearAll and by confirmed removals and never reset here. The activity reads it
     * on back.
     */
    var dataChangd = false

    override fun initViews(view: View) {
        super.initViews(view)
        // This is 10dp in pixels: for example, a density of 3.0 gives 30. It is 0 when the
        // fragment is not attached.
        val margin = activity?.let { (it.resources.displayMetrics.density * 10).toInt() } ?: 0
        viewBinding.rvList.apply {
            val lp = layoutParams as FrameLayout.LayoutParams
            lp.setMargins(margin, margin, margin, 0)
            layoutParams = lp
        }
        viewBinding.rvList.setBackgroundResource(R.drawable.drawable_solid_white_r10)
        viewBinding.rvList.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
        //去掉下拉，加载更多
        viewBinding.swipeRefreshLayout.apply {
            setEnableLoadMore(false)
            setEnableRefresh(false)
        }
    }

    override fun loadData(isRefresh: Boolean) {

    }

    private val beCcMember: Boolean
        get() = arguments?.getBoolean("beCcMember") ?: false

    private val mAdapter by lazy {
        MailMemberAdapter(
            if (beCcMember) MailListCache.secondList else MailListCache.firstList,
            onClick = false,
            onSelect = null,
            onDelete = { pos, item ->
                confirmRemoveMember(pos, item)
            }
        )
    }

    fun clearAll() {
        dataChangd = true
        if (beCcMember) MailListCache.secondList.clear() else MailListCache.firstList.clear()
        mAdapter.notifyDataSetChanged()
        if (mAdapter.arrayData.isNullOrEmpty()) showEmpty() else showList()
    }

    fun hasMembers(): Boolean {
        return mAdapter.arrayData.isNotEmpty()
    }

    /**
     * pos comes from the adapter and is used as an index into the cache list, so both must keep
     * the same order.
     */
    private fun confirmRemoveMember(pos: Int, item: StaffInfo) {
        activity?.let {
            it.showAlertDialog("确定删除${item.displayName}？", "确定") {
                dataChangd = true
                if (beCcMember) {
                    MailListCache.secondList.removeAt(pos)
                } else {
                    MailListCache.firstList.removeAt(pos)
                }
                mAdapter.notifyDataSetChanged()
                if (mAdapter.arrayData.isNullOrEmpty()) showEmpty() else showList()
            }
        }
    }

    /**
     * The flag goes into arguments, so beCcMember can still read it after the fragment is
     * recreated.
     */
    companion object Launcher {
        fun newInstance(beCcMember: Boolean): RecipientListFragment {
            val fragment = RecipientListFragment()
            val bundle = Bundle()
            bundle.putBoolean("beCcMember", beCcMember)
            fragment.arguments = bundle
            return fragment
        }
    }
}
