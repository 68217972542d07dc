/*
 * Rebuilds each request with its encoded URL path as its untyped tag. ValidationInterceptor later
 * reads that tag back as the path.
 */
package com.melmerix.android.networkbiz.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class PathTagInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        return chain.proceed(request.newBuilder().method(request.method, request.body).tag(path).build())
    }
}
