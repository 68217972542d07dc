/*
 * OkHttp interceptor that stops requests while a proxy is in use. Instead of contacting the
 * network, it returns a locally built error response with code 701 and the message "use proxy".
 */
package com.melmerix.android.networkbiz.interceptor;

import androidx.annotation.NonNull;

import com.melmerix.android.network.NetworkManager;
import com.melmerix.android.network.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据HTTP/HTTPS代理网络拦截器
 */
public class ProxyInterceptor implements Interceptor {
    public static final int PROXY_BLOCKED_CODE = 701;

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // Either condition is enough: a proxy set on the shared client, or NetworkUtils reporting
        // that a proxy is enabled. Either way the request is never passed on down the chain.
        if (NetworkManager.getClient().proxy() != null || NetworkUtils.isProxyEnabled()) {
            return ErrorResponseKt.errorResponse(request, PROXY_BLOCKED_CODE, "use proxy");
        }
        return chain.proceed(request);
    }
}
