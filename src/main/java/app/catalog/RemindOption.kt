/*
 * Nine reminder choices, each pairing the integer code stored on a schedule with the label shown
 * for it.
 */
package app.catalog

import java.io.Serializable

/**
 * When a schedule reminds (ScheduleRecord.remind).
 */
sealed class RemindOption(val value: Int, val title: String) : Serializable {

    /**
     * Codes rise by one in declaration order, from 101 here to 109 at Ninth.
     */
    object First : RemindOption(101, "不提醒")

    object Second : RemindOption(102, "日程开始时")

    object Third : RemindOption(103, "提前5分钟")

    object Fourth : RemindOption(104, "提前15分钟")

    object Fifth : RemindOption(105, "提前30分钟")

    object Sixth : RemindOption(106, "提前1小时")

    object Seventh : RemindOption(107, "提前2小时")

    object Eighth : RemindOption(108, "提前1天")

    object Ninth : RemindOption(109, "提前2天")
}
