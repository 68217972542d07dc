/*
 * Shared factory giving a new empty CarBrief list each call, so the lists never alias one another.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.CarBrief

internal class EmptyRecordList : Function0<List<CarBrief>> {
    override fun invoke(): List<CarBrief> {
        return arrayListOf()
    }

    companion object {
        val instance = EmptyRecordList()
    }
}
