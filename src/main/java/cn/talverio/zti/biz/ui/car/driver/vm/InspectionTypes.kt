/*
 * Shared factory that builds a new list of three inspection options on each call, each pairing a
 * label with a code.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.model.SelectableOption

internal class InspectionTypes : Function0<ArrayList<SelectableOption>> {
    override fun invoke(): ArrayList<SelectableOption> {
        // Codes follow list order from 101 to 103, so adding an option needs the next code.
        return arrayListOf(
                SelectableOption("年检", "101"),
                SelectableOption("违章", "102"),
                SelectableOption("ETC", "103"),
        )
    }

    companion object {
        val instance = InspectionTypes()
    }
}
