package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.CarExpenseRecord
import app.dispatch.CarInsurance
import app.dispatch.CarMaintenance
import app.dispatch.CarOtherItemType
import app.dispatchcar.api.DispatchCarApi
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.networkbiz.ArrayResponse
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray

/**
 * One list of the driver's expense applications, by CarOtherItemType: repair and maintenance,
 * refuelling, insurance or other items (the last two kinds share one record type).
 */
class ApplyProjectViewModel : BaseRecyclerViewModel() {

    private val api by lazy { createService(DispatchCarApi::class.java) }

    val maintenanceList = mutableListOf<CarMaintenance>()

    val expenseList = mutableListOf<CarExpenseRecord>()

    val insuranceList = mutableListOf<CarInsurance>()

    /** Set after each load, to the type loaded (null when it failed). */
    val listLiveData = MutableLiveData<Int?>()

    /** True after an application was withdrawn: the list loads again. */
    val refreshLiveData = MutableLiveData<Boolean>()

    fun loadList(type: Int, isRefresh: Boolean) {
        when (type) {
            CarOtherItemType.Repair.type, CarOtherItemType.Maintenance.type ->
                load(type, isRefresh, maintenanceList) { page, size -> api.listCarMaintenances(page, size) }
            CarOtherItemType.Refueling.type ->
                load(type, isRefresh, expenseList) { page, size -> api.listCarRefuels(page, size) }
            CarOtherItemType.Insurance.type ->
                load(type, isRefresh, insuranceList) { page, size -> api.listCarInsurances(page, size) }
            else -> load(type, isRefresh, expenseList) { page, size -> api.listCarOtherItems(page, size) }
        }
    }

    private fun <T> load(type: Int, isRefresh: Boolean, list: MutableList<T>, block: suspend (Int, Int) -> ArrayResponse<T>) {
        val page = findPage()
        if (isRefresh) {
            page.reset()
        }
        requestArray({ block(page.next(), page.size) }, {
            putPage(page = it.toPage())
            if (isRefresh) {
                list.clear()
            }
            list.addAll(it.array)
            listLiveData.value = type
            finishLoading()
            notifyDataSetChanged()
        }, {
            finishLoading()
            listLiveData.value = null
            false
        }, Loading.DefaultLoading)
    }

    /** Withdraws an application waiting for review; the withdraw call is chosen by type. */
    fun cancelApply(type: Int, id: Long?) {
        id ?: return
        request({
            when (type) {
                CarOtherItemType.Repair.type, CarOtherItemType.Maintenance.type -> api.withdrawCarMaintenanceApply(id)
                CarOtherItemType.Refueling.type -> api.withdrawCarRefuelApply(id)
                else -> api.withdrawCarOtherItemApply(id)
            }
        }, { _: Any? -> refreshLiveData.value = true }, {
            showMessage(it.message ?: "")
            true
        })
    }
}
