/*
 * Paints each day cell of a calendar view. It inflates the cell layout, writes the day number (or
 * 今 for today), and puts an oval behind checked dates. It also sets a small dot from a list of
 * schedule records. setMarkedItems replaces that list. Every bind path ends in updateMarker, which
 * finds the first record touching the cell's date and picks the dot colour from that record's
 * type.
 */
package cn.talverio.zti.biz.ui.workbench.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.talverio.zti.biz.ext.isSameDay
import cn.talverio.zti.core.utils.DateUtils
import com.necer.painter.CalendarAdapter
import com.talverio.zti.biz.R
import app.model.ScheduleRecord
import org.joda.time.LocalDate

class CalendarDayPainter : CalendarAdapter() {
    /**
     * Records used for the dot colours; filled only through setMarkedItems and read on every cell
     * bind.
     */
    private val items by lazy { mutableListOf<ScheduleRecord>() }

    private fun updateMarker(view: ImageView, localDate: LocalDate) {
        if (items.isNotEmpty()) {
            // Day timestamp built from year, month and day without zero padding; it is compared
            // directly with each record's startTime and endTime, so it must use the same units.
            val start = DateUtils.toDayTimestamp(true, "${localDate.year}-${localDate.monthOfYear}-${localDate.dayOfMonth}")
            // A record matches if the timestamp lies inside its range or falls on the same day as
            // either endpoint, so a record ending mid-day still marks that day. Only the first
            // match in list order counts: if its type is neither 101 nor 102, the dot stays white
            // even when a later match has one of those types.
            val item = items.firstOrNull {
                start in (it.startTime..it.endTime) || isSameDay(start, it.startTime) || isSameDay(start, it.endTime)
            }
            if (item != null && item.type == 101) {
                view.setImageResource(R.drawable.drawable_size6_green_oval)
            } else if (item != null && item.type == 102) {
                view.setImageResource(R.drawable.drawable_size6_blue_oval)
            } else {
                view.setImageResource(R.drawable.drawable_size6_white_oval)
            }
        } else {
            view.setImageResource(R.drawable.drawable_size6_white_oval)
        }
    }

    override fun onBindCurrentMonthOrWeekView(
        calendarItemView: View,
        localDate: LocalDate,
        totalCheckedDateList: MutableList<LocalDate>
    ) {
        val dayView = calendarItemView.findViewById<TextView>(R.id.dayView)
        dayView.text = "${localDate.dayOfMonth}"

        if (totalCheckedDateList.contains(localDate)) {
            dayView.setBackgroundResource(R.drawable.drawable_app_oval)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.white))
        } else {
            // Resource 0 removes the background, so an unchecked cell never keeps an oval from an
            // earlier checked state.
            dayView.setBackgroundResource(0)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_33))
        }
        updateMarker(
            calendarItemView.findViewById<ImageView>(R.id.ovalImage),
            localDate
        )
    }

    override fun onBindLastOrNextMonthView(
        calendarItemView: View,
        localDate: LocalDate,
        totalCheckedDateList: MutableList<LocalDate>
    ) {
        val dayView = calendarItemView.findViewById<TextView>(R.id.dayView)
        dayView.text = "${localDate.dayOfMonth}"

        if (totalCheckedDateList.contains(localDate)) {
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.white))
            dayView.setBackgroundResource(R.drawable.drawable_app_oval)
        } else {
            dayView.setBackgroundResource(0)
            // Unlike the current-month and today views, unchecked text here uses core_color_99.
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_99))
        }
        updateMarker(
            calendarItemView.findViewById<ImageView>(R.id.ovalImage),
            localDate
        )
    }

    override fun onBindToadyView(
        calendarItemView: View,
        localDate: LocalDate,
        totalCheckedDateList: MutableList<LocalDate>
    ) {
        val dayView = calendarItemView.findViewById<TextView>(R.id.dayView)
        // Today shows the fixed label 今 instead of its day number; its styling otherwise matches
        // the current-month cells.
        dayView.text = "今"

        if (totalCheckedDateList.contains(localDate)) {
            dayView.setBackgroundResource(R.drawable.drawable_app_oval)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.white))
        } else {
            dayView.setBackgroundResource(0)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_33))
        }
        updateMarker(
            calendarItemView.findViewById<ImageView>(R.id.ovalImage),
            localDate
        )
    }

    /**
     * Replaces the whole marker list; null or empty clears it, which turns every dot white. Dots
     * change only when cells are bound again.
     */
    fun setMarkedItems(list: MutableList<ScheduleRecord>?) {
        this.items.clear()
        if (list != null && list.isNotEmpty()) {
            items.addAll(list)
        }
    }

    /**
     * The inflated layout must contain the dayView and ovalImage views that every bind override
     * looks up.
     */
    override fun getCalendarItemView(context: Context?): View {
        return LayoutInflater.from(context).inflate(R.layout.item_ding_calendar_day, null)
    }
}
