/*
 * Keeps the form behind one expense application and sends it. loadDetail builds formItems, empty
 * or filled from the fetched record, and posts the review status. createApply, resubmitApply and
 * saveRecord all go through send, which checks for missing required fields, turns formItems into
 * params, adds the type and id keys and posts submitResult or errorMessage. baseItemCount marks
 * where the base fields end and recordItems would begin. cancelApply and deleteApply share operate
 * and post operateResult.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import android.text.InputType
import app.dispatch.ApplyStatus
import app.dispatch.AttachmentType
import app.dispatch.CarBrief
import app.dispatch.CarExpenseRecord
import app.dispatch.CarInsurance
import app.dispatch.CarMaintenance
import app.dispatch.CarOtherItemType
import app.dispatch.DownloadFileInfo
import app.dispatch.FormField
import app.dispatch.SealedOption
import app.dispatchcar.api.DispatchCarApi
import app.model.PositionedItem
import app.model.ReviewStatus
import app.model.SelectableOption
import app.model.SendItem
import cn.talverio.zti.biz.ui.car.vm.firstMissing
import cn.talverio.zti.biz.ui.car.vm.formField
import cn.talverio.zti.biz.ui.car.vm.missingText
import cn.talverio.zti.biz.ui.car.vm.toParams
import cn.talverio.zti.biz.vendor.oss.OssService
import cn.talverio.zti.core.utils.DateUtils
import com.melmerix.android.networkbiz.Response
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray

/**
 * The driver's expense application of one CarOtherItemType: its form (new, or filled from the
 * saved application), and creating, resubmitting, completing, withdrawing and deleting it.
 * Repair and maintenance add record items (amount paid, next date, receipts) once finished.
 */
class DriverApplyViewModel : BaseViewModel() {

    private val api by lazy { createService(DispatchCarApi::class.java) }

    private val ossService by lazy { createService(OssService::class.java) }

    /**
     * send reads these same FormField objects, so whatever values are written into them is what
     * gets validated and sent.
     */
    val formItems = mutableListOf<FormField>()

    /** The record items of repair and maintenance, shown after the base items once finished. */
    var recordItems: List<FormField> = EmptyApplyRecordList.instance()

    /**
     * The count of fields before recordItems. It stays at the base size even when record items are
     * appended. For example, a finished repair has 9 base fields plus 3 record items, giving 12
     * formItems with baseItemCount 9.
     */
    var baseItemCount = 0

    /** The ApplyStatus code the confirm button acts on. */
    var currentStatus: Int? = null

    val reviewStatus by lazy(ActionEventBus.instance)

    val operateResult by lazy(BooleanLiveData.instance)

    val submitResult by lazy(BooleanEventBus.instance)

    val errorMessage by lazy(StringEventBus.instance)

    val uploadEvent by lazy(ApplyEventBus.instance)

    val carSelect by lazy(ResultLiveData.instance)

    val finishStatusOptions by lazy(ProgressStatusTypes.instance)

    /**
     * selectField looks up the saved code's title in this list when it builds the refuelling form.
     */
    val selectOptions by lazy(FuelApplyTypes.instance)

    val extraSelectOptions by lazy(InspectionTypes.instance)

    /**
     * Filled after the first successful load in loadCarList. An empty result is not kept as a
     * cache, so the next tap asks the server again.
     */
    private var cars: List<CarBrief> = EmptyRecordList.instance()

    fun dispatchCarApi(): DispatchCarApi = api

    fun changeStatus(status: Int?) {
        currentStatus = status
    }

    /** A new form when [id] is null or 0, else the saved application's. */
    fun loadDetail(applyType: CarOtherItemType, id: Long?) {
        // Both null and 0 mean there is no saved application. The form then opens as a draft with
        // no rejection reason.
        if (id == null || id == 0L) {
            buildForm(applyType)
            reviewStatus.post(ReviewStatus(ApplyStatus.Draft.type, null))
            return
        }
        when (applyType) {
            // Repair and maintenance share the maintenance fetch, and the record's own status and
            // rejection reason are posted.
            CarOtherItemType.Repair, CarOtherItemType.Maintenance -> request({ api.getCarMaintenance(id) }, {
                buildForm(applyType, maintenance = it)
                reviewStatus.post(ReviewStatus(it.status, it.notPassReason))
            })
            CarOtherItemType.Insurance -> request({ api.getCarInsurance(id) }, {
                buildForm(applyType, insurance = it)
                // Insurance records give no review state here, so both parts of the status are
                // null.
                reviewStatus.post(ReviewStatus(null, null))
            })
            else -> request({ if (applyType == CarOtherItemType.Refueling) api.getCarRefuel(id) else api.getCarOtherItem(id) }, {
                buildForm(applyType, expense = it)
                reviewStatus.post(ReviewStatus(it.status, it.notPassReason))
            })
        }
    }

