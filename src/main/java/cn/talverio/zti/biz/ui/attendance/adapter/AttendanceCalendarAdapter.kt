/*
 * Paints a calendar where each day of the current month or week, today included, is colored from
 * attendance records handed in through `setDayItems`. Days outside that period are hidden and
 * disabled. `styleDayView` turns the cell's `LocalDate` into a timestamp and looks for a record on
 * the same day; the record's flags then pick the text color and background. Records must be set
 * before cells are bound, since a cell bound earlier keeps the plain grey style until it is bound
 * again.
 */
package cn.talverio.zti.biz.ui.attendance.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.model.DailyAttendance
import cn.talverio.zti.core.utils.DateUtils
import com.necer.painter.CalendarAdapter
import com.talverio.zti.biz.R
import org.joda.time.LocalDate

class AttendanceCalendarAdapter : CalendarAdapter() {

    /**
     * Only `setDayItems` writes this list, by clearing and refilling it; `styleDayView` reads it
     * on every bind.
     */
    private val dayItems: MutableList<DailyAttendance> by lazy { ArrayList<DailyAttendance>() }

    override fun getCalendarItemView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.item_statis_calendar_day, null)
    }

    override fun onBindCurrentMonthOrWeekView(calendarItemView: View, localDate: LocalDate, totalCheckedDateList: List<LocalDate>) {
        val dayView: TextView = calendarItemView.findViewById(R.id.dayView)
        dayView.text = localDate.dayOfMonth.toString()
        styleDayView(dayView, localDate)
    }

    override fun onBindLastOrNextMonthView(calendarItemView: View, localDate: LocalDate, totalCheckedDateList: List<LocalDate>) {
        // `INVISIBLE` rather than `GONE` keeps the cell's space, so the remaining days stay in
        // their grid columns.
        calendarItemView.visibility = View.INVISIBLE
        calendarItemView.isEnabled = false
    }

    override fun onBindToadyView(calendarItemView: View, localDate: LocalDate, totalCheckedDateList: List<LocalDate>) {
        val dayView: TextView = calendarItemView.findViewById(R.id.dayView)
        // Today shows a fixed label instead of its day number but gets the same status coloring as
        // any other day.
        dayView.text = "今"
        styleDayView(dayView, localDate)
    }

    /**
     * A null or empty list just clears the records, which leaves every day in the plain grey
     * style.
     */
    fun setDayItems(list: List<DailyAttendance>?) {
        dayItems.clear()
        if (!list.isNullOrEmpty()) {
            dayItems.addAll(list)
        }
    }

    fun styleDayView(dayView: TextView, localDate: LocalDate) {
        if (dayItems.isNotEmpty()) {
            // Month and day go into the string without zero padding.
            val dayMillis = DateUtils.toDayTimestamp(
                true,
                "${localDate.year}-${localDate.monthOfYear}-${localDate.dayOfMonth}"
            )
            // If several records fall on the same day, the first one in the list decides the
            // style.
            val item = dayItems.firstOrNull {
                DateUtils.isSameDay(it.time, dayMillis)
            }
            if (item == null) {
                dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_99))
                // Every branch resets the background so a cell styled earlier does not keep an old
                // oval.
                dayView.setBackgroundResource(0)
            } else if (item.isNormal) {
                dayView.setTextColor(
                    ContextCompat.getColor(
                        dayView.context,
                        R.color.color_attendance_normal
                    )
                )
                dayView.setBackgroundResource(0)
            } else if (item.isAbsenteeism) {
                dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.white))
                dayView.setBackgroundResource(R.drawable.drawable_orange_oval)
            } else if (item.isAbnormal) {
                dayView.setTextColor(
                    ContextCompat.getColor(
                        dayView.context,
                        R.color.color_attendance_abnormal
                    )
                )
                dayView.setBackgroundResource(0)
            } else if (item.rest == 1) {
                dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_99))
                dayView.setBackgroundResource(0)
            } else {
                dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_33))
                dayView.setBackgroundResource(0)
            }
        } else {
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_99))
            dayView.setBackgroundResource(0)
        }
    }

}
