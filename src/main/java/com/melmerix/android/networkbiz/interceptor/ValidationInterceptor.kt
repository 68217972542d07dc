/*
 * Rewrites response bodies for requests not tagged with Validation.Ignore. Paths queued through
 * addRetryTag get a "validate" form field on their next send. The JSON body is parsed to react to
 * supplier codes 40001 and 40002 and to validation type 101. PathTagInterceptor must run earlier
 * in the chain so that the untyped tag holds the request path.
 */
package com.melmerix.android.networkbiz.interceptor

import android.util.Log
import com.google.gson.JsonSyntaxException
import com.melmerix.android.networkbiz.Validation
import com.melmerix.android.networkbiz.event.EventCodes
import app.network.NetworkFacade
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import java.util.Collections

class ValidationInterceptor : Interceptor {

    companion object {
        const val VALIDATION_ERROR_CODE = 702

        /**
         * Process-wide synchronized list of paths waiting for a resend. remove drops one entry per
         * matching request, so a path added twice is consumed by two requests.
         */
        private val retryTags by lazy {
            Collections.synchronizedList(mutableListOf<String>())
        }

        @JvmStatic
        fun addRetryTag(tag: String) {
            retryTags.add(tag)
        }

        @JvmStatic
        fun createInterceptor(): Interceptor = ValidationInterceptor()
    }

    private val logTag = "ValidationInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // ignore validation
        if (request.tag(Validation.Ignore::class.java) != null) {
            return chain.proceed(request)
        }

        // Relies on the path that PathTagInterceptor set. A null tag becomes the string "null" and
        // matches no retry path.
        val path = request.tag().toString()
        // a request marked for retry is sent again with the "validate" form field
        if (retryTags.size > 0 && retryTags.remove(path)) {
            val body = request.body
            // Only form bodies get the field; any other body is sent unchanged, although the retry
            // entry was already removed above.
            if (body is FormBody) {
                val builder = FormBody.Builder()
                val size = body.size
                if (size > 0) {
                    for (i in 0 until size) {
                        builder.add(body.name(i), body.value(i))
                    }
                }
                // Example: fields a=1 and b=2 become a=1, b=2, validate=1, in that order.
                builder.add("validate", "1")
                val newRequest = request.newBuilder().method(request.method, builder.build()).build()
                request = newRequest
            }
        }
        val response = chain.proceed(request)
        // string() consumes the body, so the response is rebuilt at the end with the possibly
        // changed text. A null body counts as empty and skips parsing.
        val responseBodyStr = response.body?.string() ?: ""

        var modifiedResponseBodyStr = responseBodyStr
        if (responseBodyStr.isNotBlank()) {
            try {
                val resp = com.melmerix.android.networkbiz.Response.parse(responseBodyStr)
                when (resp.code) {
                    EventCodes.CodeSupplier.ERROR_40001 -> {
                        // Token rejected: clear it and announce this through EventBus. The
                        // original body text is still returned below.
                        NetworkFacade.instance.token = null
                        EventBus.getDefault().post(EventCodes.ERROR_40001_SUPPLIER)
                    }
                    EventCodes.CodeSupplier.ERROR_40002 -> {
                        // the message carries the new token; repeat the request with it
                        NetworkFacade.instance.token = resp.message
                        modifiedResponseBodyStr = resp.toJson()
                        request = request.newBuilder()
                            .header(NetworkFacade.instance.authHeaderName ?: "",
                                NetworkFacade.instance.authPrefix + resp.message)
                            .build()
                        // The resent response is returned as it arrives, without being parsed
                        // here.
                        return chain.proceed(request)
                    }
                    else -> {
                        // Type 101 gets the request path written into validation.mark, and the
                        // body is serialized again with that mark.
                        if (resp.validation?.type == 101) {
                            resp.validation?.mark = path
                            modifiedResponseBodyStr = resp.toJson()
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                Log.e(logTag, "intercept: $e")
                // A body that is not valid JSON is replaced by a fake 702 response whose message
                // is the raw body text.
                return errorResponse(request, VALIDATION_ERROR_CODE, modifiedResponseBodyStr)
            }
        }
        return response.newBuilder()
            .body(ResponseBody.create(response.body?.contentType(), modifiedResponseBodyStr)).build()
    }
}
