/*
 * Shows the insurance records held by the view model as a vertical list and opens the insurance
 * application form for a tapped row. `loadData` asks `viewModel.loadList` for the insurance type.
 * Each `listLiveData` emission makes the adapter redraw and switches between the empty view and
 * the list. A true value on `refreshLiveData` reloads from scratch. The adapter is handed
 * `viewModel.insuranceList` once at creation, and the observer only notifies it, so rows change
 * only when that list object itself changes.
 */
package cn.talverio.zti.biz.ui.car.driver.page

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.CarOtherItemType
import cn.talverio.zti.biz.ui.car.driver.adapter.ApplyOfInsuranceAdapter
import cn.talverio.zti.biz.ui.car.driver.vm.ApplyProjectViewModel
import cn.talverio.zti.core.ui.BaseRecyclerListFragment

class InsuranceCarListFragment : BaseRecyclerListFragment<ApplyProjectViewModel>() {

    /**
     * Built lazily on first use in `initViews`, when `viewModel` is available. A row tap opens the
     * insurance form keyed by that row's `carInsuranceId`, while the row button does nothing.
     */
    private val adapter: ApplyOfInsuranceAdapter by lazy {
        ApplyOfInsuranceAdapter(viewModel.insuranceList,
            itemClickListener = { _, item ->
                DriverApplyFormActivity.launcher.start(
                    requireActivity(),
                    CarOtherItemType.Insurance,
                    item.carInsuranceId
                )
            },
            btnOnClickListener = { _, _ -> })
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding
            .rvList.let { rvList ->
                rvList.layoutManager = LinearLayoutManager(activity)
                rvList.adapter = adapter
            }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.refreshLiveData.observe(viewLifecycleOwner) { state ->
            if (state) {
                loadData(true)
            }
        }

        viewModel.listLiveData.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            // Empty state is decided from the adapter's own `arrayData`, not from the emitted
            // value, which is ignored.
            if (adapter.arrayData.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
        }
        // The first load runs here, independent of any refresh signal.
        loadData(true)
    }

    override fun loadData(isRefresh: Boolean) {
        viewModel.loadList(CarOtherItemType.Insurance.type, isRefresh)
    }

    /**
     * Public entry for callers outside this fragment; always reloads from the first page.
     */
    fun refresh() {
        loadData(true)
    }

    companion object InsuranceCarListFragmentFactory {
        fun create(): InsuranceCarListFragment {
            return InsuranceCarListFragment()
        }
    }
}
