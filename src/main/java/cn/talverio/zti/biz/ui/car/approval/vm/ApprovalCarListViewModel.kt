/*
 * Pages through UsingCarService.listApprovals for the chosen day and the two status values passed
 * on each load. Each page is appended to dataList, which is then published through dataLiveData. A
 * refresh resets the page and clears the list when its answer arrives.
 */
package cn.talverio.zti.biz.ui.car.approval.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dispatch2.DispatchCarOrder
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.requestArray
import usingcar.UsingCarService

/**
 * One tab of the approver's applications, page by page, on the chosen day.
 */
class ApprovalCarListViewModel : BaseRecyclerViewModel() {

    private val service by lazy { createService(UsingCarService::class.java) }

    private val dataList = mutableListOf<DispatchCarOrder>()

    private val dataLiveData = MutableLiveData<List<DispatchCarOrder>?>()

    /** The day shown; null shows every day. */
    private var time: Long? = null

    fun getDataList(): MutableList<DispatchCarOrder> = dataList

    fun getDataLiveData(): LiveData<List<DispatchCarOrder>?> = dataLiveData

    fun setTime(time: Long?) {
        this.time = time
    }

    fun loadList(isRefresh: Boolean, finishStatus: Int?, status: Int?) {
        val page = findPage()
        // Without a refresh, the next page is requested and appended to the rows already held.
        if (isRefresh) {
            page.reset()
        }
        requestArray({ service.listApprovals(time, finishStatus, status, page.next(), page.size) }, {
            putPage(page = it.toPage())
            if (isRefresh) {
                dataList.clear()
            }
            dataList.addAll(it.array)
            // The same mutable list is published each time, so observers receive one growing list.
            dataLiveData.value = dataList
            finishLoading()
            notifyDataSetChanged()
        }, {
            finishLoading()
            // null marks a failed load, as distinct from an empty list.
            dataLiveData.value = null
            false
        }, Loading.DefaultLoading)
    }
}
