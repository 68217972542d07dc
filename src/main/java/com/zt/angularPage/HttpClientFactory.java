package com.zt.angularPage;

import okhttp3.OkHttpClient;

/**
 * The web tabs' one HTTP client: its SessionCookieJar keeps the server's session cookies, which the
 * tabs copy into their WebView and send with their photo uploads.
 */
public class HttpClientFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().cookieJar(new SessionCookieJar()).build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
