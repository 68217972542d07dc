/*
 * Holds the car application fields and sends them. loadForm must run first to fill items from
 * carApplyFields. submit then stops at the first required field left empty and posts its prompt to
 * toast. Otherwise it sends the keyed values and posts true to result on success, or posts the
 * failure's message to toast.
 */
package cn.talverio.zti.biz.ui.car.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dispatch.FormField
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import usingcar.UsingCarService

/**
 * The car application form: its fields, and sending them once every required one is filled.
 */
class UsingCarFormViewModel : BaseViewModel() {

    private val service by lazy { createService(UsingCarService::class.java) }

    private val items = mutableListOf<FormField>()

    private val toast = MutableLiveData<String?>()

    private val result = MutableLiveData<Boolean?>()

    fun formItems(): MutableList<FormField> = items

    fun toastMessage(): LiveData<String?> = toast

    fun submitResult(): LiveData<Boolean?> = result

    fun loadForm() {
        items.clear()
        items.addAll(carApplyFields())
    }

    fun submit() {
        val missing = items.firstMissing()
        if (missing != null) {
            // An empty 始发地 gives "请填写始发地", while an empty 用车日期, a choice field, gives "请选择用车日期".
            toast.value = missing.missingText()
            return
        }
        request({ service.applyCar(items.toParams()) }, { _: Any? -> result.value = true }, {
            toast.value = it.message
            true
        })
    }
}
