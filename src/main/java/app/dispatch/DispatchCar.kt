/*
 * Holds one car dispatch application, with its route, times, applicant and optional detail items,
 * and derives status flags from DispatchApplyStatus codes.
 */
package app.dispatch

import java.io.Serializable

/**
 * For example, status 107 makes isCompleted true and isPendingReview false, and 101 does the
 * reverse. Any other code makes both false.
 */
class DispatchCar(
    var dispatchCarId: Long,
    var origination: String,
    var destination: String,
    var status: Int,
    var DispatchCarStatusIntro: String?,
    var type: Int,
    var useCarTime: Long,
    var returnTime: Long,
    var amount: Int,
    var remark: String?,
    var staffName: String,
    var staffId: Long,
    var staffPhone: String,
    var detailVos: List<DispatchItem>?
) : Serializable {
    /**
     * 是否已完成
     */
    val isCompleted: Boolean
        get() = status == DispatchApplyStatus.Completed.type

    /**
     * 是否待审核
     */
    val isPendingReview: Boolean
        get() = status == DispatchApplyStatus.PendingReview.type

}
