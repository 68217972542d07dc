/*
 * Each call returns a new, empty mutable list of selectable options.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.model.SelectableOption

internal object RecordOfCarViewModelOptions : () -> MutableList<SelectableOption> {
    override fun invoke()= mutableListOf<SelectableOption>()
}
