/*
 * Lists the user's car orders for one finish status and pages them through UsingCarViewModel. The
 * status travels in the fragment's arguments. A tap opens UsingCarOrderInfoActivity for the
 * order's dispatchCarId, and when that screen returns RESULT_OK the action the host passed to
 * updateNextBtnAction runs. The host also calls updateQuery to set the day and updateData to
 * reload; both restart from the first page.
 */
package cn.talverio.zti.biz.ui.car.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ui.car.adapter.UsingCarOrderAdapter
import cn.talverio.zti.biz.ui.car.vm.UsingCarViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

/**
 * One tab of "我的用车": the user's orders of one StatusFilter code (null for all). A tap opens the
 * order; a change made there runs the action the host set.
 */
class UsingCarOrderListFragment : BaseRecyclerListFragment<UsingCarViewModel>() {

    companion object {
        fun newInstance(finishStatus: Int?): UsingCarOrderListFragment = UsingCarOrderListFragment().apply {
            // The key is stored only for a non-null status, so newInstance(null) leaves an empty
            // Bundle and finishStatus reads back null, while newInstance(2) reads back 2.
            arguments = Bundle().apply { finishStatus?.let { putInt("finishStatus", it) } }
        }
    }

    private val finishStatus: Int?
        get() = arguments?.takeIf { it.containsKey("finishStatus") }?.getInt("finishStatus")

    private var nextBtnAction: (() -> Unit)? = null

    private val infoJump = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            nextBtnAction?.invoke()
        }
    }

    private val mAdapter by lazy {
        UsingCarOrderAdapter(viewModel.orders) { _, item ->
            infoJump.launch(UsingCarOrderInfoActivity.createIntent(requireActivity(), item.dispatchCarId))
        }
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = mAdapter
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.ordersLiveData.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            // Runs after every load, failed ones included, since a failure posts null; the empty
            // view or the list is chosen by what the adapter holds.
            if (mAdapter.arrayData.isEmpty()) showEmpty() else showList()
        }
        loadData(true)
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadOrders(isRefresh, finishStatus)
    }

    fun updateNextBtnAction(action: () -> Unit) {
        nextBtnAction = action
    }

    fun updateQuery(time: Long?) {
        // The day is kept in the view model, so later pages and reloads send it too.
        viewModel.updateTime(time)
        loadData(true)
    }

    fun updateData() {
        loadData(true)
    }
}
