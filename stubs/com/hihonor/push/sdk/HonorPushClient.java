package com.hihonor.push.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for Honor's HonorPushClient (the Honor push SDK is served by no registry): Honor's push service can't be
 * reached here, so this lets the calling code run. It supports Honor devices; once initialized, getPushToken answers
 * a token made on this machine and kept; turning the notification centre on and off is remembered in the
 * SharedPreferences file "honor-push-stand-in" and reported as success.
 */
public class HonorPushClient {

    /** the error code of a call before init */
    private static final int ERROR_NOT_INITIALIZED = 8001000;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("honor-push-stand-in", Context.MODE_PRIVATE);
    }

    public void init(Application application, boolean isAutoInitToken) {
        context = application;
    }

    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        if (context == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "not initialized");
            return;
        }
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(true, callback);
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        setNotificationCenter(false, callback);
    }

    private void setNotificationCenter(boolean on, HonorPushCallback<Void> callback) {
        if (context == null) {
            callback.onFailure(ERROR_NOT_INITIALIZED, "not initialized");
            return;
        }
        prefs().edit().putBoolean("notificationCenterOn", on).apply();
        callback.onSuccess(null);
    }
}
