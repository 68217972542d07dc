/*
 * Builds a fake OkHttp response for a request without touching the network. It uses HTTP/1.1, the
 * given code and message, and an empty body.
 */
@file:JvmName("ErrorResponseKt")

package com.melmerix.android.networkbiz.interceptor

import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.EMPTY_RESPONSE

fun errorResponse(request: Request, code: Int, message: String): Response {
    return Response.Builder()
        .request(request)
        .protocol(Protocol.HTTP_1_1)
        .code(code)
        .message(message)
        .body(EMPTY_RESPONSE)
        .build()
}
