/*
 * Callback that adjusts the shared OkHttp client builder before it is built.
 */
package com.melmerix.android.network;

import okhttp3.OkHttpClient;

public interface OkHttpConfigurer {
    void configure(OkHttpClient.Builder builder);
}
