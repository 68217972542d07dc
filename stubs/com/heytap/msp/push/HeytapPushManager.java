package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for OPPO's HeytapPushManager (the HeyTap push SDK is served by no registry): OPPO's push service can't be
 * reached here, so this lets the calling code run. It supports OPPO devices; register answers the callback with a
 * register id made on this machine and kept; pause/resume are remembered in the SharedPreferences file
 * "heytap-push-stand-in", unRegister forgets the id and tells the callback.
 */
public final class HeytapPushManager {

    private static Context context;
    private static ICallBackResultService callback;

    private HeytapPushManager() {
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("heytap-push-stand-in", Context.MODE_PRIVATE);
    }

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    public static boolean isSupportPush(Context context) {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        HeytapPushManager.callback = callback;
        String registerId = prefs().getString("registerId", null);
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("registerId", registerId).apply();
        }
        callback.onRegister(0, registerId, context.getPackageName(), null);
    }

    public static void unRegister() {
        prefs().edit().remove("registerId").apply();
        if (callback != null) {
            callback.onUnRegister(0, context.getPackageName(), null);
        }
    }

    public static void pausePush() {
        prefs().edit().putBoolean("paused", true).apply();
    }

    public static void resumePush() {
        prefs().edit().putBoolean("paused", false).apply();
    }
}
