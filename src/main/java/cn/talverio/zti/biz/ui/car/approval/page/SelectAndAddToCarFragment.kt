/*
 * Shows an editable list of driver and car rows stored in the view model's driverCars() list and
 * lets the user add rows and fill each one. A tap on a row goes through the adapter callback to a
 * view-model request. The fragment observes that request and opens a picker that lists only the
 * options no row already uses. The chosen id and title are written back into that row. getCars and
 * getValidationError read the same list for the host to check before submitting.
 */
package cn.talverio.zti.biz.ui.car.approval.page

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch2.DriverCar
import cn.talverio.zti.biz.ui.car.approval.adapter.AddToCarAdapter
import cn.talverio.zti.biz.ui.car.approval.vm.SelectCarViewModel
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import com.melmerix.android.ui.extension.showFragmentToast
import com.talverio.zti.biz.databinding.FragmentSelectAddtoCarBinding

class SelectAndAddToCarFragment :
    BaseWithThemeFragment<SelectCarViewModel, FragmentSelectAddtoCarBinding>() {
    companion object {
        fun newInstance(): SelectAndAddToCarFragment {
            return SelectAndAddToCarFragment()
        }
    }

    /**
     * The callback's boolean chooses the request: true asks for a car for that row, false asks for
     * a driver.
     */
    private val adapter by lazy {
        AddToCarAdapter(
            viewModel.driverCars(),
            { position, select ->
                if (select) {
                    viewModel.requestCarSelection(position)
                } else {
                    viewModel.requestDriverSelection(position)
                }
            },
            ::addCarRow
        )
    }

    /**
     * Appends a placeholder row whose zero ids mean "not chosen yet", which both checks below
     * reject. With 2 rows, oldListSize is 1 and the new row lands at index 2. The range change
     * starts at 1 and covers 2 items, so the previous last row is also redrawn.
     */
    private fun addCarRow() {
        val oldListSize = viewModel.driverCars().lastIndex
        viewModel.driverCars().add(DriverCar(0L, "", 0L, ""))
        adapter.notifyItemInserted(viewModel.driverCars().lastIndex)
        adapter.notifyItemRangeChanged(oldListSize, oldListSize + 1)
    }

    private fun handleCarRequest(position: Int?) {
        // A null position is ignored, and both "no options" and "all options already assigned"
        // show the same toast.
        position ?: return
        if (viewModel.carOptions().isEmpty()) {
            showFragmentToast("暂无可选车辆")
            return
        }
        // Only offer cars that are not already assigned to a row
        val noSelectedCar = viewModel.carOptions().filter { item ->
            viewModel.driverCars().none { it.carId.toString() == item.value }
        }
        if (noSelectedCar.isEmpty()) {
            showFragmentToast("暂无可选车辆")
            return
        }

        DataSelectDialogFragment
            .newInstance(
                ArrayList(noSelectedCar),
                null
            )
            .apply {
                // The index refers to the filtered noSelectedCar list, not carOptions(). The
                // option's value must parse as a Long, or toLong() throws.
                selectListener = { index ->
                    viewModel.driverCars()[position].carId = noSelectedCar[index].value.toLong()
                    viewModel.driverCars()[position].carNumber = noSelectedCar[index].title
                    adapter.notifyItemChanged(position)
                }
            }
            .show(childFragmentManager, "select_car")
    }

    private fun handleDriverRequest(position: Int?) {
        position ?: return
        if (viewModel.driverOptions().isEmpty()) {
            showFragmentToast("暂无可选司机")
            return
        }
        // Only offer drivers that are not already assigned to a row
        val noSelectedDriver = viewModel.driverOptions().filter { item ->
            viewModel.driverCars().none { it.driverId.toString() == item.value }
        }
        if (noSelectedDriver.isEmpty()) {
            showFragmentToast("暂无可选司机")
            return
        }

        DataSelectDialogFragment
            .newInstance(
                ArrayList(noSelectedDriver),
                null
            )
            .apply {
                // Same as for cars: the index is into noSelectedDriver, and position is the row
                // captured when the request arrived.
                selectListener = { index ->
                    viewModel.driverCars()[position].driverId = noSelectedDriver[index].value.toLong()
                    viewModel.driverCars()[position].staffName = noSelectedDriver[index].title
                    adapter.notifyItemChanged(position)
                }
            }
            .show(childFragmentManager, "select_driver")
    }

    override fun onViewReady(contentView: View) {
        super.onViewReady(contentView)
        // Adapter taps reach the dialogs only through these observers, which are tied to the
        // view's lifecycle.
        viewModel.carSelectionRequest().observeSticky(viewLifecycleOwner, this::handleCarRequest)
        viewModel.driverSelectionRequest().observeSticky(viewLifecycleOwner, this::handleDriverRequest)
    }

    override fun initViews(contentView: View) {
        super.initViews(contentView)

        viewBinding.rv.run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@SelectAndAddToCarFragment.adapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * 检查选车结果是否为合法输入，该操作通过时，泛型才能为非空，否则为空.
     */
    fun getCars(): List<DriverCar>? {
        // An empty list passes this check and comes back as an empty non-null list, so only
        // getValidationError reports a list with no rows.
        if (viewModel.driverCars().any { it.carId == 0L || it.driverId == 0L }) {
            return null
        }
        return viewModel.driverCars()
    }

    /**
     * Returns the first failing rule: an empty list is reported before incomplete rows, and null
     * means the rows are valid.
     */
    fun getValidationError(): String? {
        if (viewModel.driverCars().isEmpty()) {
            return "请至少添加一辆车辆"
        }
        if (viewModel.driverCars().any { it.carId == 0L || it.driverId == 0L }) {
            return "请为每条派车数据选择车辆和司机"
        }
        return null
    }
}
