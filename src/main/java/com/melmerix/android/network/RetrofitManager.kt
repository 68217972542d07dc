/*
 * Builds Retrofit instances for hosts resolved through HostSdk, each with a client rebuilt from
 * NetworkManager.getClient() and a Gson converter. The default instance and the per-hostKey
 * instances are created lazily with double-checked locking and registered with InstancePool.
 * Per-key instances are kept in a map of weak references. Service lookups ask NetworkManager first
 * and build a Retrofit only when it returns nothing.
 */
package com.melmerix.android.network

import com.melmerix.android.globalpool.InstancePool
import com.melmerix.android.host.HostSdk
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object RetrofitManager {

    private var retrofit: Retrofit? = null

    /**
     * 按hostKey缓存的Retrofit
     */
    private val retrofitCache = ConcurrentHashMap<String, WeakReference<Retrofit>>()

    /**
     * 创建Retrofit
     *
     * @param   hostKey 如果设置则使用其Host，反之则使用默认的Host
     */
    @Synchronized
    private fun createRetrofit(hostKey: String?): Retrofit = Retrofit.Builder().let {
        // A null or empty key falls back to the base host.
        val baseUrl = if (hostKey.isNullOrEmpty()) {
            HostSdk.getBaseHost()
        } else {
            HostSdk.getHost(hostKey)
        }
        it.baseUrl(baseUrl)
            .client(NetworkManager.getClient().newBuilder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun getDefaultRetrofit(): Retrofit = retrofit ?: run {
        synchronized(this@RetrofitManager::class.java) {
            retrofit ?: createRetrofit(null).also {
                retrofit = it
                // 注册到全局实例池
                InstancePool.getDefault().register(retrofit)
            }
        }
    }

    fun getRetrofit(hostKey: String): Retrofit {
        // The unlocked read is checked again inside the lock, so concurrent first calls for one
        // key build only one instance.
        var reference = retrofitCache[hostKey]
        if (reference == null) {
            synchronized(RetrofitManager::class.java) {
                reference = retrofitCache[hostKey]
                if (reference == null) {
                    val retrofit = createRetrofit(hostKey)
                    reference = WeakReference(retrofit).also {
                        retrofitCache[hostKey] = it
                        // 按hostKey注册到全局实例池
                        InstancePool.getInstance(hostKey).register(retrofit)
                    }
                }
            }
        }
        return reference!!.get()!!
    }

    fun <T> createService(service: Class<T>): T {
        return createServiceForHost(
            null,
            service = service
        )
    }

    fun <T> createServiceForHost(
        hostKey: String?,
        service: Class<T>
    ): T {
        // Returns what NetworkManager.getService yields when that is non-null. Otherwise it
        // registers the service with a new Retrofit for hostKey and reads it back.
        NetworkManager.getService(service)?.let { return it }
        NetworkManager.registerService(
            service, createRetrofit(hostKey)
        )
        return NetworkManager.getService(service)
    }


}
