package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.util.UUID;

/**
 * Stand-in for Getui's PushManager (the Getui SDK is served by no registry): Getui's push service can't be reached
 * here, so this lets the calling code run. initialize hands the app's GTIntentService (the service in the manifest
 * with the action {@link #ACTION_MESSAGE}) a client id made on this machine and kept; push on/off and aliases are
 * remembered in the SharedPreferences file "getui-stand-in".
 */
public class PushManager {

    /** action of the app's GTIntentService in the manifest */
    public static final String ACTION_MESSAGE = "com.igexin.sdk.action.service.message";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui-stand-in", Context.MODE_PRIVATE);
    }

    /** Prepares the SDK: the stand-in has no connection to open; the client id comes with initialize. */
    public void preInit(Context context) {
    }

    /** Starts the app's message service with the client id of this install. */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        String clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(context.getPackageName());
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
            context.startService(new Intent(intent).setClassName(context, service.serviceInfo.name)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        }
    }

    public boolean bindAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(prefs(context).getString("alias", null))) {
            prefs(context).edit().remove("alias").apply();
        }
        return true;
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("pushOn", true);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("pushOn", true).apply();
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("pushOn", false).apply();
    }

    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system's notification settings of the app. */
    public void openNotification(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
