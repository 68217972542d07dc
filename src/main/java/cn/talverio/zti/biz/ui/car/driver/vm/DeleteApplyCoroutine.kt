/*
 * Deletes an apply by sending its id to the dispatchCarApi delete call chosen by the item type,
 * then returns that Response unchanged.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.CarOtherItemType
import com.melmerix.android.networkbiz.Response

suspend fun deleteApplyCoroutine(type: Int, mModel: DriverApplyViewModel, id: Long): Response<Any> {
    return when (type) {
        // Repair and Maintenance both map to the maintenance delete.
        CarOtherItemType.Repair.type, CarOtherItemType.Maintenance.type -> {
            mModel.dispatchCarApi().deleteCarMaintenance(id)
        }

        CarOtherItemType.Refueling.type -> {
            mModel.dispatchCarApi().deleteCarRefuel(id)
        }

        else -> {
            // Every remaining type value goes to the other-item delete.
            mModel.dispatchCarApi().deleteCarOtherItem(id)
        }
    }
}
