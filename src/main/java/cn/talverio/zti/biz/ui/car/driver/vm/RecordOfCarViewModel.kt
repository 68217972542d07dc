package cn.talverio.zti.biz.ui.car.driver.vm

import android.text.InputType
import app.dispatch.AttachmentType
import app.dispatch.DispatchCarDetail
import app.dispatch.DriverReport
import app.dispatch.FormField
import app.dispatch.SealedOption
import app.dispatchcar.api.DispatchCarApi
import app.model.PositionedItem
import app.model.SelectableOption
import cn.talverio.zti.biz.ui.car.vm.firstMissing
import cn.talverio.zti.biz.ui.car.vm.formField
import cn.talverio.zti.biz.ui.car.vm.missingText
import com.melmerix.android.network.GsonProvider
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray

/**
 * Driving records and their report: the records chosen, the task they belong to, and the report
 * form (car, user, passengers, estimated mileage, reason) that editReport sends in that order.
 */
class RecordOfCarViewModel : BaseViewModel() {

    val api: DispatchCarApi by lazy { createService(DispatchCarApi::class.java) }

    /** The date filter of the record lists; type 3 shows every day. */
    val timeRange by lazy(RecordOfCarViewModelTimeRange)

    /** Records ticked on the unreported page. */
    val selectedRecords by lazy(RecordOfCarViewModelDrivingRecords)

    val formItems by lazy(RecordOfCarViewModelFormFields)

    /** The driver's cars, as options whose value is the car id. */
    val filterItems by lazy(RecordOfCarViewModelOptions)

    /** Tasks a report may belong to. */
    val jobs by lazy(RecordOfCarViewModelDispatchDetails)

    var selectedJob: DispatchCarDetail? = null

    /** Ids of the records the report covers, and their mileage in total. */
    val selectedIds by lazy(RecordOfCarViewModelIds)

    var distance = 0.0

    val toastMessage by lazy(RecordOfCarViewModelStringEvents)

    val carSelectEvent by lazy(RecordOfCarViewModelPositionedEvents)

    /** Set once the tasks are loaded: the screen then lets the driver pick one. */
    val jobSelectEvent by lazy(RecordOfCarViewModelLoadingFlag)

    val reportData by lazy(RecordOfCarViewModelDriverReport)

    /** True once the report went out. */
    val finishEvent by lazy(RecordOfCarViewModelSubmitFlag)

    /** True once the report was cancelled. */
    val finishNullable by lazy(RecordOfCarViewModelStatusFlag)

    fun currentDispatchCarDetail(): DispatchCarDetail? = selectedJob

    fun formFields(): MutableList<FormField> = formItems

    /** A tap on a form field: the car field opens the choice of the driver's cars. */
    fun updateFormItem(position: Int, item: FormField) {
        if (item.selectType != SealedOption.Car) return
        if (filterItems.isNotEmpty()) {
            carSelectEvent.post(PositionedItem(position, item, null))
            return
        }
        requestArray({ api.listDriverCars() }, { list ->
            filterItems.addAll(list.array.map { SelectableOption(it.carNumber, it.carId.toString()) })
            carSelectEvent.post(PositionedItem(position, item, null))
        })
    }

    fun requestJobList() {
        requestArray({ api.listDispatchCarDetails(102, null, null, null, null) }, {
            jobs.clear()
            jobs.addAll(it.array)
            jobSelectEvent.value = true
        })
    }

    fun loadDriverReport(driverReportId: Long) {
        request({ api.getDriverReport(driverReportId) }, {
            resetReport(it)
            reportData.value = it
        })
    }

    /** Builds the form, filled from [report] when there is one. */
    fun resetReport(report: DriverReport?) {
        formItems.clear()
        formItems.add(formField("车辆", AttachmentType.SingleChoice, "carId", SealedOption.Car).apply {
            value = report?.carId?.toString()
            introStr = report?.carNumber
        })
        formItems.add(formField("用车人", AttachmentType.InputType, "staffName", optional = true).apply { value = report?.staffName })
        formItems.add(formField("乘车人数", AttachmentType.InputType, "amount", optional = true, inputType = InputType.TYPE_CLASS_NUMBER)
            .apply { value = report?.amount?.toString() })
        formItems.add(formField("预估里程(公里)", AttachmentType.InputType, "totalEstimateMileage", optional = true,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL).apply { value = report?.totalEstimateMileage?.toString() })
        formItems.add(formField("出车事由", AttachmentType.InputType, "remark").apply { value = report?.remark })
    }

    /** Sends the report: a new one when [driverReportId] is 0, else the edit of that one. */
    fun submitReport(driverReportId: Long) {
        if (selectedIds.isEmpty()) {
            toastMessage.post("请选择出车记录")
            return
        }
        val missing = formItems.firstMissing()
        if (missing != null) {
            toastMessage.post(missing.missingText())
            return
        }
        val ids = GsonProvider.getGson().toJson(selectedIds)
        request({ editReport(driverReportId, ids) }, { _: Any? -> finishEvent.value = true }, {
            toastMessage.post(it.message ?: "")
            true
        })
    }

    fun cancelReport(driverReportId: Long) {
        request({ api.cancelDriverReport(driverReportId) }, { _: Any? -> finishNullable.value = true }, {
            toastMessage.post(it.message ?: "")
            true
        })
    }
}
