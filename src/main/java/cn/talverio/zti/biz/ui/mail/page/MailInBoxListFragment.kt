/*
 * Shows a paged list of mail for one folder, or search results, and keeps it in step with mail
 * edits made elsewhere. The view model owns the mail list and the total, and the adapter draws
 * from that same list, so each removal made here is followed by an adapter notify. Loaded pages
 * arrive through the view model's list channel and single removals through its count channel.
 * Restore, delete and edit events come from an activity-level flow that is collected only while
 * the view is started, and each one is cleared afterwards by posting null.
 */
package cn.talverio.zti.biz.ui.mail.page

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.EditType
import app.model.FolderType
import app.model.MailEditRecord
import app.model.MailInfoBean
import cn.talverio.zti.biz.config.getEventViewModel
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.mail.adapter.MaiInfoAdapter
import cn.talverio.zti.biz.ui.mail.vm.MailListViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import com.melmerix.android.ui.extension.Loading
import kotlinx.coroutines.launch

class MailInBoxListFragment : BaseRecyclerListFragment<MailListViewModel>() {

    /**
     * Receives the current total after each load and after each local removal; while it is null,
     * local removals leave the total unchanged.
     */
    var mOnDataCallListener: ((number: Int?) -> Unit)? = null

    companion object {
        /**
         * When beSearch is true, initViews turns off pull refresh and load more; a type, if given,
         * becomes the folder filter.
         */
        fun newInstance(beSearch: Boolean, type: FolderType?) = MailInBoxListFragment().apply {
            val bundle = Bundle()
            bundle.putBoolean("beSearch", beSearch)
            bundle.putSerializable("type", type)
            arguments = bundle
        }
    }

    private val mAdapter by lazy {
        // The adapter is built over viewModel.mailList, which this class edits in place before
        // notifying the adapter.
        MaiInfoAdapter(viewModel.mailList) { isDelete, position, it ->
            onItemAction(isDelete, position, it)
        }
    }


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // 收集邮件编辑事件
        activity?.let { act ->
            act.getEventViewModel()?.mailEditFlow?.let { mailEditFlow ->
                val owner = viewLifecycleOwner
                owner.lifecycleScope.launch {
                    // Collection stops when the view drops below STARTED and starts again on
                    // return, so events are not handled while the list is off screen.
                    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        mailEditFlow.collect { record ->
                            this@MailInBoxListFragment.handleMailEvent(record)
                        }
                    }
                }
            }
        }
        viewModel.listChannel.observeSticky(viewLifecycleOwner) {
            mOnDataCallListener?.invoke(viewModel.total)
            mAdapter.updateMailType(viewModel.folderType)
            mAdapter.notifyDataSetChanged()
            // An empty result after a load resets the no-more-data state; otherwise the list is
            // shown.
            if (viewModel.mailList.isEmpty()) {
                resetNoMoreData()
            } else {
                showList()
            }
        }
        viewModel.countChannel.observeSticky(viewLifecycleOwner) {
            // The channel carries a position to remove; a null position or one out of range (for
            // example 5 in a list of five) is ignored.
            if (it != null && it in 0 until viewModel.mailList.size) {
                viewModel.mailList.removeAt(it)
                mAdapter.notifyDataSetChanged()
                mOnDataCallListener?.let {
                    // With a listener set, a total of 10 becomes 9 and 9 is passed on.
                    viewModel.total -= 1
                    mOnDataCallListener?.invoke(viewModel.total)
                }
            }
        }
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = mAdapter
        if (isBeSearch()) {
            viewBinding.swipeRefreshLayout.setEnableRefresh(false)
            viewBinding.swipeRefreshLayout.setEnableLoadMore(false)
        }
        (arguments?.getSerializable("type") as FolderType?)?.also {
            viewModel.folderType = it
        }
    }

    fun search(searchKey: String?) {
		viewModel.searchKey = searchKey
        // Refresh and load more follow the key: both are on for a nonempty key, and both are off
        // for null or empty, which also clears the shown results without a request.
        viewBinding.swipeRefreshLayout.setEnableRefresh(!searchKey.isNullOrEmpty())
        viewBinding.swipeRefreshLayout.setEnableLoadMore(!searchKey.isNullOrEmpty())
        if (searchKey.isNullOrEmpty()) {
            viewModel.mailList.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            loadData(true)
        }
    }

    fun changeFilter(type: FolderType, show: Loading = Loading.DefaultLoading): Boolean {
        // Returns false and loads nothing when the folder is unchanged; otherwise it stores the
        // loading style and reloads from the first page.
        if (type == viewModel.folderType) return false
        viewModel.folderType = type
        viewModel.loadingState = show
        loadData(true)
        return true
    }

    private fun isBeSearch(): Boolean {
        return arguments?.getBoolean("beSearch", false) ?: false
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadMails(isRefresh)
    }

    private fun onItemAction(isDelete: Boolean, position: Int, it: MailInfoBean) {
        if (isDelete) {
            activity?.showAlertDialog("确定删除此条邮件?", "确定") {
                viewModel.removeItem(position = position, item = it)
            }
        } else {
            // In the inbox, an unread item is marked read locally with readRecord = 1 and redrawn
            // with the "update_read" payload before the detail screen opens.
            if (viewModel.folderType is FolderType.InboxFolder && !it.isRead) {
                it.readRecord = 1
                mAdapter.notifyItemChanged(position, "update_read")
            }
            // 打开邮件详情
            activity?.also { act ->
                MailDetailsActivity.launcher.start(act, viewModel.folderType, it)
            }
        }
    }

    private fun handleMailEvent(record: MailEditRecord?) {
        record ?: return
        when (record.editType) {
            is EditType.Restore, is EditType.Delete -> {
                val emailId = record.emailId
                // A null or zero id gives no row to find, so the whole list reloads instead.
                if (emailId == null || emailId == 0L) {
                    // 无法定位数据，直接全量刷新
                    loadData(true)
                    // 清理粘性事件
                    activity?.let { act -> act.getEventViewModel()?.postMailFlow(null) }
                    return
                }

                val list = viewModel.mailList
                // Drafts match on emailRecordId and deleted items on delEmailRecordId; any other
                // folder type gives -1, and then nothing is removed.
                val idx = when (record.mailRecordType) {
                    is FolderType.DraftFolder -> list.indexOfFirst { it.emailRecordId == emailId }
                    is FolderType.DeletedFolder -> list.indexOfFirst { it.delEmailRecordId == emailId }
                    else -> -1
                }
                if (idx in 0 until list.size) {
                    list.removeAt(idx)
                    mAdapter.notifyDataSetChanged()
                    mOnDataCallListener?.let {
                        viewModel.total -= 1
                        mOnDataCallListener?.invoke(viewModel.total)
                    }
                    if (list.isEmpty()) {
                        resetNoMoreData()
                    } else {
                        showList()
                    }
                }
                // 清理粘性事件
                activity?.let { act -> act.getEventViewModel()?.postMailFlow(null) }
            }

            is EditType.Edit -> {
                // An edit reloads the list only in the inbox, sent and draft folders; in other
                // folders the event is just cleared.
                val need = viewModel.folderType is FolderType.InboxFolder
                        || viewModel.folderType is FolderType.SentFolder
                        || viewModel.folderType is FolderType.DraftFolder
                if (need) loadData(true)
                // 清理粘性事件
                activity?.let { act -> act.getEventViewModel()?.postMailFlow(null) }
            }

            else -> { /* ignore */ }
        }
    }
}
