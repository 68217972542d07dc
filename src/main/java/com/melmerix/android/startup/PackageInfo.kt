/*
 * Context extensions that read the app's own package info and look up the current process name.
 */
package com.melmerix.android.startup

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Returns a Long on API 28 and above and an Int below, hence the Any type.
 */
fun Context.getVersionCode(): Any = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    val packInfo = packageManager.getPackageInfo(packageName, 0)
    packInfo.longVersionCode
} else {
    packageManager.getPackageInfo(packageName, 0).versionCode
}

fun Context.getVersionName(): String {
    val packInfo = packageManager.getPackageInfo(packageName, 0)
    // A null versionName becomes an empty string.
    return packInfo.versionName.orEmpty()
}

fun Context.getProcessName(): String? {
    val pid = Process.myPid()
    val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Returns null when the process list is null or has no entry with this pid.
    val process = am.runningAppProcesses?.find { it.pid == pid } ?: return null
    return process.processName
}
