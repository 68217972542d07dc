/*
 * Factory, reached through one shared instance, that builds a fresh SendItem channel on each call;
 * separate calls never share events.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.smart.android.eventbus.LiveEventChannel

import app.model.SendItem

internal class ApplyEventBus : Function0<LiveEventChannel<SendItem?>> {
    override fun invoke(): LiveEventChannel<SendItem?> {
        return LiveEventChannel()
    }

    /**
     * The shared instance is the factory only, not the channel it creates.
     */
    companion object {
        val instance = ApplyEventBus()
    }
}
