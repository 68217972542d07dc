/*
 * Builds the set of common request headers: device token, a JSON device description, device model,
 * OS version, a fresh random seed, app version and type, a fixed client type, an optional bearer
 * token and a millisecond timestamp. Header names and values are kept in two parallel arrays and
 * joined by position. Reading the token has a side effect: a pending token held by NetworkFacade
 * is moved into PreferenceStore first.
 */
package com.talverio.android.zti.app

import android.os.Build
import cn.talverio.zti.biz.store.PreferenceStore
import app.network.NetworkFacade
import com.melmerix.android.startup.StartupManager
import java.util.Date

object CommonHeaders {

    const val AUTHORIZATION = "Authorization"

    const val BEARER_PREFIX = "Bearer "

    /**
     * 配置全局通用请求头
     */
    fun buildHeaders(): Map<String, String> {
        // Each name is paired with the value at the same index below, so a new header needs its
        // value inserted at the matching position in both arrays.
        val headers = arrayOf(
            "devicetoken",  // 设备唯一标识
            "user-agent",   // 客户端标识
            "deviceinfo",   // 设备信息
            "osversion",    // 操作系统版本
            "randomseed",   // 随机字符串
            "appversion",   // 应用版本号
            "apptype",      // 应用类型
            "clienttype",   // 客户端类型
            AUTHORIZATION,  // 登录令牌
            "t"             // 时间戳
        )
        val deviceToken = PreferenceStore.getDeviceId() ?: ""
        val appVersion = PreferenceStore.getAppVersionName() ?: ""
        // 有待保存的登录令牌时先写入存储并清空，再读取令牌
        val token = if (NetworkFacade.instance.token.isNullOrEmpty()) {
            PreferenceStore.getSessionId()
        } else {
            PreferenceStore.setSessionId(NetworkFacade.instance.token)
            NetworkFacade.instance.token = null
            PreferenceStore.getSessionId()
        }
        // randomseed is the first 16 of a UUID's 32 hex digits, new on every call; Authorization
        // is empty rather than "Bearer " when no token is stored; t is epoch milliseconds.
        val values = arrayOf(
            deviceToken,
            StringBuilder().append("{")
                .append("\"appName\":\"").append(StartupManager.appName).append("\",")
                .append("\"appVersion\":\"").append(appVersion).append("\",")
                .append("\"systemName\":\"Android\",")
                .append("\"deviceVersion\":\"").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\",")
                .append("\"systemVersion\":\"").append(Build.VERSION.RELEASE).append("\"}").toString(),
            "${Build.MANUFACTURER} ${Build.MODEL}",
            Build.VERSION.RELEASE,
            java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 16),
            appVersion,
            StartupManager.appName,
            "102",
            if (!token.isNullOrEmpty()) BEARER_PREFIX + token else "",
            Date().time.toString()
        ).map { it.toString() }.toTypedArray()
        // A HashMap keeps no header order, and a repeated name would keep only its last value.
        return hashMapOf<String, String>().apply {
            headers.forEachIndexed { index, s ->
                put(s, values[index])
            }
        }
    }
}
