/*
 * Contract for persisting the push token, the platform code and the push on/off state, each read
 * and written through a Context the caller supplies; SharedPrefsTokenStore implements it with
 * SharedPreferences.
 */
package com.smart.android.fpush.store;

import android.content.Context;

public interface TokenStore {

    void saveToken(Context context, String token);

    void savePlatform(Context context, int platform);

    /**
     * 保存PUSH开启状态
     *
     * @param isOpen
     */
    void saveOpenState(Context context, boolean isOpen);

    /**
     * PUSH是否开启
     */
    boolean isOpen(Context context);

    void clearToken(Context context);

    int getPlatform2(Context context);

    /**
     * 获取token
     */
    String getToken(Context context);
}
