/*
 * Wraps the app's network stack in one lazily created instance. initClient registers a configurer
 * with NetworkManager. Service creation is passed straight to RetrofitManager. The auth header
 * name and prefix are plain mutable fields, "Authorization" and "Bearer " until setAuthHeader
 * replaces them.
 */
package app.network

import com.melmerix.android.network.NetworkManager
import com.melmerix.android.network.RetrofitManager
import com.melmerix.android.networkbiz.interceptor.PathTagInterceptor
import com.melmerix.android.networkbiz.interceptor.ProxyInterceptor
import com.melmerix.android.networkbiz.interceptor.ValidationInterceptor
import okhttp3.OkHttpClient

/**
 * App网络栈封装
 */
class NetworkFacade private constructor() {
    companion object {
        /**
         * Gives Java callers a static getter for the instance.
         */
        @JvmStatic
        val instance: NetworkFacade by lazy { NetworkFacade() }
    }

    /**
     * A new login token the server handed over (answer 40002), kept until the request headers
     * store it.
     */
    var token: String? = null

    /**
     * 权限
     */
    var authHeaderName: String? = "Authorization"

    var authPrefix: String? = "Bearer "

    /**
     * client初始化+拦截器
     */
    fun initClient(block: (OkHttpClient.Builder) -> Unit) {
        NetworkManager.addConfigurer {
            // These three interceptors are added before block runs, so any interceptor the caller
            // adds comes after them in the builder's list.
            it.addInterceptor(PathTagInterceptor())
            it.addInterceptor(ValidationInterceptor())
            it.addInterceptor(ProxyInterceptor())
            block(it)
        }
    }

    /**
     * log tag
     */
    fun setLogTag(tag: String) {
        // The tag goes into ValidationInterceptor's retry-tag registry.
        ValidationInterceptor.addRetryTag(tag)
    }

    /**
     * util
     */
    fun <T> createService(service: Class<T>): T {
        return RetrofitManager.createService(service)
    }

    fun <T> createServiceForHost(hostKey: String, service: Class<T>): T {
        return RetrofitManager.createServiceForHost(hostKey, service)
    }

    /**
     * 设置权限
     */
    fun setAuthHeader(headerName: String?, prefix: String?) {
        // Both values are replaced together, and null is accepted for either.
        authHeaderName = headerName
        authPrefix = prefix
    }
}
