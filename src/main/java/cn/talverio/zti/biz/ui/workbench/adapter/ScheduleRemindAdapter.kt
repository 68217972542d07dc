/*
 * Lists schedule records for a chosen day, with time labels worked out relative to that day.
 * updateForDay writes startTimeUI and endTimeUI into the shared records and then refreshes the
 * list. bindItem only reads those labels, so they reflect whichever day was passed last. Type-101
 * records get green styling and all others get blue. A tap reports any record to details, while a
 * long press reports only type-102 records to longClick.
 */
package cn.talverio.zti.biz.ui.workbench.adapter

import android.view.View
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.ui.RecyclerViewAdapter
import com.melmerix.android.ui.extension.onClick
import com.talverio.zti.biz.R
import com.talverio.zti.biz.databinding.ItemWorkSchedileRemindBinding
import app.model.ScheduleRecord
import org.joda.time.LocalDate
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit

class ScheduleRemindAdapter(
    val arrayData: MutableList<ScheduleRecord>,
    val details: (Int, ScheduleRecord) -> Unit,
    val longClick: (Int, ScheduleRecord) -> Unit
) : RecyclerViewAdapter<ItemWorkSchedileRemindBinding, ScheduleRecord>(arrayData) {

    /**
     * Last day passed to updateForDay; null after it was cleared.
     */
    var selectDay: LocalDate? = null

    override fun bindItem(viewBinding: ItemWorkSchedileRemindBinding, position: Int, item: ScheduleRecord) {
        viewBinding.startTimeView.text = item.startTimeUI
        // A null or empty end label hides both the end time and the ～ separator, as happens for
        // whole-day records and after updateForDay(null).
        if (item.endTimeUI.isNullOrEmpty()) {
            viewBinding.endTimeView.text = ""
            viewBinding.tagView.text = ""
        } else {
            viewBinding.endTimeView.text = item.endTimeUI
            viewBinding.tagView.text = " ～ "
        }
        if (!item.isType101()) {
            viewBinding.tagImage.setImageResource(R.drawable.drawable_width_4_blue_right_r4)
            viewBinding.contentLayout.setBackgroundResource(R.drawable.drawable_solid_f6f8ff_r10)
        } else {
            viewBinding.tagImage.setImageResource(R.drawable.drawable_width_4_green_right_r4)
            viewBinding.contentLayout.setBackgroundResource(R.drawable.drawable_solid_eff7f0_r10)
        }
        viewBinding.introView.text = item.content
        viewBinding.creatorView.visibility = if (item.creatorName.isNullOrEmpty()) View.GONE else View.VISIBLE
        viewBinding.creatorView.text = "创建人: ${item.creatorName}"

        // Both handlers capture the position and item from this bind, so they report the row as it
        // was when last bound.
        viewBinding.root.onClick {
            details.invoke(position, item)
        }
        // Returning false for non-102 records leaves the long press unconsumed.
        viewBinding.root.setOnLongClickListener {
            if (item.isType102()) {
                longClick.invoke(position, item)
                return@setOnLongClickListener true
            } else {
                return@setOnLongClickListener false
            }
        }
    }

    fun updateForDay(day: LocalDate?) {
        this.selectDay = day
        // With no day, every label is blanked, which bindItem shows as an empty start time with no
        // end or separator.
        if (day == null) {
            arrayData.forEach { schedule ->
                schedule.endTimeUI = ""
                schedule.startTimeUI = ""
            }
        } else {
            // Start of the chosen day, used as milliseconds. With start S, end is S + 86,400,000 −
            // 1000 = S + 86,399,000, and the noon split used below is S + 43,200,000.
            val start = DateUtils.toDayTimestamp(true, "${day.year}-${day.monthOfYear}-${day.dayOfMonth}")
            val startDuration = start.milliseconds
            // Last second of the selected day
            val end = (startDuration + 1.days).toLong(DurationUnit.MILLISECONDS) - 1000

            // Label each schedule relative to the selected day
            arrayData.forEach { schedule ->
                when {
                    // Cases are tested in order: fully inside the day, covering the whole day,
                    // starting earlier and ending today, starting today and ending later, then
                    // anything else. For a 09:00–14:00 record, the start gets the 上午 prefix and,
                    // since 14:00 is past noon, the end gets 下午. An afternoon start leaves the end
                    // unprefixed.
                    schedule.startTime >= start && schedule.startTime <= end && schedule.endTime >= start && schedule.endTime <= end -> {
                        val middle = (startDuration + 12.hours).toLong(DurationUnit.MILLISECONDS)
                        if (schedule.startTime < middle) {
                            schedule.startTimeUI = "上午${DateUtils.formatTime(schedule.startTime)}"
                            if (schedule.endTime < middle) {
                                schedule.endTimeUI = "${DateUtils.formatTime(schedule.endTime)}"
                            } else {
                                schedule.endTimeUI = "下午${DateUtils.formatTime(schedule.endTime)}"
                            }
                        } else {
                            schedule.startTimeUI = "下午${DateUtils.formatTime(schedule.startTime)}"
                            schedule.endTimeUI = "${DateUtils.formatTime(schedule.endTime)}"
                        }
                    }
                    // Starts before and ends after the day, so it shows 全天 with an empty end,
                    // which also hides the separator.
                    schedule.startTime < start && schedule.endTime > end -> {
                        schedule.startTimeUI = "全天"
                        schedule.endTimeUI = ""
                    }
                    schedule.startTime < start && schedule.endTime >= start && schedule.endTime <= end -> {
                        // The start lies on an earlier day, so it is shown as a date, while the
                        // end gets a time with a noon-based prefix.
                        schedule.startTimeUI = "${DateUtils.formatDate(schedule.startTime)}"
                        val middle = (startDuration + 12.hours).toLong(DurationUnit.MILLISECONDS)
                        if (schedule.endTime < middle) {
                            schedule.endTimeUI = "上午${DateUtils.formatTime(schedule.endTime)}"
                        } else {
                            schedule.endTimeUI = "下午${DateUtils.formatTime(schedule.endTime)}"
                        }
                    }
                    schedule.startTime >= start && schedule.startTime <= end && schedule.endTime > end -> {
                        val middle = (startDuration + 12.hours).toLong(DurationUnit.MILLISECONDS)
                        if (schedule.startTime < middle) {
                            schedule.startTimeUI = "上午${DateUtils.formatTime(schedule.startTime)}"
                        } else {
                            schedule.startTimeUI = "下午${DateUtils.formatTime(schedule.startTime)}"
                        }
                        // The end lies on a later day, so only its date is shown.
                        schedule.endTimeUI = "${DateUtils.formatDate(schedule.endTime)}"
                    }
                    else -> {
                        // Reached for records lying entirely before or after the day; both ends
                        // are shown as dates.
                        schedule.startTimeUI = "${DateUtils.formatDate(schedule.startTime)}"
                        schedule.endTimeUI = "${DateUtils.formatDate(schedule.endTime)}"
                    }
                }
            }
        }

        // Rebinds every row so the new labels appear, since the loop only changes fields on the
        // records.
        notifyDataSetChanged()
    }
}
