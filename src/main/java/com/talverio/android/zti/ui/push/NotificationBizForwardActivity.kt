/*
 * Receives a forwarded push notification and opens SplashActivity, passing the notice id and type
 * as extras. It then finishes itself. When the notification is null, no screen is started, but the
 * forwarder still closes. It also logs whether the app's own package appears in the
 * installed-package list.
 */
package com.talverio.android.zti.ui.push

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.smart.android.fpush.kit.Notification
import com.smart.android.fpush.kit.NotificationForwardActivity
import com.melmerix.android.ui.ActivityStack
import com.talverio.android.zti.ui.login.page.SplashActivity

class NotificationBizForwardActivity : NotificationForwardActivity() {
    companion object {
        const val REQUEST_CODE_FIRST = 100
        const val REQUEST_CODE_SECOND = 101

        const val NOTICE_ID = "noticeId"
        const val TYPE = "type"
    }

    override fun onNotificationForwarded(intent: Intent, notification: Notification?) {
        Log.e(
            "onReceiveData",
            ("接收到推送，启动转发activity，" + (notification?.toString())));
            val isPkgInstalled = isPackageInstalled(this, this.packageName);
        Log.e("onReceiveData", isPkgInstalled.toString())

        notification?.let {
            val targetIntent = if (ActivityStack.getInstance().size>0) {
                Intent(this, SplashActivity::class.java)
            }
            else{
                Intent(this, SplashActivity::class.java)
            }
            // NOTICE_ID and TYPE are the extra keys that SplashActivity receives, holding the
            // notification's noticeId and type.
            val extras = Bundle()
            extras.putLong(NOTICE_ID, it.noticeId)
            extras.putInt(TYPE, it.type)
            targetIntent.putExtras(extras)
            startActivity(targetIntent)
        }
        // Runs in every case, so this forwarding activity closes whether or not a target was
        // started.
        finish()
    }

    /**
     * Scans the full installed-package list for an exact package-name match. An empty list returns
     * false.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager
        val packageInfoList = packageManager.getInstalledPackages(0)

        return if (packageInfoList.isNotEmpty()) {
            packageInfoList.any { it.packageName == packageName }
        } else {
            false
        }
    }

}
