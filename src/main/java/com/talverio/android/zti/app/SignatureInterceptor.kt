/*
 * Signs each outgoing request with an MD5 hex digest in a "signature" header. Form fields are
 * sorted by name and joined as key=value&, then the randomseed request header is appended;
 * requests without form fields sign only the randomseed part.
 */
package com.talverio.android.zti.app

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import java.security.MessageDigest

class SignatureInterceptor : Interceptor {

    companion object {
        fun create() = SignatureInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var signatureStr = ""
        if (originalRequest.body is FormBody) {
            val formBody = originalRequest.body as FormBody
            if (formBody.size > 0) {
                // A repeated field name keeps only its last value. Example: b=2, a=1 with seed xyz
                // signs "a=1&b=2&randomseed=xyz".
                val map = LinkedHashMap<String, String>()
                for (index in 0 until formBody.size) {
                    map[formBody.name(index)] = formBody.value(index)
                }
                for (key in map.keys.sorted()) {
                    signatureStr += "$key=${map[key]}&"
                }
            }
        }
        // Without a randomseed header this appends the text "null".
        signatureStr += "randomseed=${originalRequest.header("randomseed")}"
        // 计算签名
        val md5 =
            MessageDigest.getInstance("MD5").digest(signatureStr.toByteArray()).joinToString(separator = "") {
                "%02x".format(it)
            }
        val newRequest = originalRequest.newBuilder().addHeader("signature", md5).build()
        val response = chain.proceed(newRequest)
        return response
    }
}
