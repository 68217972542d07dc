/*
 * Loads one dispatch-car task by id and keeps its operate records in a private list, which the
 * screen reads through operateHistory. Each successful load replaces the whole list and sets
 * changed to true, so observers of historyChanged can redraw.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.dispatch.DispatchDetail
import app.dispatchcar.api.DispatchCarApi
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request

/**
 * One task's operate history (started, suspended, finished ... with their pictures).
 */
class JobOfCarOrderViewModel : BaseViewModel() {

    private val api by lazy { createService(DispatchCarApi::class.java) }

    private val history = mutableListOf<DispatchDetail>()

    private val changed = MutableLiveData<Boolean>()

    fun operateHistory(): MutableList<DispatchDetail> = history

    fun historyChanged(): LiveData<Boolean> = changed

    fun loadDetails(dispatchCarDetailId: Long?) {
        dispatchCarDetailId ?: return
        request({ api.getDispatchCarDetail(dispatchCarDetailId) }, {
            history.clear()
            // A null response or a null operateVos leaves the list empty.
            it?.operateVos?.let { list -> history.addAll(list) }
            changed.value = true
        })
    }
}
