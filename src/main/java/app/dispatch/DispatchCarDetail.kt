/*
 * Describes one dispatched vehicle trip, with its driver, route and operation records, and a
 * mutable selection flag that starts as false.
 */
package app.dispatch

import java.io.Serializable

class DispatchCarDetail(
    var dispatchCarDetailId: Long?,
    var canStart: Int,
    var carNumber: String?,
    var origination: String?,
    var destination: String,
    var driverStaffName: String,
    var staffName: String?,
    var staffPhone: String,
    var status: Int,
    var useCarTime: Long?,
    var operateVos: List<DispatchDetail>?,
    var isSelected: Boolean = false // 是否选中
) : Serializable {
    /**
     * Only a canStart value of 1 counts as startable. Zero or any other number gives false.
     */
    val isCanStart: Boolean
        get() = canStart == 1
}
