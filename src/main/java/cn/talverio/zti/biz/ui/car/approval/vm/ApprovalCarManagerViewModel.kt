/*
 * Asks the car-usage service whether the current user passes an identity check and posts the
 * result to an event channel; selectTime simply holds a chosen time.
 */
package cn.talverio.zti.biz.ui.car.approval.vm

import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.Loading
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import usingcar.UsingCarService

class ApprovalCarManagerViewModel : BaseViewModel() {

    private val mUsingCarService by lazy {
        createService(UsingCarService::class.java)
    }

    val judgeDriverLiveData by lazy { LiveEventChannel<Boolean?>() }

    fun judgeDriver() {
        // Observers get null both when the request fails and when the response or its isActive is
        // null; the error lambda returns false.
        request(
            { mUsingCarService.judgeIdentitySecond() },
            success = {
                judgeDriverLiveData.post(it?.isActive)
            },
            error = {
                judgeDriverLiveData.post(null)
                false
            },
            show = Loading.DefaultLoading
        )
    }

    var selectTime: Long? = null

}
