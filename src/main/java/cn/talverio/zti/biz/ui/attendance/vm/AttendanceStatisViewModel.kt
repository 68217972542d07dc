package cn.talverio.zti.biz.ui.attendance.vm

import api.AttendanceService
import app.model.AttendanceRecord
import app.model.AttendanceSummary
import app.model.DailyAttendance
import app.model.KeyValue
import app.model.SelectableOption
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.smart.android.eventbus.LiveEventChannel
import org.joda.time.LocalDate

/**
 * The attendance statistics of a month (its figures and the state of each day) and the clock-ins
 * of a chosen day.
 */
class AttendanceStatisViewModel : BaseViewModel() {

    private val service by lazy { createService(AttendanceService::class.java) }

    private val summaryItems = mutableListOf<KeyValue>()
    private val dailyAttendances = mutableListOf<DailyAttendance>()
    private val clockInItems = mutableListOf<AttendanceRecord>()
    private val filterItems = arrayListOf<SelectableOption>()

    /** the month's statistics arrived (null: none) */
    private val summaryLiveData = LiveEventChannel<AttendanceSummary?>()

    /** the month's figures changed */
    private val dailyLiveData = LiveEventChannel<List<KeyValue>>()

    /** the chosen day's records arrived (null: the request failed) */
    private val recordLiveData = LiveEventChannel<List<AttendanceRecord>?>()

    private var selectedDate: LocalDate? = null

    fun summaryItems(): List<KeyValue> = summaryItems

    fun dailyAttendances(): List<DailyAttendance> = dailyAttendances

    fun clockInItems(): List<AttendanceRecord> = clockInItems

    fun filterItems(): List<SelectableOption> = filterItems

    fun summaryLiveData() = summaryLiveData

    fun dailyLiveData() = dailyLiveData

    fun recordLiveData() = recordLiveData

    fun selectedDate(): LocalDate? = selectedDate

    fun selectDate(date: LocalDate) {
        selectedDate = date
    }

    /** loads the statistics of the month that starts at millis */
    fun setSelectedMillis(millis: Long) {
        request({ service.getAttendanceSummary(millis) }, { summary ->
            dailyAttendances.clear()
            summaryItems.clear()
            summary?.let {
                dailyAttendances.addAll(it.dailyAttendances.orEmpty())
                summaryItems.add(KeyValue("平均工时", "${it.averageWorkLength}"))
                summaryItems.add(KeyValue("迟到", "${it.laterDays}"))
                summaryItems.add(KeyValue("早退", "${it.earlyDays}"))
                summaryItems.add(KeyValue("漏签", "${it.noSignDays}"))
                summaryItems.add(KeyValue("旷工", "${it.absenteeismDays}"))
                summaryItems.add(KeyValue("外勤", "${it.fieldWorkDays}"))
            }
            summaryLiveData.post(summary)
            dailyLiveData.post(summaryItems)
        }, show = Loading.DefaultLoading)
    }

    /** loads the clock-ins of the day of millis */
    fun selectDay(millis: Long) {
        request({ service.getAttendanceRecords(millis) }, { data ->
            clockInItems.clear()
            clockInItems.addAll(data?.array.orEmpty())
            recordLiveData.post(clockInItems)
        }, {
            recordLiveData.post(null)
            false
        })
    }

    /** the months that can be chosen: from January ten years ago to this month */
    fun resetSelection() {
        filterItems.clear()
        val year = DateUtils.currentYear()
        for (y in year - 10..year) {
            for (m in 1..(if (y == year) DateUtils.currentMonth() else 12)) {
                filterItems.add(SelectableOption(monthLabel(y, m), dayLabel(y, m, 1)))
            }
        }
    }

    fun monthLabel(year: Int, month: Int): String = "${year}年${if (month < 10) "0" else ""}${month}月"

    /** the day as the calendar reads it: year-month-day */
    fun dayLabel(year: Int, month: Int, day: Int): String = "$year-$month-$day"
}
