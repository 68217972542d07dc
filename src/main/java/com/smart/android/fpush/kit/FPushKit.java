/*
 * Static entry points for an app. registerNotification wires up push in the main process: it
 * creates the notification channel, sets a ComponentPushSender for the given receiver class,
 * installs the channel chosen by PushChannelFactory and registers. The other methods check
 * notification permission, open the system notification settings, or read and toggle push state
 * through FPushManager.
 */
package com.smart.android.fpush.kit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationManagerCompat;

import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.utils.AppUtils;
import com.smart.android.fpush.utils.Logger;
import com.smart.android.fpush.utils.NotificationUtils;

import pushsender.ComponentPushSender;

public final class FPushKit {

  /**
   * 获取通知权限
   */
  public static boolean isNotificationEnabled(@NonNull Context context) {
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  @WorkerThread
  public static void registerNotification(Context context, Class<? extends FPushReceiver> receiverClass) {
    // Other processes return at once, so install and register run only in the main process.
    if (!AppUtils.isMainProcess(context)) {
      return;
    }
    // The same string is passed as EXTRA_CHANNEL_ID in openNotificationSettings, so that settings
    // screen targets this channel.
    NotificationUtils.createChannel(context, "日常消息", "日常消息");
    FPushManager manager = FPushManager.getInstance();
    // Set before install, so install keeps this sender instead of falling back to NullPushSender.
    manager.setListener(new ComponentPushSender(context, receiverClass));
    manager.install(context, new PushChannelFactory());
    // register must come after install, because install assigns the channel that register calls.
    manager.register();
  }

  public static void openNotificationSettings(Context context) {
    // Any failure, such as no activity being able to handle the intent, is caught and printed, so
    // callers never see an exception.
    try {
      Intent intent = new Intent();
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, "日常消息");
      } else {
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        //这种方案适用于 8.0 以下的版本
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
      }
      context.startActivity(intent);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void applyNotificationSetting(boolean open) {
    // Only the Logger threshold changes: VERBOSE when open, ERROR otherwise. Push state is untouched.
    Logger.setMinLevel(open ? Logger.VERBOSE : Logger.ERROR);//修改日志打印阈值
  }

  public static boolean isPushEnabled() {
    // This and stopPush and startPush call the channel directly, so registerNotification must have
    // installed one first.
    return FPushManager.getInstance().isPushTurnOn();
  }

  public static boolean isVendorPushSupported(Context context) {
    return PushChannelFactory.isAnyVendorSupported(context);
  }

  public static void stopPush() {
    FPushManager.getInstance().turnOffPush();
  }

  public static void startPush() {
    FPushManager.getInstance().turnOnPush();
  }
}
