/*
 * Shared factory that builds a new nullable String LiveEventChannel per invoke, so each caller
 * must keep its own channel.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.smart.android.eventbus.LiveEventChannel

internal class StringEventBus : Function0<LiveEventChannel<String?>> {
    override fun invoke(): LiveEventChannel<String?> {
        return LiveEventChannel()
    }

    companion object {
        val instance = StringEventBus()
    }
}
