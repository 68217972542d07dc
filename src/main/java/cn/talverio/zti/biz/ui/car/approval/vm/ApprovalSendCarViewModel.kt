package cn.talverio.zti.biz.ui.car.approval.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.AttachmentType
import app.dispatch.DispatchItem
import app.dispatch.FormField
import app.dispatch.SealedOption
import app.dispatch2.DispatchCarOrder
import app.dispatch2.DriverCar
import cn.talverio.zti.biz.ui.car.vm.carApplyFields
import cn.talverio.zti.biz.ui.car.vm.firstMissing
import cn.talverio.zti.biz.ui.car.vm.formField
import cn.talverio.zti.biz.ui.car.vm.missingText
import cn.talverio.zti.biz.ui.car.vm.toParams
import com.melmerix.android.network.GsonProvider
import com.melmerix.android.networkbiz.Response
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import usingcar.UsingCarService

/**
 * The approver's order screens: one application (to approve, reject, or just look at) and the
 * direct dispatch form. Cars go out as a JSON array of {driverId, carId}.
 */
class ApprovalSendCarViewModel : BaseViewModel() {

    private val service by lazy { createService(UsingCarService::class.java) }

    /** Rows of the application shown above the car choice. */
    val infoList = mutableListOf<DispatchItem>()

    val approvalOrder = MutableLiveData<DispatchCarOrder?>()

    val errorMessage = MutableLiveData<String?>()

    /** True once the approval or the direct dispatch went through. */
    val resultEvent = MutableLiveData<Boolean>()

    private val form = mutableListOf<FormField>()

    fun formItems(): MutableList<FormField> = form

    fun load(dispatchCarId: Long) {
        request({ service.getOrderDetail(dispatchCarId) }, { approvalOrder.value = it })
    }

    /** Approving needs every car row filled; rejecting sends no cars. */
    fun submit(cars: List<DriverCar>?, validationError: String?, dispatchCarId: Long, pass: Boolean) {
        if (pass && (cars == null || validationError != null)) {
            errorMessage.value = validationError
            return
        }
        send { service.approve(dispatchCarId, if (pass) 1 else 0, if (pass) carsJson(cars!!) else null) }
    }

    /** The direct dispatch form: the staff member who uses the car, then the application fields. */
    fun initForm() {
        form.clear()
        form.add(formField("用车人", AttachmentType.SingleChoice, "staffId", SealedOption.MemberPicker))
        form.addAll(carApplyFields())
    }

    fun submit(cars: List<DriverCar>?, validationError: String?) {
        val missing = form.firstMissing()
        if (missing != null) {
            errorMessage.value = missing.missingText()
            return
        }
        if (cars == null || validationError != null) {
            errorMessage.value = validationError
            return
        }
        send { service.directSend(form.toParams(), carsJson(cars)) }
    }

    private fun send(block: suspend () -> Response<Any>) {
        request(block, { _: Any? -> resultEvent.value = true }, {
            errorMessage.value = it.message
            true
        })
    }

    private fun carsJson(cars: List<DriverCar>): String =
        GsonProvider.getGson().toJson(cars.map { mapOf("driverId" to it.driverId, "carId" to it.carId) })
}
