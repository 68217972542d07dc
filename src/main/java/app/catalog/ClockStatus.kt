package app.catalog

import java.io.Serializable

/**
 * The sign status of a clock-in check or record (SignRecord.signStatus, AttendanceRecord.signStatus).
 */
sealed class ClockStatus(val code: Int, val label: String) : Serializable {

    object NormalStatus : ClockStatus(101, "正常")

    object LateStatus : ClockStatus(102, "迟到")

    object AbsentStatus : ClockStatus(103, "旷工")

    object EarlyStatus : ClockStatus(104, "早退")

    object OutsideStatus : ClockStatus(105, "缺卡")
}
