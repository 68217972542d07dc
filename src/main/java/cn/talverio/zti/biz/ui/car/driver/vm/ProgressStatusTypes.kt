/*
 * Shared factory that builds a new list of two progress status options on each call, each a label
 * with a code.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.model.SelectableOption

internal class ProgressStatusTypes : Function0<ArrayList<SelectableOption>> {
    override fun invoke(): ArrayList<SelectableOption> {
        // The list order sets the codes, 101 then 102.
        return arrayListOf(
                SelectableOption("未完成", "101"),
                SelectableOption("已完成", "102"),
        )
    }

    companion object {
        val instance = ProgressStatusTypes()
    }
}
