/*
 * Withdraws an apply by sending its id to the dispatchCarApi withdraw call that matches the item
 * type, then returns that call's Response unchanged.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.CarOtherItemType
import com.melmerix.android.networkbiz.Response

suspend fun cancelApplyCoroutine(type: Int, mModel: DriverApplyViewModel, id: Long): Response<Any> {
    return when (type) {
        // Repair and Maintenance share the maintenance endpoint.
        CarOtherItemType.Repair.type, CarOtherItemType.Maintenance.type -> {
            mModel.dispatchCarApi().withdrawCarMaintenanceApply(id)
        }

        CarOtherItemType.Refueling.type -> {
            mModel.dispatchCarApi().withdrawCarRefuelApply(id)
        }

        else -> {
            // Any type not listed above, including unknown values, falls back to the other-item
            // endpoint.
            mModel.dispatchCarApi().withdrawCarOtherItemApply(id)
        }
    }
}
