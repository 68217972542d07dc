package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DrivingRecord

/**
 * A separate instance from the other record LiveData, so posts never cross.
 */
internal object TrackerLaunchViewModelDrivingRecord2 : () -> MutableLiveData<DrivingRecord> {
    override fun invoke()=MutableLiveData<DrivingRecord>()
}
