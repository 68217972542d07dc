/*
 * Each call creates a new LiveEventChannel for String events, not shared with other callers.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.smart.android.eventbus.LiveEventChannel

internal object RecordOfCarViewModelStringEvents : () -> LiveEventChannel<String> {
    override fun invoke()= LiveEventChannel<String>()
}
