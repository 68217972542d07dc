/*
 * Entry point that holds the application context and the requested environment name, and passes
 * lookups on to HostManager. Lookup and switch calls first fill a missing context through
 * HostManager.currentApplication. switchEnv upper-cases the name before HostManager checks, caches
 * and saves it.
 */
package com.melmerix.android.host

import android.annotation.SuppressLint
import android.content.Context

/**
 * Host SDK
 */
@SuppressLint("StaticFieldLeak")
object HostSdk {
    
    var appContext: Context? = null
    
    var currentEnv: String = "RELEASE"

    /**
     * Sets both fields directly; HostManager's cache and saved name are left as they were.
     */
    fun init(context: Context, env: String = "RELEASE") {
        appContext = context
        currentEnv = env
    }

    fun switchEnv(env: String) {
        if (!isInitialized()) initialize()
        // Example: "dev" becomes "DEV", so names in hosts.json must be upper case to match.
        // currentEnv is assigned before the check and keeps the new value even if setEnv throws.
        currentEnv = env.uppercase()
        HostManager.setEnv(currentEnv)
    }

    fun getEnv(): String {
        if (!isInitialized()) initialize()
        return HostManager.getEnv()
    }

    /**
     * @deprecated 推荐使用 getHost(hostKey)
     */
    @Deprecated("推荐使用getHost(hostKey: String)", ReplaceWith("getHost(\"base\")", "com.melmerix.android.host.HostSdk.getHost"))
    fun getBaseHost(): String {
        return getHost("base")
    }

    fun getHost(hostKey: String): String {
        if (!isInitialized()) initialize()
        return HostManager.getHost(hostKey)
    }

    fun getHosts(): Map<String, String> {
        if (!isInitialized()) initialize()
        // Unlike getHost, this parses the asset again on every call instead of using HostManager's
        // cache.
        return getHostsFor(HostManager.getEnv())
    }

    fun getHostsFor(env: String): Map<String, String> {
        if (!isInitialized()) initialize()
        return HostManager.findHosts(env)
    }

    private fun isInitialized(): Boolean = appContext != null

    private fun initialize() {
        appContext = HostManager.currentApplication()
    }
}
