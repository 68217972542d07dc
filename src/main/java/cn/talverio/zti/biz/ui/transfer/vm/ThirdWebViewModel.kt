/*
 * Looks up third-party token details for a URL and publishes them as a ThirdWebInfo on
 * thirdWebLiveData. The service is built lazily on first request, and each non-null response
 * produces one new value.
 */
package cn.talverio.zti.biz.ui.transfer.vm

import androidx.lifecycle.MutableLiveData
import com.melmerix.android.ui.BaseViewModel
import com.melmerix.android.ui.extension.createService
import com.melmerix.android.ui.extension.request
import service.ThirdTokenService

class ThirdWebViewModel : BaseViewModel() {

    private val service: ThirdTokenService by lazy { createService(ThirdTokenService::class.java) }

    val thirdWebLiveData: MutableLiveData<ThirdWebInfo> by lazy { MutableLiveData() }

    fun requestThirdToken(url: String) {
        request({ service.getThirdToken(url) }, {
            // A null response publishes nothing, leaving the previous value.
            it?.let { appLink ->
                thirdWebLiveData.value = ThirdWebInfo(
                    appType = appLink.appType,
                    originalUrl = url,
                    jumpUrl = appLink.url,
                    ssoToken = appLink.ssoToken
                )
            }
        })
    }

}
