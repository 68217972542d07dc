/*
 * Stops OkHttp calls when the device reports no connection. Before each request, the interceptor
 * checks connectivity and returns a fake response with code 700 instead of proceeding down the
 * chain.
 */
package com.melmerix.android.networkbiz.interceptor

import android.content.Context
import com.melmerix.android.network.isNetworkConnected
import okhttp3.Interceptor
import okhttp3.Response

class NetworkAvailabilityInterceptor private constructor(
    private val appContext: Context
) : Interceptor {

    companion object {
        /**
         * Outside the standard HTTP status range, so it cannot be confused with a real server
         * status.
         */
        const val NETWORK_UNAVAILABLE_CODE = 700

        @JvmStatic
        fun create(context: Context): NetworkAvailabilityInterceptor = NetworkAvailabilityInterceptor(context)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return if (!isNetworkConnected(appContext)) {
            errorResponse(request, NETWORK_UNAVAILABLE_CODE, "network is not available")
        } else {
            chain.proceed(request)
        }
    }
}
