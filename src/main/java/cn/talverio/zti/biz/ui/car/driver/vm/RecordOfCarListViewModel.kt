/*
 * Loads driving records page by page from DispatchCarApi and deletes them, reporting results
 * through LiveData. queryRecordList uses the page state from findPage, the optional hadReport
 * filter and the fromTime/toTime window, then collects rows in recordList and marks a row selected
 * when its id is in selectIds. deleteRecord posts the deleted id, or null on failure, to
 * deleteLiveData.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DrivingRecord
import app.dispatchcar.api.DispatchCarApi
import cn.talverio.zti.core.ui.BaseRecyclerViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray

class RecordOfCarListViewModel : BaseRecyclerViewModel() {
    val jobService by lazy { createService(DispatchCarApi::class.java) }
    val recordList by lazy { mutableListOf<DrivingRecord>() }
    val recordLiveData by lazy { MutableLiveData<List<DrivingRecord>>() }

    val deleteLiveData by lazy { MutableLiveData<Long>() }
    val selectIds: MutableList<Long> by lazy { mutableListOf() }
    var fromTime: Long? = null
    var toTime: Long? = null

    /**
     * A refresh resets the page before the request but clears recordList only after a successful
     * response; otherwise each call appends the next page, and the same list object is posted
     * again.
     */
    fun queryRecordList(isRefresh: Boolean, hadReport: Int?) {
        val page = findPage()
        if (isRefresh) {
            page.reset()
        }
        requestArray({
            jobService.listDrivingRecords(hadReport, fromTime, toTime, page.next(), page.size)
        }, {
            it?.let { array ->
                putPage(page = array.toPage())
                if (isRefresh) {
                    recordList.clear()
                }
                if (array.array.isNotEmpty()) {
                    recordList.addAll(array.array)

                    // Restore the selection state of records that were already selected
                    recordList.forEach { record ->
                        selectIds.find { it == record.drivingRecordId }?.let {
                            // Records missing from selectIds are set to false, so after each
                            // non-empty load the flags match selectIds: with selectIds [5], only
                            // record 5 is selected.
                            record.isSelected = true
                        } ?: kotlin.run { record.isSelected = false }
                    }
                }

                recordLiveData.value = recordList
                finishLoading()
            }
        }, {
            finishLoading()
            // On failure observers receive null, while recordList keeps its earlier rows.
            recordLiveData.value = null
            false
        }, Loading.DefaultLoading)
    }

    fun deleteRecord(drivingRecordId: Long) {
        request({
            jobService.deleteDrivingRecord(drivingRecordId = drivingRecordId)
        }, { _: Any? ->
            deleteLiveData.value = drivingRecordId
        }, {
            // 删除记录失败
            deleteLiveData.value = null
            false
        })
    }

}
