package cn.talverio.zti.biz.config

import android.app.Activity

/**
 * Returns null when the application is not a ConfigListener.
 */
fun Activity.getEventViewModel(): EventViewModel? {
    var activityMap: EventViewModel? = null
    if (application is ConfigListener) {
        activityMap = (application as ConfigListener).viewModel
    }
    return activityMap
}
