/*
 * One shared factory whose every invoke builds a new ReviewStatus channel, so a caller must keep
 * the channel it gets to share its events.
 */
package cn.talverio.zti.biz.ui.car.driver.vm

import com.smart.android.eventbus.LiveEventChannel

import app.model.ReviewStatus

internal class ActionEventBus : Function0<LiveEventChannel<ReviewStatus?>> {
    override fun invoke(): LiveEventChannel<ReviewStatus?> {
        return LiveEventChannel()
    }

    companion object {
        val instance = ActionEventBus()
    }
}
