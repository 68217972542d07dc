/*
 * Tracks whether the app is in the foreground by counting started activities, and mirrors activity
 * creation and destruction into ActivityStack. onActivityStarted and onActivityStopped share
 * startedCount and changingConfig: the count going from 0 to 1 calls onForeground, and from 1 to 0
 * calls onBackground, unless the stop came from a configuration change such as rotation.
 */
package cn.talverio.zti.core.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import com.melmerix.android.ui.ActivityStack

abstract class AppFrontBackHelper : Application.ActivityLifecycleCallbacks {
    private var startedCount = 0
    private var changingConfig = false
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        ActivityStack.getInstance().pushActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && !changingConfig) {
            onForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        // Recorded before the decrement so that, when an activity is recreated for a configuration
        // change, the start that follows also skips onForeground.
        changingConfig = activity.isChangingConfigurations
        startedCount--
        if (startedCount == 0) {
            if (!changingConfig) {
                onBackground()
                Log.i("ActivityLifeCallbackImp", "AppFrontBackHelper=====应用切到后台处理")
            }
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.getInstance().unregisterActivity(activity)
    }


    abstract fun onForeground()
    abstract fun onBackground()
}