    private fun buildForm(
        applyType: CarOtherItemType,
        maintenance: CarMaintenance? = null,
        expense: CarExpenseRecord? = null,
        insurance: CarInsurance? = null,
    ) {
        // Both lists are cleared first, so loading again never leaves fields of an earlier type
        // behind.
        formItems.clear()
        recordItems = EmptyApplyRecordList.instance()
        // Insurance rows replace the whole form, and no record items are set.
        if (insurance != null) {
            formItems.addAll(insuranceFields(insurance))
            baseItemCount = formItems.size
            return
        }
        // applyType's name is spliced into several titles and into the finish status text.
        val name = applyType.name
        // The car field takes its values from whichever record was passed. With neither record it
        // opens empty.
        val base = mutableListOf(carField(maintenance?.carId ?: expense?.carId, maintenance?.carNumber ?: expense?.carNumber))
        when (applyType) {
            CarOtherItemType.Repair, CarOtherItemType.Maintenance -> {
                base += dateField("${name}日期", "maintenanceDate", maintenance?.maintenanceDate)
                base += inputField("里程(公里)", "mileage", maintenance?.mileage, DECIMAL)
                base += inputField("${name}单位", "maintenanceCompany", maintenance?.maintenanceCompany)
                base += inputField("${name}项目", "project", maintenance?.project)
                base += dateField("预计取车日期", "planPickUpDate", maintenance?.planPickUpDate)
                base += inputField("总费用(元)", "totalExpenses", maintenance?.totalExpenses?.toString(), DECIMAL)
                base += inputField("备注", "remark", maintenance?.remark, optional = true)
                // An unset finish status counts as 101. Only 102 changes the intro text prefix and
                // appends recordItems below.
                val finished = maintenance?.finishStatus ?: 101
                base += formField("任务状态", AttachmentType.SingleChoice, "finishStatus", SealedOption.FinishStatus).apply {
                    value = finished.toString()
                    introStr = (if (finished == 102) "已" else "未") + name
                }
                // recordItems is built for every repair or maintenance form, even while
                // unfinished. Only a status of 102 adds it to formItems now.
                recordItems = listOf(
                    inputField("实付金额(元)", "actualPaid", maintenance?.actualPaid?.toString(), DECIMAL),
                    dateField("下次保养日期", "nextMaintenanceDate", maintenance?.nextMaintenanceDate, optional = true),
                    pictureField(maintenance?.attachment),
                )
                formItems.addAll(base)
                baseItemCount = base.size
                if (finished == 102) formItems.addAll(recordItems)
                // Returns early because the fee, remark and receipt fields below belong only to
                // the other types.
                return
            }
            CarOtherItemType.Refueling -> {
                base += selectField("申请类型", "type", SealedOption.Select, selectOptions, expense?.type)
                base += dateField("加油日期", "refuelTime", expense?.refuelTime)
                base += inputField("油号", "oilNumber", expense?.oilNumber)
                base += inputField("里程(公里)", "mileage", expense?.mileage, DECIMAL)
            }
            else -> {
                base += selectField("事项", "type", SealedOption.ExtraSelect, extraSelectOptions, expense?.type)
                base += dateField("日期", "time", expense?.time)
            }
        }
        // Refuelling and the other types all end with the same fee, remark and receipt fields.
        base += inputField("费用(元)", "expenses", expense?.expenses?.toString(), DECIMAL)
        base += inputField("备注", "remark", expense?.remark, optional = true)
        base += pictureField(expense?.attachment)
        formItems.addAll(base)
        baseItemCount = base.size
    }

    private fun carField(carId: Long?, carNumber: String?) =
        formField("车辆", AttachmentType.SingleChoice, "carId", SealedOption.Car).apply {
            // value holds the car id and introStr the car number, so the id and its label are kept
            // apart.
            value = carId?.toString()
            introStr = carNumber
        }

    private fun inputField(title: String, key: String, value: String?, inputType: Int? = null, optional: Boolean = false) =
        formField(title, AttachmentType.InputType, key, optional = optional, inputType = inputType).apply { this.value = value }

    private fun dateField(title: String, key: String, time: Long?, optional: Boolean = false) =
        formField(title, AttachmentType.SingleChoice, key, SealedOption.Date, optional).apply {
            // The date stays as its raw Long in text form in value and is formatted only for
            // introStr.
            value = time?.toString()
            introStr = time?.let { DateUtils.formatDate(it) }
        }

    private fun selectField(title: String, key: String, selectType: SealedOption, options: List<SelectableOption>, code: Int?) =
        formField(title, AttachmentType.SingleChoice, key, selectType).apply {
            value = code?.toString()
            // The title is matched on the string form of the code. An unknown or null code leaves
            // introStr null.
            introStr = options.firstOrNull { it.value == value }?.title
        }

    /** Receipts: the add cell (type 0) first, then the saved pictures (type 1). */
    private fun pictureField(saved: List<DownloadFileInfo>?) =
        formField("上传凭证", AttachmentType.UploadProof, "attachment").apply {
            // The add cell comes first even when nothing is saved, so the list is never empty.
            attachList = mutableListOf(DownloadFileInfo(null, null, null, 0)).apply {
                // Saved pictures are copied into new entries marked type 1.
                saved?.forEach { add(DownloadFileInfo(it.url, it.name, it.suffix, 1)) }
            }
        }

