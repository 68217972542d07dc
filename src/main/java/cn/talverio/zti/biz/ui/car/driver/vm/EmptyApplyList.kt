/*
 * Shared factory that returns a new, empty, mutable FormField list on each call, so callers never
 * share one list.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.FormField

internal class EmptyApplyList : Function0<List<FormField>> {
    override fun invoke(): List<FormField> {
        return arrayListOf()
    }

    companion object {
        val instance = EmptyApplyList()
    }
}
