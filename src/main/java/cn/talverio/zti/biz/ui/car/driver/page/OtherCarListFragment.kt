/*
 * Shows the driver's "other item" car applications in a recycler list and keeps it in sync with
 * the view model. The list reloads in three cases: when the view becomes ready, when the view
 * model's refresh flag turns true, and when the apply form returns RESULT_OK. An edit tap opens
 * that form through the result launcher. A cancel tap first asks for confirmation and then calls
 * cancelApply.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.driver.adapter.ApplyOfOtherAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.ApplyProjectViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment
import app.dispatch.CarOtherItemType

class OtherCarListFragment() : BaseRecyclerListFragment<ApplyProjectViewModel>() {

    companion object {
        fun newInstance(): OtherCarListFragment {
            return OtherCarListFragment()
        }
    }

    /**
     * Registered as a property initializer, so registration happens before the fragment starts, as
     * the result API requires; only RESULT_OK reloads, so backing out of the form leaves the list
     * untouched.
     */
    private val formJump = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            loadData(true)
        }
    }

    /**
     * Lazy so viewModel is first read when initViews attaches the adapter; the adapter holds
     * viewModel.expenseList itself, which is why a bare notifyDataSetChanged is enough after
     * loads.
     */
    private val mAdapter by lazy {
        ApplyOfOtherAdapter(viewModel.expenseList, { v, item ->
            formJump.launch(
                DriverApplyFormActivity.createIntent(
                    requireActivity(),
                    CarOtherItemType.OtherItem,
                    item.carOtherItemId
                )
            )
        }) { v, item ->
            activity?.showAlertDialog(
                "确定取消申请?",
                "确定",
                confirm = {
                    viewModel.cancelApply(CarOtherItemType.OtherItem.type, item.carOtherItemId)
                }
            )
        }
    }

    override fun loadData(refresh: Boolean) {
        viewModel.loadList(CarOtherItemType.OtherItem.type, refresh)
    }

    fun refresh() {
        loadData(true)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            if (it) {
                loadData(true)
            }
        }
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            mAdapter.notifyDataSetChanged()
            // Emptiness is judged from the adapter's arrayData, not from the observed value.
            if (mAdapter.arrayData.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
        }
        // Initial load always refreshes from the start.
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
    }
}