    private fun insuranceFields(item: CarInsurance): List<FormField> {
        // Every row is display-only with no key, and a null value shows as a dash.
        fun row(title: String, text: String?) =
            formField(title, AttachmentType.FillType, null).apply { introStr = text ?: "-" }
        return listOf(
            row("车辆", item.carNumber),
            row("保险公司", item.insuranceCompany),
            row("投保日期", DateUtils.formatDate(item.insuranceDate)),
            row("商业险(元)", item.commercial?.toString()),
            row("交强险(元)", item.compulsoryTraffic?.toString()),
            row("车船税(元)", item.vehicleAndVesselTax?.toString()),
            row("其他费用(元)", item.otherExpenses?.toString()),
            row("总费用(元)", item.totalExpenses?.toString()),
            row("实付金额(元)", item.actualPaid?.toString()),
            row("生效日期", DateUtils.formatDate(item.effectiveTime)),
            row("到期日期", DateUtils.formatDate(item.expirationTime)),
            formField("保单附件", AttachmentType.AttachmentDisplay, null).apply {
                // A null attachment list stays null rather than becoming an empty list.
                attachList = item.attachment?.map { DownloadFileInfo(it.url, it.name, it.suffix, 1) }?.toMutableList()
            },
        )
    }

    /** The driver's cars for the car field at [position]. */
    fun loadCarList(position: Int, item: FormField) {
        if (cars.isNotEmpty()) {
            carSelect.value = PositionedItem(position, item, cars)
            return
        }
        requestArray({ api.listDriverCars() }, {
            cars = it.array
            carSelect.value = PositionedItem(position, item, cars)
        })
    }

    /** Asks for an upload token; the screen then uploads the pictures of [item] and sends again. */
    fun uploadAttachments(sendType: Int?, position: Int, item: FormField) {
        // sendType, position and item are passed back untouched alongside the token.
        request({ ossService.getOssToken() }, { uploadEvent.post(SendItem(sendType, position, item, it)) })
    }

    fun createApply(applyType: CarOtherItemType) {
        // A null id means no record id key is added, so the server treats this as a new
        // application.
        send(applyType, null) { params ->
            when (applyType) {
                CarOtherItemType.Repair, CarOtherItemType.Maintenance -> api.addCarMaintenance(params)
                CarOtherItemType.Refueling -> api.addCarRefuel(params)
                else -> api.addCarOtherItem(params)
            }
        }
    }

    fun resubmitApply(applyType: CarOtherItemType, id: Long?) {
        send(applyType, id) { params ->
            when (applyType) {
                CarOtherItemType.Repair, CarOtherItemType.Maintenance -> api.editCarMaintenance(params)
                CarOtherItemType.Refueling -> api.editCarRefuel(params)
                else -> api.editCarOtherItem(params)
            }
        }
    }

    /** Completes a finished repair or maintenance with its record items. */
    fun saveRecord(applyType: CarOtherItemType, id: Long?) {
        // Always uses the maintenance completion call, whatever applyType is. It sends the full
        // formItems, base fields included.
        send(applyType, id) { params -> api.completeCarMaintenance(params) }
    }

    private fun send(applyType: CarOtherItemType, id: Long?, block: suspend (Map<String, String>) -> Response<Any>) {
        // Validation stops at the first missing required field and reports only that one.
        val missing = formItems.firstMissing()
        if (missing != null) {
            errorMessage.post(missing.missingText())
            return
        }
        // The map from toParams is written to below, so it must be mutable.
        val params = formItems.toParams()
        when (applyType) {
            CarOtherItemType.Repair, CarOtherItemType.Maintenance -> {
                // The type code is sent because repair and maintenance share the maintenance
                // calls.
                params["type"] = applyType.type.toString()
                // Each kind uses its own id key. With a null id no key is added.
                id?.let { params["carMaintenanceId"] = it.toString() }
            }
            CarOtherItemType.Refueling -> id?.let { params["carRefuelId"] = it.toString() }
            else -> id?.let { params["carOtherItemId"] = it.toString() }
        }
        request({ block(params) }, { _: Any? -> submitResult.post(true) }, {
            errorMessage.post(it.message)
            true
        })
    }

    fun cancelApply(type: Int, id: Long?) {
        // A null id returns at once and sends no request.
        id ?: return
        operate { cancelApplyCoroutine(type, this, id) }
    }

    fun deleteApply(type: Int, id: Long?) {
        id ?: return
        operate { deleteApplyCoroutine(type, this, id) }
    }

    private fun operate(block: suspend () -> Response<Any>) {
        // Cancel and delete share this one success signal, so an observer cannot tell which action
        // finished.
        request(block, { _: Any? -> operateResult.value = true }, {
            errorMessage.post(it.message)
            true
        })
    }

    private companion object {
        /**
         * Decimal number input, used for the mileage and money fields.
         */
        const val DECIMAL = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
}
