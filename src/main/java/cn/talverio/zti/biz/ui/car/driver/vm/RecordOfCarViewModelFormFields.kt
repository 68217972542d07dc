/*
 * Each call returns a new, empty mutable list of form fields.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.dispatch.FormField

internal object RecordOfCarViewModelFormFields : () -> MutableList<FormField> {
    override fun invoke()=mutableListOf<FormField>()
}
