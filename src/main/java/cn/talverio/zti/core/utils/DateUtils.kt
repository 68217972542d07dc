package cn.talverio.zti.core.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting and parsing of the app, in the device's time zone. An instance names the
 * weekday of its date.
 */
class DateUtils(private val date: Date) {

    /** 周一 … 周日 */
    fun weekday(): String {
        val calendar = Calendar.getInstance().apply { time = date }
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    companion object {
        private val WEEKDAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

        fun formatDate(millis: Long, pattern: String = "yyyy-MM-dd"): String =
            SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

        fun formatTime(millis: Long, pattern: String = "HH:mm"): String = formatDate(millis, pattern)

        fun formatDateTime(millis: Long): String = formatDate(millis, "yyyy-MM-dd HH:mm")

        /**
         * Reads "yyyy-M-d" (leading zeros optional) and gives the first millisecond of that day
         * when [forDaily] is true, else its last millisecond.
         */
        fun toDayTimestamp(forDaily: Boolean, date: String): Long {
            val day = SimpleDateFormat("yyyy-M-d", Locale.CHINA).apply { isLenient = false }.parse(date.trim())
                ?: throw IllegalArgumentException("not a date: $date")
            return if (forDaily) getDayStart(day.time) else getDayEnd(day.time)
        }

        fun isSameDay(first: Long, second: Long): Boolean = formatDate(first) == formatDate(second)

        fun currentYear(): Int = Calendar.getInstance().get(Calendar.YEAR)

        /** 1 to 12 */
        fun currentMonth(): Int = Calendar.getInstance().get(Calendar.MONTH) + 1

        fun getDayStart(millis: Long): Long = dayCalendar(millis).timeInMillis

        fun getDayEnd(millis: Long): Long = dayCalendar(millis).apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1

        /** The Monday of the week of [millis], at day start. */
        fun getFirstDayOfWeek(millis: Long): Long = dayCalendar(millis).apply {
            add(Calendar.DAY_OF_MONTH, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
        }.timeInMillis

        /** The Sunday of the week of [millis], at day end. */
        fun getLastDayOfWeek(millis: Long): Long =
            getDayEnd(dayCalendar(getFirstDayOfWeek(millis)).apply { add(Calendar.DAY_OF_MONTH, 6) }.timeInMillis)

        /** The last day of the month of [millis], as "yyyy-MM-dd". */
        fun getLastDayOfMonth(millis: Long): String = formatDate(dayCalendar(millis).apply {
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }.timeInMillis)

        private fun dayCalendar(millis: Long): Calendar = Calendar.getInstance().apply {
            timeInMillis = millis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
}

fun Long.formatDate(): String = DateUtils.formatDate(this)

fun Long.formatDateTime(): String = DateUtils.formatDateTime(this)

/** Whether both times fall on the same day. */
fun Long.isBelongDate(other: Long): Boolean = DateUtils.isSameDay(this, other)
