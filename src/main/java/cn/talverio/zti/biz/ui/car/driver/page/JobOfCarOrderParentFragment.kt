/*
 * Shows a driver's dispatch tasks as a top list from the view model's currentList above a child
 * JobOfCarOrderListFragment, all inside a pull-to-refresh layout. A refresh event from the view
 * model and a pull gesture both reload the view model's data and refresh the child list. The date
 * selector keeps the chosen day in viewModel.selectedTime and passes it to the child list only.
 * The child list reports its item count back, and that count is shown in the header label.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DispatchCarDetail
import app.dispatch.TaskStatus
import cn.talverio.zti.biz.ext.dialPhone
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ext.showCustomDateDialog
import cn.talverio.zti.biz.ui.car.driver.adapter.JobOfCarAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.JobOfCarOrderParentViewModel
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.FragmentJobOfCarOrderParentBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.scwang.smartrefresh.layout.api.RefreshLayout

class JobOfCarOrderParentFragment :
    BaseWithThemeFragment<JobOfCarOrderParentViewModel, FragmentJobOfCarOrderParentBinding>() {

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The adapter holds viewModel.currentList directly, so a change to dataList only needs a
        // redraw here.
        viewModel.dataList.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
        }
        viewModel.refreshEvent.observe(viewLifecycleOwner) {
            viewModel.loadData()
            listFragment?.refresh()
        }
        viewModel.loadData()
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // Looking up the child by tag "f" first reuses the instance the fragment manager kept
        // after recreation, so a second one is not created.
        listFragment =
            (childFragmentManager.findFragmentByTag("f") as JobOfCarOrderListFragment?)
                ?: JobOfCarOrderListFragment.newInstance()
        // The child reports its task count, for example 3 becomes "3个出车任务".
        listFragment?.dataBackListener = {
            viewBinding.sizeView.text = it.toString() + "个出车任务"
        }
        val beginTransaction = childFragmentManager.beginTransaction()
        // The `!!` cannot fail, because listFragment was assigned just above.
        beginTransaction.replace(R.id.fragment, listFragment!!, "f").commit()
        viewBinding.selectView.onClick {
            onSelectClicked()
        }
        viewBinding.selectView.text = viewModel.selectedTime?.let { DateUtils.formatDate(it) } ?: "全部"
        viewBinding.rv.layoutManager = LinearLayoutManager(activity)
        viewBinding.rv.adapter = mAdapter
        viewBinding.rv.isNestedScrollingEnabled = false
        viewBinding.pullView.setEnableLoadMore(false)
        viewBinding.pullView.setOnRefreshListener {
            onPullRefresh(it)
        }
    }

    private fun onPullRefresh(refreshListener: RefreshLayout) {
        viewModel.loadData()
        listFragment?.refresh()
        // The spinner stops after a fixed 500 ms, not when loading finishes; lifecycleScope
        // cancels this if the fragment is destroyed.
        lifecycleScope.launch {
            delay(500)
            refreshListener.finishRefresh()
        }
    }

    private var listFragment: JobOfCarOrderListFragment? = null

    private fun onSelectClicked() {
        activity?.let {
            it.showCustomDateDialog(
                viewModel.selectedTime,
                typeList = booleanArrayOf(false, true, true, false, false, false)
            ) {
                // Picking the same value, including null again, does nothing.
                if (it == viewModel.selectedTime) return@showCustomDateDialog
                if (viewModel.selectedTime != null && it != null) {
                    // Two times on the same day, such as 09:00 and 18:00, count as the same filter
                    // and trigger no refresh.
                    if (DateUtils.isSameDay(it, viewModel.selectedTime!!)) return@showCustomDateDialog
                }
                // A null choice clears the filter and the label shows "全部".
                viewModel.selectedTime = it
                viewBinding.selectView.text = it?.let {
                    DateUtils.formatDate(it)
                } ?: "全部"
                listFragment?.refreshWithTime(it)
            }
        }
    }

    private fun onItemBound(item: DispatchCarDetail) {

    }

    /**
     * Being lazy, the adapter is built on first use, after viewModel is available.
     */
    private val mAdapter by lazy {
        JobOfCarAdapter(
            viewModel.currentList,
            call = {
                if (!it.isNullOrEmpty()) {
                    // An empty or null number does nothing; otherwise a confirm dialog appears
                    // before dialing.
                    activity?.let {act ->
                        act.showAlertDialog("呼叫" + it, "确定") {
                            activity?.dialPhone(it)
                        }
                    }
                }
            },
            details = { isGroup, _, carOrder ->
                if (!isGroup && carOrder.status == TaskStatus.Pending.type) {
                    carOrder.dispatchCarDetailId?.let { viewModel.selectOrder(it) }
                }
            })
    }

    companion object {
        fun newInstance(): JobOfCarOrderParentFragment {
            return JobOfCarOrderParentFragment()
        }
    }
}
