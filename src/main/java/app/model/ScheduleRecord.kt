/*
 * Holds one serializable schedule entry, with Long times, optional display strings and shared
 * staff, and tests type against fixed codes.
 */
package app.model

import java.io.Serializable

/**
 * 日程记录
 */
class ScheduleRecord(
    var scheduleRecordId: Long,
    var content: String,
    var time: Long,
    var startTime: Long,
    var endTime: Long,
    var remind: Int,
    var type: Int,
    var startTimeUI: String?,
    var endTimeUI: String?,
    var jumpUrl: String?,
    var mChecked : Boolean = false,
    var creatorName: String?,
    var creatorId: Long?,
    var shareStaffs: List<StaffInfo>?
) : Serializable{
    /**
     * Reads type at call time, so reassigning it changes the result.
     */
    fun isType101() : Boolean{
        return type == 101
    }

    fun isType102() : Boolean{
        return type == 102
    }
}
