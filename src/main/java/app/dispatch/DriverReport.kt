/*
 * Holds a driver report that links driving records, by id or as full objects, to a dispatch
 * detail, car, route, mileage totals and times.
 */
package app.dispatch

import java.io.Serializable

/**
 * Nearly every field is nullable, so readers must handle missing values. mSelected defaults to
 * false.
 */
class DriverReport(
    var driverReportId: Long?,
    var drivingRecordIds: List<Long>?,
    var drivingRecordVos: List<DrivingRecord>?,
    var dispatchCarDetailVo: DispatchCarDetail?,
    var status: Int,
    var staffName: String?,
    var startPlace: String?,
    var endPlace: String?,
    var carId: Long?,
    var carNumber: String?,
    var amount: Int?,
    var estimateMileageSum: Double?,
    var totalEstimateMileage: Double?,
    var remark: String?,
    var startTime: Long?,
    var endTime: Long?,
    var createTime: Long?,
    var mSelected: Boolean = false // 是否选中
) : Serializable
