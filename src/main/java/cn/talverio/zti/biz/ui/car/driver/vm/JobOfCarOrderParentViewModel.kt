package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.MutableLiveData
import app.dispatch.DispatchCarDetail
import app.dispatch.TaskStatus
import app.dispatchcar.api.DispatchCarApi
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import com.melmerix.android.ui.extension.requestArray

/**
 * The driver's task page: the tasks waiting for confirmation, and confirming one.
 */
class JobOfCarOrderParentViewModel : BaseViewModel() {

    private val api by lazy { createService(DispatchCarApi::class.java) }

    val currentList = mutableListOf<DispatchCarDetail>()

    val dataList = MutableLiveData<List<DispatchCarDetail>?>()

    /** True after a task was confirmed, so that both lists load again. */
    val refreshEvent = MutableLiveData<Boolean>()

    /** The day the task list below shows; null shows every day. */
    var selectedTime: Long? = null

    fun loadData() {
        requestArray({ api.listDispatchCarDetails(102, null, null, TaskStatus.Pending.type, null) }, {
            currentList.clear()
            currentList.addAll(it.array)
            dataList.value = currentList
        }, show = Loading.DefaultLoading)
    }

    fun selectOrder(dispatchCarDetailId: Long) {
        request({ api.confirmTask(dispatchCarDetailId) }, { _: Any? -> refreshEvent.value = true }, {
            showMessage(it.message ?: "")
            true
        })
    }
}
