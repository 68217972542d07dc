/*
 * Each call creates a new Boolean MutableLiveData for a result, empty until set.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData

internal object TrackerLaunchViewModelReportResult : () -> MutableLiveData<Boolean> {
    override fun invoke() =MutableLiveData<Boolean>()
}
