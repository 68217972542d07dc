/*
 * Top-level helpers, exposed to Java as NetworkUtils, that report whether a mobile or Wi-Fi
 * connection is active and whether the JVM HTTP proxy properties are set.
 */
@file:JvmName("NetworkUtils")

package com.melmerix.android.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/*
  desc   : 网络判断工具类
 */
fun isNetworkConnected(context: Context): Boolean = context.let { mContext ->
    val mConnectivityManager: ConnectivityManager =
        mContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    val build = Build.VERSION.SDK_INT
    // Below API 23 the type of the active NetworkInfo is checked. From 23 on, the active network's
    // capabilities are queried, and a missing network or missing capabilities yields false.
    if (build < Build.VERSION_CODES.M) {
        val mNetworkInfo = mConnectivityManager.activeNetworkInfo
        mNetworkInfo?.let {
            return it.isConnected && (it.type == ConnectivityManager.TYPE_MOBILE || it.type == ConnectivityManager.TYPE_WIFI)
        }
    } else {
        val network = mConnectivityManager.activeNetwork ?: return false
        val networkCapabilities = mConnectivityManager.getNetworkCapabilities(network) ?: return false
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
    // Reached only when the pre-M path finds no active NetworkInfo.
    false
} ?: false


/**
 * 判断当前是否开启代理
 *
 * @return true 开启代理
 */
fun isProxyEnabled() =
    ((System.getProperty("http.proxyHost") ?: "")
        .isNotBlank()
            && (System.getProperty("http.proxyPort") ?: "-1").toInt() != -1)
