/*
 * Singleton that holds the application context, its StartupProvider delegate and MMKV preference
 * stores. Group-user and session values are stored in InstancePool through the set/get extensions.
 * init must run first: it stores the context, adopts the application as delegate when it
 * implements StartupProvider, starts HostSdk on a background thread, and initializes MMKV. Members
 * that read the delegate, such as isEnabled, context and the values derived from it, throw if no
 * StartupProvider was given.
 */
package com.melmerix.android.startup

import android.content.Context
import com.melmerix.android.host.HostSdk
import app.storage.MmkvPreferences
import kotlin.concurrent.thread

object StartupManager : StartupProvider {
    private const val STORAGE_PREFS_NAME = "shared_prefs_storage_default"
    private const val CONFIG_PREFS_NAME = "shared_prefs_config"

    private const val GROUP_USER_KEY = "_groupUser"

    private const val USER_INFO_KEY = "userInfo"
    private const val SESSION_ID_KEY = "sessionId"
    private const val USER_ID_KEY = "userId"

    lateinit var application: Context
    private lateinit var delegate: StartupProvider

    /**
     * Throws when init was never passed an application implementing StartupProvider.
     */
    private fun ensureDelegate() {
        if (!::delegate.isInitialized) {
            throw RuntimeException("application must implement StartXDelegate")
        }
    }

    val groupUser: String?
        get() = get(GROUP_USER_KEY, String::class.java)

    fun <T> getGroupUserAs(user: Class<T>): T? {
        return get(GROUP_USER_KEY, user)
    }

    val groupUserLong: Long
        get() = get(GROUP_USER_KEY, Long::class.javaObjectType) ?: 0

    fun setSessionId(sessionId: String) {
        set(SESSION_ID_KEY, sessionId)
    }

    fun setGroupUser(user: Any?) {
        set(GROUP_USER_KEY, user)
    }

    fun setGroupUserLong(user: Long) {
        set(GROUP_USER_KEY, user)
    }

    fun init(application: Context) {
        this.application = application
        if (application is StartupProvider) {
            delegate = application
            // HostSdk.init runs off the calling thread, so it may still be running after init
            // returns.
            thread {
                var env = application.getName()
                if (env.isNullOrEmpty()) {
                    infoWithClassTag("StartXDelegate not config host, will use HostSdk.getEnv()")
                    env = HostSdk.getEnv()
                }
                infoWithClassTag("host init: env=$env")
                HostSdk.init(application, env)
            }
        }
        // Runs for every application, provider or not. The lazy stores below depend on it.
        MmkvPreferences.initializeMmkv(application)
    }

    override val isEnabled: Boolean
        get() = delegate.isEnabled

    /**
     * Created on first access, which needs application to have been set by init.
     */
    val storagePrefs by lazy {
        MmkvPreferences(application, STORAGE_PREFS_NAME)
    }

    val configPrefs by lazy {
        MmkvPreferences(application, CONFIG_PREFS_NAME)
    }

    val defaultPrefs by lazy {
        MmkvPreferences(application)
    }

    /**
     * Throws Resources.NotFoundException when the manifest label is a literal string, because
     * labelRes is then 0.
     */
    val appName: String
        get() = context.resources.getString(context.applicationInfo.labelRes)

    // the delegate is the application itself
    override val context: Context
        get() = delegate as Context

    /**
     * Goes through context, so it requires the delegate.
     */
    val packageName2: String
        get() = context.packageName

    val versionCode: Any
        get() = context.getVersionCode()

    val versionName: String
        get() = context.getVersionName()

}
