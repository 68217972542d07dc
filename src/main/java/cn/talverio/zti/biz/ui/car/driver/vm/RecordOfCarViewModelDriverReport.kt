/*
 * Each call creates a new MutableLiveData for a driver report, which holds no value until one is
 * set.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DriverReport

internal object RecordOfCarViewModelDriverReport : () -> MutableLiveData<DriverReport> {
    override fun invoke()=MutableLiveData<DriverReport>()
}
