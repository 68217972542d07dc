/*
 * Each call creates a new MutableSharedFlow of TencentLocation with no replay, so collectors that
 * start late miss locations emitted earlier.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.tencent.map.geolocation.TencentLocation
import kotlinx.coroutines.flow.MutableSharedFlow

internal object TrackerLaunchViewModelLocationFlow : () -> MutableSharedFlow<TencentLocation> {
    override fun invoke()=MutableSharedFlow<TencentLocation>()
}
