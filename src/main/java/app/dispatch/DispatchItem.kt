/*
 * Serializable row for a dispatched car, holding driver, car number, evaluation and report flags,
 * status and operation time.
 */
package app.dispatch

import java.io.Serializable

class DispatchItem(
    var driverStaffName: String,
    var carNumber: String,
    var hadEvaluate: Int,
    var status: Int?,
    var evaluateStatus: Int?,
    var dispatchCarDetailId: Long?,
    var carTypeIntro: String?,
    var hadReport: Int?,
    var operateTime: Long?,
    var isNextClick: Boolean
) : Serializable {

    /**
     * Keeps only driver, car number and isNextClick; hadEvaluate becomes 0 and every nullable
     * field becomes null.
     */
    constructor(driverStaffName: String, carNumber: String, isNextClick: Boolean = false) : this(
        driverStaffName, carNumber,
        0,null,null,null,null,null,null,isNextClick
    )

    /**
     * True only when hadReport is exactly 1, so a null or any other value counts as not reported.
     */
    val isReported: Boolean
        get() = hadReport == 1
}
