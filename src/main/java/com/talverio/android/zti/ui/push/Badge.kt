/*
 * Clears posted notifications and resets the launcher icon badge to zero. The badge update is sent
 * only when the brand is "huawei" or "honor", ignoring case, through a launcher content-provider
 * call.
 */
package com.talverio.android.zti.ui.push

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * 清除桌面图标上的消息数量
 */
fun Context.resetBadge(brand: String?) {
    // Cancels every notification first, then sets the badge count to zero.
    clearNotifications()
    setBadgeCount(0, brand)
}

fun Context.clearNotifications() {
    val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancelAll()
}

/**
 * 设置桌面图标上的消息数量
 * @param number 角标数量
 */
private fun Context.setBadgeCount(number: Int, brand: String?) {
    // A null brand or any other brand gives an empty URI.
    val uri = when (brand?.lowercase()) {
        "huawei", "honor" -> "content://com.huawei.android.launcher.settings/badge/"
        else -> ""
    }
    if (uri.isEmpty()) {
        return
    }
    // Any exception from the provider call is swallowed, so a launcher without this provider
    // leaves the badge as it is.
    try {
        val bundle = Bundle()
        bundle.putString("package", this.packageName)
        bundle.putString("class", "com.talverio.android.zti.ui.login.page.SplashActivity")
        bundle.putInt("badgenumber", number)
        this.contentResolver.call(Uri.parse(uri), "change_badge", null, bundle)
    } catch (e: Exception) {
    }

}
