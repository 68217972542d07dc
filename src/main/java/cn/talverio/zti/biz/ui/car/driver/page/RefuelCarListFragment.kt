/*
 * Lists the driver's refueling applications, backed by viewModel.expenseList. Every load goes
 * through loadData with the Refueling type. listLiveData then redraws the rows and switches
 * between the empty view and the list. A true value on refreshLiveData reloads from the start.
 * Tapping a row opens the application form, and coming back with RESULT_OK reloads the list.
 * Cancelling asks for confirmation before calling the view model.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.app.Activity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.CarOtherItemType
import cn.talverio.zti.biz.ext.showAlertDialog
import cn.talverio.zti.biz.ui.car.driver.adapter.ApplyOfOtherAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.ApplyProjectViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

class RefuelCarListFragment : BaseRecyclerListFragment<ApplyProjectViewModel>() {

    companion object {
        fun newInstance(): RefuelCarListFragment {
            return RefuelCarListFragment()
        }
    }

    /**
     * Registered as a field initializer so it exists before the fragment starts. Any result other
     * than RESULT_OK leaves the list unchanged.
     */
    private val formLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                loadData(true)
            }
        }

    private val adapter: ApplyOfOtherAdapter by lazy {
        // Shares expenseList with the view model, so notifyDataSetChanged shows whatever the view
        // model has put there.
        ApplyOfOtherAdapter(viewModel.expenseList, click = { view, s ->
            val intent = DriverApplyFormActivity
                .createIntent(requireActivity(), CarOtherItemType.Refueling, s.carRefuelId)
            formLauncher.launch(intent)
        }, cancel = { view, s ->
            this.activity?.showAlertDialog("确定取消申请?", "确定") {
                // Runs only after the user confirms the dialog. It uses the Refueling type and the
                // carRefuelId of the row.
                viewModel.cancelApply(
                    CarOtherItemType.Refueling.type,
                    s.carRefuelId
                )
            }

        })
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Only true triggers a reload; false is ignored.
        viewModel.refreshLiveData.observe(viewLifecycleOwner) {
            if (it) {
                loadData(true)
            }
        }
        viewModel.listLiveData.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            // Checked after notifying, on the adapter's own data, so an empty result shows the
            // empty view.
            if (adapter.arrayData.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
        }
        // First load, made after both observers are registered.
        loadData(true)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.rvList.layoutManager = LinearLayoutManager(activity)
        viewBinding.rvList.adapter = adapter
    }

    override fun loadData(refresh: Boolean) {
        viewModel.loadList(CarOtherItemType.Refueling.type, refresh)
    }

    /**
     * Lets a host screen force a reload from the start.
     */
    fun refresh() {
        loadData(true)
    }

}
