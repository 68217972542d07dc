/*
 * Shows a list of message notices filtered by the `ynRead` argument, with the rows backed directly
 * by the view model's `notices` list. Loading runs through `viewModel.load`, and the `noticeList`
 * and `readState` observers switch between the empty and list states and report counts to the
 * host. Tapping a row in the unread list (`ynRead == 0`) removes it locally and fires
 * `notifyWithReadListener`. It may also open `TransferJumpActivity`.
 */
package cn.talverio.zti.biz.ui.message.page

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ui.message.adapter.MessageAdapter
import cn.talverio.zti.biz.ui.message.vm.MessageViewModel
import cn.talverio.zti.biz.ui.transfer.page.TransferJumpActivity
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import com.talverio.zti.biz.R
import app.catalog.HomeMenuType

class MessageListFragment : BaseRecyclerListFragment<MessageViewModel>() {

    companion object {
        /**
         * Keeping the filter in `arguments` means `ynRead` is still available after the fragment
         * is recreated.
         */
        fun newInstance(ynRead: Int) = MessageListFragment().apply {
            arguments = bundleOf("ynRead" to ynRead)
        }
    }

    /**
     * A missing argument yields 0, so the list then behaves as the unread list.
     */
    private val ynRead: Int
        get() = arguments?.getInt("ynRead") ?: 0

    var updateSizeChangedListener: ((size: Int) -> Unit)? = null
    var notifyWithReadListener: ((beRead: Boolean) -> Unit)? = null

    /**
     * The adapter holds the same `viewModel.notices` list, so every change to that list needs an
     * adapter notify.
     */
    private val mAdapter by lazy {
        MessageAdapter(viewModel.notices) { _, notice ->
            // Opening an item from the unread list marks it read and removes it
            if (ynRead == 0) {
                removeItemById(notice.noticeId)
            }
            if (notice.isJump) {
                activity?.run {
                    TransferJumpActivity.start(this,
                        notice.noticeId.toString(),
                        HomeMenuType.MessageNotice,
                        notice.title
                    )
                }
            }
        }
    }

    private fun removeItemById(id: Long?) {
        // This reports `true` for any non-null id, even if no row matches.
        notifyWithReadListener?.invoke(id != null)
        id?.let {
            // `indexOfFirst` returns -1 when nothing matches. The range check then skips removal,
            // but the empty/list state is still refreshed.
            viewModel.notices.indexOfFirst { it.noticeId == id }.let { index ->
                if (index in viewModel.notices.indices) {
                    viewModel.notices.removeAt(index)
                    mAdapter.notifyDataSetChanged()
                }

                if (viewModel.notices.isEmpty()) {
                    showEmpty()
                } else {
                    showList()
                }
            }
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.readState.observe(viewLifecycleOwner) { result ->
            when (result) {
                true -> {
                    updateSizeChangedListener?.invoke(0)
                    mAdapter.notifyDataSetChanged()
                    showEmpty()
                }

                else -> null
            }
        }

        viewModel.noticeList.observe(viewLifecycleOwner) { result ->
            when (result) {
                null -> null
                else -> {
                    if (ynRead == 0) {
                        // Only the unread list reports `totalSize`. Other lists never call this
                        // listener here.
                        updateSizeChangedListener?.invoke(result.totalSize)
                    }
                }
            }

            // The state comes from `notices`, not from `result`, so it is refreshed even when
            // `result` is null.
            if (viewModel.notices.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }

            mAdapter.notifyDataSetChanged()
        }

        // The first load is a refresh, issued only after both observers are registered.
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.root.run {
            setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        }

        viewBinding.rvList.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.load(isRefresh, ynRead)
    }

    fun clearMessages() {
        viewModel.clear()
    }

    fun refresh() {
        loadData(true)
    }
}
