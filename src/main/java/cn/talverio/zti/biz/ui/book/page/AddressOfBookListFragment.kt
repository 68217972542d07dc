/*
 * Lists mail addresses from AddressOfBookViewModel in browse mode, which starts a refresh load at
 * once, or search mode, which waits for a keyword with refresh and load-more turned off. Each
 * listEvent update redraws the rows and switches between the empty view and the list.
 */
package cn.talverio.zti.biz.ui.book.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.MailAddress
import cn.talverio.zti.biz.ui.book.adapter.AddressOfBookAdapter
import cn.talverio.zti.biz.ui.book.vm.AddressOfBookViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

class AddressOfBookListFragment :
    BaseRecyclerListFragment<AddressOfBookViewModel>() {

    companion object {

        /**
         * The "search" flag picks the mode read in onViewReady; it defaults to browse.
         */
        fun newInstance(isSearch: Boolean = false): AddressOfBookListFragment {
            val fragment = AddressOfBookListFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("search", isSearch)
            }
            return fragment
        }
    }

    private val mAdapter: AddressOfBookAdapter by lazy {
        // The adapter is built on the view model's arrayData, so changes to that list appear on
        // the next notifyDataSetChanged.
        return@lazy AddressOfBookAdapter(viewModel.arrayData)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        viewModel.listEvent.observeSticky(viewLifecycleOwner, this::onListChanged)

        if (arguments?.getBoolean("search", false) == true) {
            viewBinding.swipeRefreshLayout.apply {
                setEnableRefresh(false)
                setEnableLoadMore(false)
            }
        } else
            loadData(isRefresh = true)
    }

    override fun initViews(view: View) {
        super.initViews(view)

        viewBinding.rvList.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }

    fun search(searchKey: String?) {
        viewModel.setKeyword(searchKey)

        viewBinding.swipeRefreshLayout.apply {
            setEnableRefresh(!searchKey.isNullOrEmpty())
            setEnableLoadMore(!searchKey.isNullOrEmpty())
        }

        // A null or empty key clears the list locally and turns paging off without a request; any
        // other key sets the keyword and reloads with isRefresh true.
        if (searchKey.isNullOrEmpty()) {
            viewModel.arrayData.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            loadData(isRefresh = true)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.refresh(isRefresh)
    }

    /**
     * 列表数据变化
     */
    private fun onListChanged(list: MutableList<MailAddress>?) {
        mAdapter.notifyDataSetChanged()
        // The choice between the empty view and the list reads the adapter's list, not the emitted
        // argument.
        if (mAdapter.arrayData.isNullOrEmpty()) {
            showEmpty()
        } else {
            showList()
        }
    }
}
