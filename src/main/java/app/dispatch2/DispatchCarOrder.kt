/*
 * Serializable car-dispatch order holding route, times, staff and item details, with helpers that
 * classify it by comparing status to DispatchApplyStatus codes and type to 102.
 */
package app.dispatch2

import app.dispatch.DispatchApplyStatus
import app.dispatch.DispatchItem
import java.io.Serializable

class DispatchCarOrder(
    var dispatchCarId: Long,
    var origination: String?,
    var destination: String?,
    var status: Int,
    var DispatchCarStatusIntro: String?,
    var type: Int,
    var useCarTime: Long,
    var returnTime: Long,
    var amount: Int,
    var remark: String?,
    var staffName: String, //使用人姓名
    var staffId: Long,
    var staffPhone: String,
    var organizeName: String,
    var detailVos: List<DispatchItem>?
) : Serializable {

    // 正在使用
    fun isInUse(): Boolean =
        status == DispatchApplyStatus.Completed.type

    // 已经完成
    fun isDone(): Boolean =
        status == DispatchApplyStatus.PendingReview.type

    // 是否为特殊申请
    fun isSpecialType(): Boolean =
        type == 102
}
