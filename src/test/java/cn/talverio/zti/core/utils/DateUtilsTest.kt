package cn.talverio.zti.core.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DateUtilsTest {

    /** "yyyy-M-d" with or without leading zeros gives the first or the last millisecond of that day. */
    @Test
    fun aDayIsReadAsItsFirstOrLastMillisecond() {
        val start = DateUtils.toDayTimestamp(true, "2024-3-5")
        val end = DateUtils.toDayTimestamp(false, "2024-03-05")
        assertEquals("2024-03-05 00:00", DateUtils.formatDateTime(start))
        assertEquals("2024-03-05 23:59:59.999", DateUtils.formatDate(end, "yyyy-MM-dd HH:mm:ss.SSS"))
        assertEquals(start + 24 * 3600 * 1000L, end + 1)
        assertTrue(DateUtils.isSameDay(start, end))
        assertFalse(DateUtils.isSameDay(start, end + 1))
    }

    /** A week runs Monday to Sunday; the month's last day is named as a date. */
    @Test
    fun weekAndMonthBounds() {
        val sunday = DateUtils.toDayTimestamp(true, "2024-3-10") + 15 * 3600 * 1000L
        assertEquals("2024-03-04 00:00", DateUtils.formatDateTime(DateUtils.getFirstDayOfWeek(sunday)))
        assertEquals("2024-03-10 23:59", DateUtils.formatDateTime(DateUtils.getLastDayOfWeek(sunday)))
        val monday = DateUtils.toDayTimestamp(true, "2024-3-4")
        assertEquals(monday, DateUtils.getFirstDayOfWeek(monday))
        assertEquals("2024-02-29", DateUtils.getLastDayOfMonth(DateUtils.toDayTimestamp(true, "2024-2-3")))
        assertEquals("周日", DateUtils(java.util.Date(sunday)).weekday())
    }
}
