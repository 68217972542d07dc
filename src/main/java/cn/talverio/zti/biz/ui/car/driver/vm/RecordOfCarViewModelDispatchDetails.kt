/*
 * Returns a new, empty mutable list of dispatch car details on every call.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.DispatchCarDetail

internal object RecordOfCarViewModelDispatchDetails : () -> MutableList<DispatchCarDetail> {
    override fun invoke()=mutableListOf<DispatchCarDetail>()
}
