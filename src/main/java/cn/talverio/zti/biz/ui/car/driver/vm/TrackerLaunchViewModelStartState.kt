/*
 * Each call creates a new MutableLiveData for a driving record, holding nothing until it is set.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DrivingRecord

internal object TrackerLaunchViewModelStartState : () -> MutableLiveData<DrivingRecord> {
    override fun invoke()=MutableLiveData<DrivingRecord>()
}
