/*
 * Each call returns a new, empty mutable list of driving records.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.DrivingRecord

internal object RecordOfCarViewModelDrivingRecords : () -> MutableList<DrivingRecord> {
    override fun invoke()= mutableListOf<DrivingRecord>()
}
