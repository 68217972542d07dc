package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

/**
 * Stand-in for vivo's PushClient (the vivo push SDK is served by no registry): vivo's push service can't be reached
 * here, so this lets the calling code run. It supports vivo devices; once initialized with the privacy statement
 * agreed, turning push on makes a reg id on this machine (kept), tells the app's OpenClientPushMessageReceiver (the
 * receiver in the manifest with the action {@link OpenClientPushMessageReceiver#ACTION_RECEIVE}) of it and reports
 * state 0; push on/off and aliases are remembered in the SharedPreferences file "vivo-push-stand-in".
 */
public class PushClient {

    /** the state of a call the stand-in could not do: not initialized */
    private static final int STATE_NOT_INITIALIZED = 101;

    private static PushClient instance;

    private final Context context;
    private boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("vivo-push-stand-in", Context.MODE_PRIVATE);
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void initialize(PushConfig config) throws VivoPushException {
        if (!config.isAgreePrivacyStatement()) {
            throw new VivoPushException("the privacy statement is not agreed");
        }
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        prefs().edit().putBoolean("pushOn", true).apply();
        context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId()));
        listener.onStateChanged(0);
    }

    public void turnOffPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        prefs().edit().putBoolean("pushOn", false).apply();
        listener.onStateChanged(0);
    }

    /** Answers the reg id once push has been turned on. */
    public void getRegId(IPushQueryActionListener listener) {
        if (prefs().getBoolean("pushOn", false)) {
            listener.onSuccess(regId());
        } else {
            listener.onFail(STATE_NOT_INITIALIZED);
        }
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        prefs().edit().putString("alias", alias).apply();
        listener.onStateChanged(0);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        if (alias != null && alias.equals(prefs().getString("alias", null))) {
            prefs().edit().remove("alias").apply();
        }
        listener.onStateChanged(0);
    }

    private String regId() {
        String regId = prefs().getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("regId", regId).apply();
        }
        return regId;
    }
}
