/*
 * Shared factory that builds a new nullable Boolean LiveEventChannel on every invoke, so callers
 * must keep the one they get.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.smart.android.eventbus.LiveEventChannel

internal class BooleanEventBus : Function0<LiveEventChannel<Boolean?>> {
    override fun invoke(): LiveEventChannel<Boolean?> {
        return LiveEventChannel()
    }

    companion object {
        val instance = BooleanEventBus()
    }
}
