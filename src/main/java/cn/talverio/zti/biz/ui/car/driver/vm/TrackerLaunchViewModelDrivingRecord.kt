/*
 * Each call creates a new MutableLiveData for a driving record, which stays empty until a value is
 * set or posted.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DrivingRecord

internal object TrackerLaunchViewModelDrivingRecord : () -> MutableLiveData<DrivingRecord> {
    override fun invoke()=MutableLiveData<DrivingRecord>()
}
