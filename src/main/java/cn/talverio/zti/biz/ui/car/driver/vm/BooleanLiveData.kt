/*
 * Shared factory that returns a new MutableLiveData of Boolean, with no value set yet, each time
 * it is invoked.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData

internal class BooleanLiveData : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    companion object {
        val instance = BooleanLiveData()
    }
}
