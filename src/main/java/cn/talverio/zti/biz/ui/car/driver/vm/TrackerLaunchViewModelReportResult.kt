package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData

/**
 * Each call returns new LiveData whose value stays null until first set.
 */
internal object TrackerLaunchViewModelFlag2 : () -> MutableLiveData<Boolean> {
    override fun invoke() =MutableLiveData<Boolean>()
}
