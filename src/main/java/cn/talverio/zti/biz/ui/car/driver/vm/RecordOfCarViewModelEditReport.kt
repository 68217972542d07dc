/*
 * Sends the five form field values to the driver report API. It edits the report with the given id
 * when that id is positive, and otherwise adds a new report.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.melmerix.android.networkbiz.Response

internal suspend fun RecordOfCarViewModel.editReport(id: Long?, idsStr: String): Response<Any> {
        // Form fields are read by index 0 through 4, so formFields() must hold at least five
        // entries. Null values at indexes 0 and 4 are sent as empty strings. The dispatch car
        // detail id may be null.
        return (if (id != null && id > 0) api.editDriverReport(
            id,
            idsStr,
            currentDispatchCarDetail()?.dispatchCarDetailId,
            formFields()[0].value ?: "",
            formFields()[1].value,
            formFields()[2].value,
            formFields()[3].value,
            formFields()[4].value ?: ""
        ) else api.addDriverReport(
            idsStr,
            currentDispatchCarDetail()?.dispatchCarDetailId,
            formFields()[0].value ?: "",
            formFields()[1].value,
            formFields()[2].value,
            formFields()[3].value,
            formFields()[4].value ?: ""
        ))//id 为空或不大于 0 时走新增接口
    }
