/*
 * Resolves host values for the active environment from the hosts.json asset, keeping the chosen
 * environment name in private shared preferences. getEnv picks the environment: either
 * HostSdk.currentEnv or the saved name, which is used only while the app's install time has not
 * moved past the time saved with it. getHosts parses the asset, finds the matching environment and
 * caches its map in hostCache; setEnv replaces that cache and saves the name together with the
 * install time. HostSdk.appContext must be set before assets or preferences are read. Lookups of
 * an absent environment or key throw, with the available data as JSON in the message.
 */
package com.melmerix.android.host

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.HashMap

/**
 * Host管理器
 */
object HostManager {
    
    const val DEFAULT_ENV = "RELEASE"
    private const val HOSTS_PREFS_NAME = "__hosts__"
    private const val ENV_KEY = "__env__"
    private const val LAST_INSTALL_TIME_KEY = "__last_install_time__"
    private const val HOSTS_FILE_NAME = "hosts.json"

    /**
     * An empty map means nothing is cached. getHosts fills it and setEnv replaces it, so an
     * environment with no hosts stays empty and is parsed again on each call.
     */
    private var hostCache: Map<String, String> = HashMap()
    private val gson = Gson()
    /**
     * Created lazily by getPrefs and left null while HostSdk.appContext is null, so a later call
     * tries again.
     */
    private var prefs: SharedPreferences? = null

    /**
     * 读取 assets 文件
     */
    private fun readAsset(fileName: String): String? {
        if (HostSdk.appContext == null) {
            throw NullPointerException("未初始化HostSdk!!!")
        }
        return try {
            val inputStream = HostSdk.appContext!!.assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
            // Lines are joined with no separator, so the JSON must not depend on line breaks
            // inside string values.
            val content = reader.readLines().joinToString("")
            reader.close()
            content
        } catch (e: IOException) {
            Log.d("HostManager", "请将host配置文件放置于asset文件夹中，并命名为：$fileName")
            null
        }
    }

    /**
     * 获取最后安装时间
     */
    private fun getLastInstallTime(): Long {
        // Without a context this returns 0, which getEnv then compares against the saved time.
        if (HostSdk.appContext == null) return 0
        val packageManager: PackageManager = HostSdk.appContext!!.packageManager
        // lastUpdateTime changes on each install or update, so it shows whether the build changed
        // since the environment was saved.
        return packageManager.getPackageInfo(
            HostSdk.appContext!!.applicationInfo.packageName, 0
        ).lastUpdateTime
    }

    private fun getPrefs(): SharedPreferences? {
        if (prefs == null) {
            prefs = HostSdk.appContext?.getSharedPreferences(HOSTS_PREFS_NAME, Context.MODE_PRIVATE)
        }
        return prefs
    }

    /**
     * The anonymous TypeToken subclass keeps the reified T, so Gson sees the full generic type.
     */
    inline fun <reified T> genericType(): Type {
        val genericToken = object : TypeToken<T>() {}
        return genericToken.type
    }

    /**
     * 获取当前Application上下文 - 反射获取
     */
    @SuppressLint("PrivateApi")
    fun currentApplication(): Application? {
        return try {
            // Reaches the hidden ActivityThread by reflection to get the running Application when
            // no context was given; any exception gives null.
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThreadNew = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val application = activityThreadClass.getMethod("getApplication").invoke(activityThreadNew)
            application as Application
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 获取当前环境名称
     */
    fun getEnv(): String {
        val lastInstallTime = getLastInstallTime()
        // Without preferences the default name is returned, even if HostSdk.currentEnv differs.
        val prefs = getPrefs() ?: return DEFAULT_ENV
        val beforeModifyCodeSwitchEnvLastInstallTime = prefs.getLong(LAST_INSTALL_TIME_KEY, 0)
        var env = HostSdk.currentEnv
        // A current name equal to RELEASE is returned as it is, without checking the saved choice.
        if (android.text.TextUtils.equals(env, DEFAULT_ENV)) {
            return env
        }
        // 应用未更新时沿用已保存的环境
        if (beforeModifyCodeSwitchEnvLastInstallTime != 0L
            && lastInstallTime <= beforeModifyCodeSwitchEnvLastInstallTime
        ) {
            // Example: with a saved time of 1000 and an install time of 1000, the saved name is
            // kept. After an update to install time 2000, HostSdk.currentEnv is used instead. A
            // saved time of 0 means nothing was saved.
            env = prefs.getString(ENV_KEY, DEFAULT_ENV) ?: DEFAULT_ENV
        }
        return env
    }

    /**
     * 从 assets 读取 Host 数据
     */
    fun loadEnvs(): List<Env> {
        val hostsJson = readAsset(HOSTS_FILE_NAME)
        // The asset is read and parsed again on every call.
        return gson.fromJson(hostsJson, object : TypeToken<List<Env>>() {}.type)
    }

    /**
     * 获取Host
     */
    fun getHost(hostKey: String): String {
        val hosts = getHosts()
        val host = hosts[hostKey]
        if (host == null) {
            // The whole current map goes into the message to show which keys exist.
            val hostJson = gson.toJson(hosts)
            throw HostNotFoundException(hostKey, hostJson)
        }
        return host
    }

    /**
     * 获取当前环境Host map
     */
    fun getHosts(): Map<String, String> {
        if (hostCache.isEmpty()) {
            hostCache = findHosts(getEnv())
        }
        return hostCache
    }

    /**
     * 查找Host配置
     */
    fun findHosts(envStr: String): Map<String, String> {
        val envs = loadEnvs()
        for (e in envs) {
            // The first environment whose name matches exactly, case included, is used.
            if (android.text.TextUtils.equals(e.env, envStr)) {
                return e.toHostMap()
            }
        }
        val envsJson = gson.toJson(envs)
        throw EnvNotFoundException(envStr, envsJson)
    }

    /**
     * 获取当前环境的Host列表
     */
    fun getCurrentHosts(): List<Host> {
        return getHostsFor(getEnv())
    }

    /**
     * 获取指定环境的Host列表
     */
    fun getHostsFor(envStr: String): List<Host> {
        // Same search as findHosts, but it returns the Host entries, notes included, instead of a
        // map.
        val envs = loadEnvs()
        for (e in envs) {
            if (android.text.TextUtils.equals(e.env, envStr)) {
                return e.hosts
            }
        }
        val envsJson = gson.toJson(envs)
        throw EnvNotFoundException(envStr, envsJson)
    }

    /**
     * 保存环境
     */
    @SuppressLint("ApplySharedPref")
    fun saveEnv(env: String) {
        // commit writes synchronously. The stored install time lets getEnv ignore this choice once
        // the app is updated.
        getPrefs()?.edit()
            ?.putLong(LAST_INSTALL_TIME_KEY, getLastInstallTime())
            ?.putString(ENV_KEY, env)
            ?.commit()
    }

    /**
     * 设置环境
     */
    fun setEnv(env: String) {
        // The lookup runs first so an unknown env throws before anything is saved. It uses the
        // name as given, and the saved name is the same.
        hostCache = findHosts(env)
        saveEnv(env)
    }
}
