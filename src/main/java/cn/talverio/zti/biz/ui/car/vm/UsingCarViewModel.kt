/*
 * Loads the user's car orders page by page and one order's details, and withdraws an application.
 * The chosen day lives in time and is sent with every list request. Results reach the screens
 * through ordersLiveData, order and withdrawResult.
 */
package cn.talverio.zti.biz.ui.car.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DispatchCar
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray
import usingcar.UsingCarService

/**
 * The user's car orders: the chosen day, one list page per filter, one order and its withdrawal.
 */
class UsingCarViewModel : BaseRecyclerViewModel() {

    private val service by lazy { createService(UsingCarService::class.java) }

    /** The day the lists show; null shows every day. */
    private var time: Long? = null

    val orders = mutableListOf<DispatchCar>()

    val ordersLiveData = MutableLiveData<List<DispatchCar>?>()

    val order = MutableLiveData<DispatchCar?>()

    val withdrawResult = MutableLiveData<Boolean>()

    fun getTime(): Long? = time

    fun updateTime(time: Long?) {
        this.time = time
    }

    fun loadOrders(isRefresh: Boolean, finishStatus: Int?) {
        val page = findPage()
        if (isRefresh) {
            // A refresh resets the paging, so next() asks for the first page again.
            page.reset()
        }
        requestArray({ service.listMyOrders(time, finishStatus, page.next(), page.size) }, {
            putPage(page = it.toPage())
            if (isRefresh) {
                // Clearing waits for a successful answer, so a failed refresh keeps the rows
                // already shown.
                orders.clear()
            }
            orders.addAll(it.array)
            // The same list instance is posted each time, and observers read its contents.
            ordersLiveData.value = orders
            finishLoading()
            notifyDataSetChanged()
        }, {
            finishLoading()
            // Null tells observers that the load failed.
            ordersLiveData.value = null
            false
        }, Loading.DefaultLoading)
    }

    fun loadOrder(dispatchCarId: Long) {
        request({ service.getOrderInfo(dispatchCarId) }, { order.value = it })
    }

    fun withdraw(dispatchCarId: Long) {
        request({ service.withdrawApply(dispatchCarId) }, { _: Any? -> withdrawResult.value = true }, {
            // A failure without a message shows an empty string.
            showMessage(it.message ?: "")
            true
        })
    }
}
