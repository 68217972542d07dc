package cn.talverio.zti.biz.config

import android.app.Activity

/**
 * Returns null when the application is not a BizDelegate.
 */
fun Activity.getEventViewModel(): EventViewModel? {
    var activityMap: EventViewModel? = null
    if (application is BizDelegate) {
        activityMap = (application as BizDelegate).viewModel
    }
    return activityMap
}
