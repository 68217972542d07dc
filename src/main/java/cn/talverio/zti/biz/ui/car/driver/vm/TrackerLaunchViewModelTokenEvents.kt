/*
 * Each call creates a new LiveEventChannel carrying OssToken events, separate for every
 * invocation.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.smart.android.eventbus.LiveEventChannel
import app.model.OssToken

internal object TrackerLaunchViewModelTokenEvents : () -> LiveEventChannel<OssToken> {
    override fun invoke()=LiveEventChannel<OssToken>()
}
