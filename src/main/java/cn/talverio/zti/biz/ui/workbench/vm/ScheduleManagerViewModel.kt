/*
 * Backs a schedule calendar screen. It loads schedule records for a window around a month, keeps
 * them in memory, filters them for one selected day, and deletes, shares or fetches details
 * through WorkService requests. Results go out on LiveEventChannel fields, and calendar moves go
 * out on a state flow. dataWithMonth fills scheduleList, which refreshScheduleDayList reads, so
 * the day filter finds nothing until a month load has succeeded. deleteSchedule keeps both lists
 * in step.
 */
package cn.talverio.zti.biz.ui.workbench.vm

import androidx.lifecycle.viewModelScope
import app.model.CalendarDate
import app.model.ScheduleRecord
import app.model.SelectableOption
import cn.talverio.zti.biz.ext.isSameDay
import cn.talverio.zti.core.utils.DateUtils
import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.network.GsonProvider
import com.melmerix.android.networkbiz.ArrayData
import com.melmerix.android.startup.errorWithClassTag
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.joda.time.LocalDate
import service.WorkService
import java.util.Calendar

class ScheduleManagerViewModel : BaseViewModel() {
    private val workService by lazy { createService(WorkService::class.java) }
    /**
     * Holds the records of the last successful month load; it is refilled only on success, so a
     * failed load leaves the previous month in place.
     */
    private val scheduleList by lazy { mutableListOf<ScheduleRecord>() }
    /**
     * Records of selectDay; the positions passed to deleteSchedule index into this list.
     */
    val scheduleDayList by lazy { mutableListOf<ScheduleRecord>() }
    val scheduleRecordsLiveData by lazy { LiveEventChannel<List<ScheduleRecord>?>() }
    val scheduleDayLiveData by lazy { LiveEventChannel<List<ScheduleRecord>?>() }
    val deleteLiveData by lazy { LiveEventChannel<Int?>() }
    /**
     * Starts at null, so collectors get no date until sendChanged emits one.
     */
    val calendarChangedFlow by lazy { MutableStateFlow<CalendarDate?>(null) }
    var selectDay: LocalDate? = null
    /** the day whose month was loaded last */
    var selectedDate: LocalDate? = null
    val monthRangeList by lazy { mutableListOf<SelectableOption>() }
    val shareScheduleLiveData by lazy { LiveEventChannel<Boolean>() }
    val scheduleDetailLiveData by lazy { LiveEventChannel<ScheduleRecord>() }
    fun sendChanged(localDate: LocalDate?, beMonthMode: Boolean) {
        errorWithClassTag(
            msg = "send==>start=${localDate?.year}-${localDate?.monthOfYear}-${localDate?.dayOfMonth}"
        )
        viewModelScope.launch {
            val value = CalendarDate(localDate, beMonthMode)
            calendarChangedFlow.emit(value)
        }
    }

    fun shareSchedule(scheduleRecordId: Long, staffIds: List<Long>) {
        request({
            workService.shareSchedule(
                scheduleRecordId,
                GsonProvider.getGson().toJson(staffIds),
            )
        }, {
            shareScheduleLiveData.post(true)
        })
    }

    /**
     * Builds 11 years of 12 months each, 132 options, running from five years before the current
     * year to five years after it.
     */
    fun buildMonthRangeList() {
        monthRangeList.clear()
        val currentYear = DateUtils.currentYear()
        //大前5年到大后5年
        for (before in currentYear - 5 until currentYear) {
            for (month in 1..12) {
                val monthStr = formatMonthLabel(before, month)
                // The option value is year-month-1 with no zero padding, while its label pads the
                // month.
                val dateStr = formatDate(before, month, 1)
                monthRangeList.add(SelectableOption(monthStr, dateStr))
            }
        }

        for (after in currentYear..currentYear + 5) {
            for (month in 1..12) {
                val monthStr = formatMonthLabel(after, month)
                val dateStr = formatDate(after, month, 1)
                monthRangeList.add(SelectableOption(monthStr, dateStr))
            }
        }
    }


    fun formatDate(year: Int, month: Int, day: Int): String {
        return "${year}-${month}-${day}"
    }

    fun dataWithMonth(year: Int, month: Int) {
        val time = DateUtils.toDayTimestamp(forDaily = true, "$year-$month-1")
        // query from 15 days before the first of the month to 46 days after it
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // The query window opens 15 days before the first of the month; adding 61 days then puts
        // its end 46 days after the first.
        calendar.add(Calendar.DAY_OF_MONTH, -15)
        val start = calendar.timeInMillis
        calendar.add(Calendar.DAY_OF_MONTH, 61)
        val end = calendar.timeInMillis
        request({
            workService.queryScheduleList(
                null,
                null,
                startTime = start,
                endTime = end,
            )
        }, {
            // scheduleList is cleared only on success, but the error handler still posts null to
            // observers.
            scheduleList.clear()
            if (!it?.array.isNullOrEmpty()) {
                scheduleList.addAll(it?.array!!)
            }
            scheduleRecordsLiveData.post(it?.array)
        }, {
            scheduleRecordsLiveData.post(null)
            false
        }, show = Loading.DefaultLoading)
    }

    fun refreshScheduleDayList() {
        scheduleDayList.clear()
        // With no selectDay the cleared list is posted, so observers see an empty day.
        if (null != selectDay) {
            val time = DateUtils.toDayTimestamp(
                forDaily = true,
                "${selectDay!!.year}-${selectDay!!.monthOfYear}-${selectDay!!.dayOfMonth}"
            )
            //至少落在 开始和结束月份之间
            val filterList = scheduleList.filter {
                (time >= it.startTime && time <= it.endTime)
                        || isSameDay(time, it.startTime)
                        || isSameDay(
                    time,
                    it.endTime
                )
            }
            if (!filterList.isNullOrEmpty()) {
                scheduleDayList.addAll(filterList)
            }
        }
        // The same mutable list instance is posted each time, so observers hold a list that later
        // calls change.
        scheduleDayLiveData.post(scheduleDayList)
    }

    /**
     * query schedule detail
     */
    fun queryScheduleDetail(scheduleRecordId: Long) {
        request({
            workService.getScheduleDetail(scheduleRecordId)
        }, {
            scheduleDetailLiveData.post(it)
        })
    }

    /**
     * Pads single-digit months, so month 3 gives "03" and month 10 stays "10".
     */
    fun formatMonthLabel(year: Int, month: Int): String =
        "${year}年${if (month >= 10) month else "0$month"}月"

    fun deleteSchedule(pos: Int, scheduleRecordId: Long) {
        request({
            workService.deleteSchedule(scheduleRecordId)
        }, {
            // pos is checked only once the request has returned, and it is checked against the day
            // list as it is then.
            if (pos in scheduleDayList.indices) {
                //找到该元素 在scheduleList 中的idx
                scheduleList.indexOfFirst {
                    it.scheduleRecordId == scheduleRecordId
                }.also { idx ->
                    //删除其在 scheduleList中的数据
                    if (idx in scheduleList.indices) {
                        scheduleList.removeAt(idx)
                    }
                }
                scheduleDayList.removeAt(pos)
                deleteLiveData.post(pos)
            } else {
                // Null signals that nothing was removed; it is posted both for an out-of-range
                // position and for a failed request.
                deleteLiveData.post(null)
            }
        }, {
            deleteLiveData.post(null)
            false
        })
    }
}
