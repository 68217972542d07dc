/*
 * Sends push payloads and tokens as app broadcasts, each carrying one Parcelable extra under a
 * fixed key.
 */
package com.smart.android.fpush.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class IntentUtils {
    private IntentUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void sendPushData(Context context, String intentAction, @NonNull ComponentName componentName, Parcelable data) {

        Intent msgIntent = new Intent(intentAction);
        msgIntent.putExtra("com.smart.fpush.push_data", data);
        // The payload always goes to the named component, and its category is the bare package
        // name.
        msgIntent.setComponent(componentName);
        msgIntent.addCategory(context.getPackageName());
        context.sendBroadcast(msgIntent);
    }

    /**
     * send push token broadcast
     */
    public static void sendPushToken(Context context, String intentAction, ComponentName componentName, Parcelable data) {
        Intent intent = new Intent(intentAction);
        intent.putExtra("com.smart.fpush.push_token", data);
        // Without a component the broadcast is implicit, so a receiver only gets it if its filter
        // declares both the action and this category.
        if (componentName != null) {
            intent.setComponent(componentName);
        }
        // For the package com.example.app the category is com.example.app.category.FPUSH.
        intent.addCategory(String.format("%s.category.FPUSH", context.getPackageName()));
        context.sendBroadcast(intent);
    }
}
