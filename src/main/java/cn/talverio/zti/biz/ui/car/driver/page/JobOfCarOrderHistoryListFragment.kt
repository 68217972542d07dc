/*
 * Shows a car-order history list in a recycler view, backed by the view model's historyList. Each
 * historyLiveData emission redraws the adapter and switches between the empty and list states. Row
 * callbacks can dial a number after a confirm dialog, open a report editor, or open a details
 * screen. An OK result from the editor fires updateListener.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ext.dialPhone
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.driver.adapter.JobOfCarHistoryAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.JobOfCarOrderListViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

class JobOfCarOrderHistoryListFragment : BaseRecyclerListFragment<JobOfCarOrderListViewModel>() {

    companion object {
        /**
         * A null status leaves arguments unset, so loadData then passes null instead of a status.
         */
        fun newInstance(status: Int?): JobOfCarOrderHistoryListFragment =
            JobOfCarOrderHistoryListFragment().apply {
                status?.let {
                    arguments = Bundle().apply {
                        putInt("status", it)
                    }
                }
            }
    }

    /**
     * Lazy, so viewModel is ready when initViews first reads it; the callbacks handle phone,
     * report edit and details, in that order.
     */
    private val mAdapter: JobOfCarHistoryAdapter by lazy {
        JobOfCarHistoryAdapter(viewModel.historyList, { number ->
            if (number.isNullOrEmpty()) return@JobOfCarHistoryAdapter
            // A null or empty number has already returned without a dialog, and dialing waits for
            // the confirm button.
            activity?.showAlertDialog("呼叫$number", "确定", confirm = {
                activity?.dialPhone(number)
            })
        }, { _, driver ->
            driver.driverReportId?.let { id ->
                recordEditJump.launch(RecordOfCarReportActivity.createIntent(requireActivity(), id))
            }
        }, { _, driver ->
            RecordContactJobDetailsActivity.start(requireActivity(), driver)
        })
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.historyLiveData.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            // The empty state is decided from the adapter's arrayData after the refresh.
            if (mAdapter.arrayData.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
        }
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@JobOfCarOrderHistoryListFragment.mAdapter
        }
    }

    override fun loadData(isRefresh: Boolean) {
        // With an arguments bundle but no key, getInt yields 0 rather than null.
        viewModel.queryOrderHistoryList(isRefresh, arguments?.getInt("status"))
    }

    /**
     * Invoked only when the report editor finishes with RESULT_OK.
     */
    var updateListener: (() -> Unit)? = null

    /**
     * Registered as a field initializer so registration happens before the fragment is started.
     */
    val recordEditJump =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                updateListener?.invoke()
            }
        }
}
