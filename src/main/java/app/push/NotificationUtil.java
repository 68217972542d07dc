package app.push;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * 通知辅助类。
 */
public final class NotificationUtil {

    /**
     * 是否允许显示通知。
     *
     * @param context 上下文
     * @return 是否启用
     */
    public static boolean isNotificationsEnabled(Context context) {
        // The answer comes from the PushManager singleton each call; nothing is cached here.
        return PushManager.getInstance().areNotificationsEnabled(context);
    }

    /**
     * 打开通知。
     *
     * @param context 上下文
     */
    public static void openNotificationSettings(Context context) {
        // Returns nothing, so re-check isNotificationsEnabled afterwards.
        PushManager.getInstance().openNotification(context);
    }
}
