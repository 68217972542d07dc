/*
 * Creates a notification channel on Android O and later, and does nothing on older versions.
 */
package com.smart.android.fpush.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * 通知相关
 */
public final class NotificationUtils {
    private NotificationUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 创建Notification的通道ID
     */
    public static void createChannel(@NonNull Context context, @NonNull String channelId, @NonNull String channelName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        NotificationManager manager = appContext.getSystemService(NotificationManager.class);
        if (manager == null) return;
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        // A channel that already exists with this id is left unchanged, so repeated calls keep its
        // first settings.
        if (channel != null) return;
        // The id also serves as the visible channel name, and channelName only becomes the
        // description, so createChannel(ctx, "push", "Messages") shows a channel named push.
        channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelName);
        manager.createNotificationChannel(channel);
    }
}
