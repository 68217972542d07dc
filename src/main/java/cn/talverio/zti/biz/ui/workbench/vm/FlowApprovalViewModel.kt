/*
 * Fetches a jump link for a data id and type through ThirdTokenService and publishes the resulting
 * AppLink, or null, on urlLiveData for observers.
 */
package cn.talverio.zti.biz.ui.workbench.vm

import com.smart.android.eventbus.LiveEventChannel
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import app.model.AppLink
import service.ThirdTokenService

class FlowApprovalViewModel : BaseViewModel() {

    private val thirdTransferService by lazy { this.createService(ThirdTokenService::class.java) }

    fun queryJumpUrl(dataId: String, type: Int) {
        request({
            thirdTransferService.getJumpUrl(dataId, type)
        }, {
            urlLiveData.post(it)
        }, {
            // Posting null gives observers a value on this path too, distinct from a returned
            // link.
            urlLiveData.post(null)
            false
        })
    }

    /**
     * Created lazily on first access, whether by an observer or by a posting callback.
     */
    val urlLiveData by lazy { LiveEventChannel<AppLink?>() }
}
