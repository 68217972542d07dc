/*
 * Holds one driving record's times, route and optional estimated mileage, plus a selection flag
 * that starts as false.
 */
package app.dispatch

import java.io.Serializable

class DrivingRecord(
    var drivingRecordId: Long,
    var status: Int,
    var operationTime: Long,
    var startPlace: String?,
    var endPlace: String?,
    var estimateMileage: Double?,
    var startTime: Long,
    var endTime: Long,
    var isSelected: Boolean = false // 是否选中
) : Serializable
