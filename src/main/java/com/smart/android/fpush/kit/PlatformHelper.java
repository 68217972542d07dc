/*
 * Two static shortcuts onto NotificationUtil: one returns whether notifications are enabled, the
 * other opens the notification settings.
 */
package com.smart.android.fpush.kit;

import android.content.Context;

import app.push.NotificationUtil;

public class PlatformHelper {

  public static boolean isBadgeSupported(Context context) {
    return NotificationUtil.isNotificationsEnabled(context);
  }

  public static void resetBadge(Context context) {
    NotificationUtil.openNotificationSettings(context);
  }
}
