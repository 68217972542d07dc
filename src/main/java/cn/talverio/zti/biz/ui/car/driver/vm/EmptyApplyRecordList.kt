/*
 * Shared factory that hands out a new empty FormField list per call; nothing is cached between
 * calls.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.FormField

internal class EmptyApplyRecordList : Function0<List<FormField>> {
    override fun invoke(): List<FormField> {
        return arrayListOf()
    }

    companion object {
        val instance = EmptyApplyRecordList()
    }
}
