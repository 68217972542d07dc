/*
 * Shared factory that returns a new MutableLiveData holding a nullable PositionedItem, with no
 * value set, each time it is invoked.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData

import app.model.PositionedItem

internal class ResultLiveData : Function0<MutableLiveData<PositionedItem?>> {
    override fun invoke(): MutableLiveData<PositionedItem?> {
        return MutableLiveData()
    }

    companion object {
        val instance = ResultLiveData()
    }
}
