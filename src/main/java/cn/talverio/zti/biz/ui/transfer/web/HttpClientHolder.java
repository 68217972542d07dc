/*
 * Shares one OkHttpClient, built once at class load with an in-memory cookie jar and 30-second
 * connect and read timeouts.
 */
package cn.talverio.zti.biz.ui.transfer.web;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

//Holder模式，保证全程只有一个OKHttpClient实例
public class HttpClientHolder {
    static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new MemoryCookieJar())//cookie管理
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }
}
