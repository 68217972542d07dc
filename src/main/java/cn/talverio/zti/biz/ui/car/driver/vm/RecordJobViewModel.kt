/*
 * Fetches a driver report by id through the dispatch car API and publishes it on
 * recordJobLiveData, optionally first turning its fields into two label/value row lists for
 * display. The lists are rebuilt before the LiveData value is set, so observers see current rows
 * on that update; a failed request publishes null.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DispatchItem
import app.dispatch.DriverReport
import app.dispatch.DrivingRecord
import app.dispatchcar.api.DispatchCarApi
import cn.talverio.zti.biz.ext.formatDistance
import cn.talverio.zti.core.utils.formatDateTime
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request

class RecordJobViewModel : BaseViewModel() {
    private val jobService by lazy { createService(DispatchCarApi::class.java) }

    val recordJobLiveData by lazy { MutableLiveData<DriverReport>() }

    val recordList: MutableList<DrivingRecord> by lazy { mutableListOf() }

    val detailList1:MutableList<DispatchItem> by lazy { mutableListOf() }

    val detailList2:MutableList<DispatchItem> by lazy { mutableListOf() }

    /**
     * 用vo中已包含的信息填充详情列表
     */
    fun fillDetailLists(item: DriverReport?) {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        detailList1.clear()
        detailList1 += DispatchItem("已选记录", "${item?.drivingRecordIds?.size ?: 0}条",isNextClick = true)
        detailList1 += DispatchItem("预估里程", item?.estimateMileageSum.formatDistance())
        // Each missing part shows "-", and a use-car time of 0 also shows "-" instead of being
        // formatted.
        detailList1 += DispatchItem("关联任务",
            item?.dispatchCarDetailVo?.run {
                "${staffName ?: "-"}  ${((useCarTime ?: 0L).takeIf { it != 0L })?.formatDateTime() ?: "-"}  ${origination ?: "-"}"
            } ?: "-")

        detailList2.clear()
        detailList2 += DispatchItem("车辆",item?.carNumber ?: "-")
        detailList2 += DispatchItem("用车人", item?.staffName ?: "-")
        // A null or zero amount shows "-"; for example, 3 becomes "3人".
        detailList2 += DispatchItem("乘车人数", (item?.amount ?: 0).takeIf { it != 0 }?.let { "${it}人"} ?: "-")
        detailList2 += DispatchItem("预估里程",item?.totalEstimateMileage.formatDistance("km"))
        detailList2 += DispatchItem("出车事由",item?.remark ?: "-")
    }


    /**
     * 根据用车记录id请求记录详情(作业)
     */
    fun reportRecordInfo(driverReportId: Long?, withOut: Boolean = false) {
        // A null id returns without a request, so the LiveData keeps its previous value.
        driverReportId ?: return
        request(
            {
                jobService.getDriverReport(driverReportId)
            }, {
                // When withOut is true, the previously filled rows are left untouched.
                if (!withOut) {
                    fillDetailLists(it)
                }
                recordJobLiveData.value = it
            }, {
                recordJobLiveData.value = null
                false
            }
        )
    }
}
