/*
 * Renders each day cell of a week calendar through the calendar library's CalendarAdapter. It
 * sizes the cell from a width the host sets, highlights checked dates, and shows a small coloured
 * dot when a stored schedule record covers that day. setMarks and setCellWidth store state that
 * both bind callbacks read, so they take effect only for cells bound after the call. The two bind
 * callbacks differ only in their unchecked style, and both finish in updateMarkIcon, which looks
 * the date up in the stored records. Days outside the current month or week are left as inflated.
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

class WeekCalendarDayPainter : CalendarAdapter() {

    /**
     * Holds a private copy of the records; setMarks replaces its contents and updateMarkIcon only
     * reads it.
     */
    private val marks by lazy {
        mutableListOf<ScheduleRecord>()
    }

    /**
     * Copies the caller's items rather than keeping the list itself; null or empty input just
     * clears the marks, so every dot is hidden on the next bind.
     */
    fun setMarks(list: MutableList<ScheduleRecord>?) {
        marks.clear()
        if (!(list.isNullOrEmpty())) {
            marks.addAll(list)
        }
    }

    /**
     * Defaults to 0, which gives bound cells zero width and height until setCellWidth is called.
     */
    private var cellWidth: Int = 0
    fun setCellWidth(width: Int) {
        cellWidth = width
    }

    private fun updateMarkIcon(view: ImageView, localDate: LocalDate) {
        // The image is cleared as well as hidden so no earlier dot lingers on a view that is bound
        // again.
        if (marks.isEmpty()) {
            view.visibility = View.INVISIBLE
            view.setImageResource(0)
            return
        }

        // Month and day are not zero-padded, so the string depends on DateUtils.toDayTimestamp accepting
        // single-digit parts.
        val date = "${localDate.year}-${localDate.monthOfYear}-${localDate.dayOfMonth}"
        val time = DateUtils.toDayTimestamp(true, date)
        // The first record in list order wins. A day matches when its timestamp lies inclusively
        // between startTime and endTime, or when isSameDay pairs it with either end.
        val mark = marks.find {
            (time >= it.startTime && time <= it.endTime) ||
                    isSameDay(time, it.startTime) || isSameDay(time, it.endTime)
        }

        // Only types 101 and 102 get a dot, green and blue respectively; no match or any other
        // type hides it.
        if (mark?.type == 101) {
            view.visibility = View.VISIBLE
            view.setImageResource(R.drawable.drawable_size6_green_oval)
        } else if (mark?.type == 102) {
            view.visibility = View.VISIBLE
            view.setImageResource(R.drawable.drawable_size6_blue_oval)
        } else {
            view.visibility = View.INVISIBLE
            view.setImageResource(0)
        }
    }


    override fun onBindCurrentMonthOrWeekView(calendarItemView: View, localDate: LocalDate, totalCheckedDateList: List<LocalDate?>) {
        val mainView = calendarItemView.findViewById<View>(R.id.mainView)
        val dayView = calendarItemView.findViewById<TextView>(R.id.dayView)
        val params = mainView.layoutParams
        params.width = cellWidth
        // Height keeps a 44:58 width-to-height ratio using integer division; for example, width
        // 100 gives 5800 / 44 = 131.
        params.height = (cellWidth * 58) / 44
        mainView.layoutParams = params
        dayView.text = localDate.dayOfMonth.toString()
        // A checked day always gets the filled app background with white text, whatever else
        // applies to it.
        if (totalCheckedDateList.contains(localDate)) {
            mainView.setBackgroundResource(R.drawable.drawable_solid_app_r10)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.white))
        } else {
            mainView.setBackgroundResource(R.drawable.drawable_solid_f8faff_r10)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.core_color_33))
        }

        val ovalImage = calendarItemView.findViewById<ImageView>(R.id.ovalImage)
        updateMarkIcon(ovalImage, localDate)
    }

    /**
     * Same as onBindCurrentMonthOrWeekView, except for the unchecked background and text colour.
     */
    override fun onBindToadyView(calendarItemView: View, localDate: LocalDate, totalCheckedDateList: List<LocalDate>) {
        val mainView = calendarItemView.findViewById<View>(R.id.mainView)
        val dayView = calendarItemView.findViewById<TextView>(R.id.dayView)
        val params = mainView.layoutParams
        params.width = cellWidth
        params.height = (cellWidth * 58) / 44
        mainView.layoutParams = params
        dayView.text = localDate.dayOfMonth.toString()
        if (totalCheckedDateList.contains(localDate)) {
            mainView.setBackgroundResource(R.drawable.drawable_solid_app_r10)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.white))
        } else {
            // An unchecked today gets a stroked white background and primary-colour text, which
            // sets it apart from other unchecked days.
            mainView.setBackgroundResource(R.drawable.drawable_solid_white_stroke_cfdeff_r10)
            dayView.setTextColor(ContextCompat.getColor(dayView.context, R.color.appColorPrimary))
        }

        val ovalImage = calendarItemView.findViewById<ImageView>(R.id.ovalImage)
        updateMarkIcon(ovalImage, localDate)
    }

    /**
     * Days from adjacent months are not bound at all, so they show the inflated layout unchanged.
     */
    override fun onBindLastOrNextMonthView(calendarItemView: View?, localDate: LocalDate?, totalCheckedDateList: List<LocalDate?>?) {
        //can do nothing
    }

    /**
     * Inflated without a parent, so the layout's root layout_ attributes are not applied at
     * inflation.
     */
    override fun getCalendarItemView(context: Context?): View = LayoutInflater.from(context).inflate(R.layout.item_week_calendar_day, null)
}
