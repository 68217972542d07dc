/*
 * Shows an attendance month calendar above a three-column summary grid, both driven by a view
 * model. When the calendar changes, the view model gets the picked date. Changes of month or page
 * reload data from that month's first day and report the month label to monthChangedListener. A
 * click on a day selects it only when that day has daily data. Sticky observers feed summary data
 * to the calendar, refresh the grid and show a clock-in dialog when records arrive.
 * showDateSelectDialog jumps the calendar to a chosen filter item.
 */
package cn.talverio.zti.biz.ui.attendance.page

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.model.SelectableOption
import cn.talverio.zti.biz.ext.showClockInInfoDialog
import cn.talverio.zti.biz.ui.attendance.adapter.AttendanceCalendarAdapter
import cn.talverio.zti.biz.ui.attendance.adapter.AttendanceSummaryAdapter
import cn.talverio.zti.biz.ui.attendance.vm.AttendanceStatisViewModel
import cn.talverio.zti.biz.widget.dialog.DataSelectDialogFragment
import cn.talverio.zti.core.ui.BaseWithThemeFragment
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.startup.errorWithClassTag
import com.talverio.zti.biz.databinding.FragmentStatisticsAttendanceBinding
import com.necer.enumeration.CheckModel
import com.necer.enumeration.DateChangeBehavior
import org.joda.time.LocalDate

class StatisticsAttendanceFragment : BaseWithThemeFragment<AttendanceStatisViewModel,FragmentStatisticsAttendanceBinding>(){
    private val calendarAdapter: AttendanceCalendarAdapter by lazy {
        AttendanceCalendarAdapter()
    }

    /**
     * The adapter gets summaryItems() only once, and the daily observer just calls
     * notifyDataSetChanged without passing a new list.
     */
    private val summaryAdapter: AttendanceSummaryAdapter by lazy {
        AttendanceSummaryAdapter(viewModel.summaryItems())
    }

    /**
     * Called with viewModel.monthLabel on initialize, page or jump changes; when null, nothing is
     * notified.
     */
    var monthChangedListener: ((String) -> Unit)? = null
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        viewModel.summaryLiveData().observeSticky(viewLifecycleOwner, Observer {

            // A null summary passes null day items, and notifyCalendar makes the calendar redraw
            // with the new items.
            calendarAdapter.setDayItems(it?.dailyAttendances)
            viewBinding.monthCalendar.notifyCalendar()
        })

        viewModel.dailyLiveData().observeSticky(viewLifecycleOwner, Observer {
            summaryAdapter.notifyDataSetChanged()
        })
        viewModel.recordLiveData().observeSticky(viewLifecycleOwner, Observer {
            // Only records with a positive realSignTime count as clock-ins, and a null time counts
            // as 0. For example, times 0, null and one timestamp give a count of 1.
            val data = it?.filter {
                (it.realSignTime ?: 0) > 0
            }
            // activity is null once the fragment is detached, and then no dialog is shown.
            activity?.run {
                showClockInInfoDialog(
                    formatMonthDay(viewModel.selectedDate()),
                    "出勤统计：打卡${data?.size?.takeIf { it > 0 } ?: 0}次",
                    viewModel.clockInItems()
                )
            }

        })
    }

    override fun initViews(view: View) {
        super.initViews(view)
        viewBinding.summaryRv.layoutManager = GridLayoutManager(activity, 3)
        viewBinding.summaryRv.isNestedScrollingEnabled = false
        viewBinding.summaryRv.adapter = summaryAdapter
        viewBinding.monthCalendar.run {
            // The range runs from January 1 ten years before the current year up to today.
            var minDate="${DateUtils.currentYear()-10}-01-01"
            var maxDate=DateUtils.formatDate(System.currentTimeMillis())
            setDateInterval("$minDate",
                maxDate)
            setCheckMode(CheckModel.SINGLE_DEFAULT_CHECKED)
            setDefaultCheckedFirstDate(true)
            setLastNextMonthClickEnable(false)
            setCalendarAdapter(calendarAdapter)
            setOnCalendarChangedListener { baseCalendar, year, month, date, calendarState ->
                errorWithClassTag("当前页面选中：：${date}==${calendarState.name}\n" +
                        "${baseCalendar}")
                errorWithClassTag("baseCalendar::${baseCalendar}")
                viewModel.selectDate(date)
                // Month switched (initial load, paging or API jump): reload that month
                if (calendarState == DateChangeBehavior.PAGE || calendarState == DateChangeBehavior.CLICK_PAGE||calendarState==DateChangeBehavior.API
                    ||calendarState==DateChangeBehavior.INITIALIZE
                ) {
                    // Builds the month's first day without zero padding, e.g. month 3 gives
                    // "…-3-1".
                    val date = DateUtils.toDayTimestamp(true,"$year-$month-1")
                    viewModel.setSelectedMillis(date)
                    monthChangedListener?.invoke(viewModel.monthLabel(year, month))
                } else if(calendarState==DateChangeBehavior.CLICK){
                    // For a plain click, the day is selected only if dailyAttendances has an entry
                    // on that same day. Otherwise only selectDate runs.
                    var lookTime="$year-$month-${date.dayOfMonth}"
                    var millis=DateUtils.toDayTimestamp(true,lookTime)
                    viewModel.dailyAttendances().find {
                        DateUtils.isSameDay(it.time,millis)
                    }?.let {
                        viewModel.selectDay(millis)
                    }
                }
            }
        }
    }

    private fun formatMonthDay(localDate: LocalDate?): String {
        var text = ""
        if (localDate != null) {
            // Pads month and day to two digits, e.g. month 3 day 7 gives 03月07号. A null date gives
            // an empty string.
            text = "${if (localDate.monthOfYear < 10) "0" else ""}${localDate.monthOfYear}月" +
                    "${if (localDate.dayOfMonth < 10) "0" else ""}${localDate.dayOfMonth}号"
        }
        return text
    }

    fun showDateSelectDialog() {
        // The selection is reset before it is read. When selectedDate is null, the current year
        // and month are used, and the month's first day is preselected.
        viewModel.resetSelection()
        val current = viewModel.selectedDate()
        val year = current?.year ?: DateUtils.currentYear()
        val month = current?.monthOfYear ?: DateUtils.currentMonth()
        val monthLabel = viewModel.monthLabel(year, month)
        val dayLabel = viewModel.dayLabel(year, month, 1)
        val selectedOption = SelectableOption(monthLabel, dayLabel)
        val dialog =
            DataSelectDialogFragment.newInstance(
                viewModel.filterItems() as ArrayList<SelectableOption>,
                selectedOption
            )
        dialog.selectListener = { index ->
            if (index in viewModel.filterItems().indices) {
                val date = viewModel.filterItems()[index].value
                viewBinding.monthCalendar.jumpDate(date)
            }
        }
        dialog.show(childFragmentManager, "select")
    }
}
