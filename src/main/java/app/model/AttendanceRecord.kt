/*
 * Holds one serializable attendance record and formats its scheduled and actual sign times through
 * DateUtils.
 */
package app.model

import cn.talverio.zti.core.utils.DateUtils
import java.io.Serializable

class AttendanceRecord(
    var attendanceRecordId: Long,
    var updateSign: Int,
    var realSignTime: Long?,
    var shSignTime: Long,
    var signStatus: Int,
    var SignStatusIntro: String?,
    var type: Int,
    var attendanceRecordTypeIntro: String?,
    var signPlace: String?
) : Serializable {

    /**
     * Only an updateSign of exactly 1 counts as updated.
     */
    val isUpdated: Boolean
        get() = updateSign == 1

    /**
     * Null or zero realSignTime yields an empty string, so an unsigned record shows no time.
     */
    fun getRealSignTimeText(): String {
        return if (realSignTime == null || realSignTime == 0L) "" else DateUtils.formatDateTime(
            realSignTime!!
        )
    }

    fun getDisplaySignTime(): String {
        return attendanceRecordTypeIntro.orEmpty() + "  " + DateUtils.formatDateTime(shSignTime)
    }



}
