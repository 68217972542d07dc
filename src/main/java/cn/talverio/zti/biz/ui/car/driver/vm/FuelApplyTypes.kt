/*
 * Shared factory that builds a new list of two fuel apply options on each call, each pairing a
 * label with its code.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.model.SelectableOption

internal class FuelApplyTypes : Function0<ArrayList<SelectableOption>> {
    override fun invoke(): ArrayList<SelectableOption> {
        // Codes run 101 and 102 in list order.
        return arrayListOf(
                SelectableOption("加油申请", "101"),
                SelectableOption("油卡充值", "102"),
        )
    }

    companion object {
        val instance = FuelApplyTypes()
    }
}
