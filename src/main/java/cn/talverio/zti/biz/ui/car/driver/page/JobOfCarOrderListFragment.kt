/*
 * Shows a driver's car orders from the view model in a RecyclerView, with refresh and load-more
 * gestures turned off. Each orderListLiveData emission redraws the adapter, switches between list
 * and empty text, and reports the total to dataBackListener. Outside callers reload through
 * refresh or refreshWithTime.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ext.dialPhone
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.driver.adapter.JobOfCarAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.JobOfCarOrderListViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

class JobOfCarOrderListFragment :
    BaseRecyclerListFragment<JobOfCarOrderListViewModel>() {

    //返回数据的监听
    var dataBackListener: ((Int) -> Unit)? = null

    companion object {
        fun newInstance(): JobOfCarOrderListFragment {
            return JobOfCarOrderListFragment()
        }
    }

    /**
     * Built lazily on first use in initViews, and given viewModel.orderList.
     */
    private val mAdapter: JobOfCarAdapter by lazy {
        JobOfCarAdapter(viewModel.orderList, call = { driverPhone ->
            if (!driverPhone.isNullOrEmpty()) {
                // Only a non-empty number opens the dialog, and dialing waits for the confirm
                // button.
                activity?.showAlertDialog("呼叫${driverPhone}", "确定") {
                    activity?.dialPhone(driverPhone)
                }
            }
        }, unusual = { _, _ ->

        }, details = { _, _, _ -> })
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = mAdapter
        viewBinding.swipeRefreshLayout.setEnableRefresh(false)
        viewBinding.swipeRefreshLayout.setEnableLoadMore(false)
    }


    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.orderListLiveData.observe(viewLifecycleOwner, { d ->
            mAdapter.notifyDataSetChanged()
            // Empty state follows the adapter's data, not totalSize.
            if (mAdapter.arrayData.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
            dataBackListener?.invoke(d?.totalSize ?: 0)
        })
        // First load runs with refresh set to true.
        loadData(true)
    }


    fun refreshWithTime(time: Long?) {
        // Set before loadData so the query sees the new time; null is stored as given.
        viewModel.time = time
        loadData(true)
    }

    fun refresh() {
        loadData(true)
    }

    override fun showList() {
        viewBinding.tvEmpty.visibility = View.GONE
    }

    override fun loadData(refresh: Boolean) {
        viewModel.queryOrderList(refresh)
    }

    override fun showEmpty() {
        viewBinding.tvEmpty.visibility = View.VISIBLE
    }
}
