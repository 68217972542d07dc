/*
 * Loads two lists for a driver screen, the current dispatch-car orders and the driver history
 * records, through DispatchCarApi using requestArray with the default loading indicator. Each
 * success handler copies the returned items into an in-memory list and then posts the raw
 * ArrayData response to a LiveData. Each error handler posts null instead. A refresh clears the
 * list before adding, and a non-refresh call appends. Only the history query uses the base class's
 * paging state, read with findPage and stored back with putPage.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DispatchCarDetail
import app.dispatch.DriverReport
import app.dispatchcar.api.DispatchCarApi
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.networkbiz.ArrayData
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray

class JobOfCarOrderListViewModel : BaseRecyclerViewModel() {
    val jobService by lazy { createService(DispatchCarApi::class.java) }

    /**
     * 订单列表
     */
    val orderList: MutableList<DispatchCarDetail> by lazy { ArrayList<DispatchCarDetail>() }
    val orderListLiveData: MutableLiveData<ArrayData<DispatchCarDetail>> by lazy { MutableLiveData<ArrayData<DispatchCarDetail>>() }

    /**
     * Sent as the time filter on every order-list request, so set it before calling
     * queryOrderList.
     */
    var time: Long? = null

    /**
     * No page argument is sent, so isRefresh only decides whether the results replace orderList or
     * are appended to it.
     */
    fun queryOrderList(isRefresh: Boolean) {
        requestArray(block = {
            jobService.listDispatchCarDetails(
                102,
                time = time,
                driverId = null,
                status = null,
                upPage = null
            )
        }, success = {
            it?.let {
                // Clearing happens only on success, so a failed refresh keeps the old items while
                // observers receive null.
                if (isRefresh) {
                    orderList.clear()
                }
                if (it.array.isNotEmpty()) {
                    orderList.addAll(it.array)
                }
                // Observers get this response's items, not the accumulated orderList.
                orderListLiveData.value = it
            }
        }, error = {
            orderListLiveData.value = null
            false
        }, show = Loading.DefaultLoading)
    }

    /**
     * 历史订单
     */
    val historyList: MutableList<DriverReport> by lazy { ArrayList<DriverReport>() }
    val historyLiveData: MutableLiveData<ArrayData<DriverReport>> by lazy { MutableLiveData<ArrayData<DriverReport>>() }

    fun queryOrderHistoryList(isRefresh: Boolean, status : Int?) {
        val page = findPage()
        // Resetting before the request lets page.next() ask for the first page on a refresh.
        if (isRefresh) {
            page.reset()
        }
        requestArray(block = {
            jobService.listDrivers(status, page.next(), page.size)
        }, success = {
            it?.let {
                // Stores the response's paging state, so the next non-refresh call continues from
                // it.
                putPage(page = it.toPage())
                if (isRefresh) {
                    historyList.clear()
                }
                if (it.array.isNotEmpty()) {
                    historyList.addAll(it.array)
                }
                historyLiveData.value = it
                // Loading is finished here and also in the error handler.
                finishLoading()
                notifyDataSetChanged()
            }
        }, error = {
            finishLoading()
            historyLiveData.value = null
            false
        }, show = Loading.DefaultLoading)
    }
}
