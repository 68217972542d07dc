/*
 * Serializable record of one car expense or refuelling entry, holding staff, car, cost, mileage,
 * attachments and an integer status code that the getters below compare with the ApplyStatus
 * codes.
 */
package app.dispatch

import java.io.Serializable

/**
 * Every status getter returns false when status is null or holds a code none of them tests, such
 * as 104.
 */
class CarExpenseRecord(
    var staffId: Long?,
    var carNumber: String,
    var type: Int?,
    var time: Long,
    var expenses: Double?,//费用
    var mileage: String,
    var remark: String?,
    var carId: Long?,
    var staffName: String?,
    var companyName: String?,
    var attachment: MutableList<DownloadFileInfo>?,
    var notPassReason: String?,
    var carOtherItemTypeIntro: String,
    var carOtherItemId: Long?,
    var status: Int?,
    var carRefuelId: Long?,
    var oilNumber: String?,
    var refuelTime: Long?,
) : Serializable {

    // status codes match ApplyStatus
    val isWithdrawn: Boolean
        get() = status == 102

    val isCompleted: Boolean
        get() = status == 109

    val isApplyFailed: Boolean
        get() = status == 103

    val isPendingReview: Boolean
        get() = status == 101
}
