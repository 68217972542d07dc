/*
 * Each call creates a separate LiveEventChannel for PositionedItem events, so two invocations
 * never share one channel.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import app.model.PositionedItem
import com.smart.android.eventbus.LiveEventChannel

internal object RecordOfCarViewModelPositionedEvents : () -> LiveEventChannel<PositionedItem> {
    override fun invoke()= LiveEventChannel<PositionedItem>()
}
