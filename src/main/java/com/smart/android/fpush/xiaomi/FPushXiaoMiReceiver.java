/*
 * Receives Xiaomi push callbacks. Of these, only the registration result does more than the
 * default behaviour. When the command is "register" and the result code is 0, the first command
 * argument is taken as the regId and broadcast as a "xiaomi" PushToken through FPushManager.
 * Command results, notification arrival and clicks, pass-through messages and permission requests
 * are passed unchanged to the superclass.
 */
package com.smart.android.fpush.xiaomi;

import android.content.Context;

import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.utils.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class FPushXiaoMiReceiver extends PushMessageReceiver {

    private static Logger LOGGER = Logger.getLogger(FPushXiaoMiReceiver.class.getName());

    /**
     * 接收注册结果，注册成功后广播regId
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        // The whole message is logged before filtering, so failed registrations also appear in the
        // log.
        LOGGER.error("onReceiveRegisterResult", message.toString());
        String command = message.getCommand();
        if ("register".equals(command)) {
            // Result code 0 is the success case; any other code is logged but not broadcast.
            if (message.getResultCode() == 0L) {
                // Assumes the argument list has at least one entry; an empty list would throw
                // IndexOutOfBoundsException.
                String regId = message.getCommandArguments().get(0);
                FPushManager.getInstance().broadcastPushToken(context, new PushToken("xiaomi", regId));
            }
        }

    }


    /**
     * This and the following overrides only delegate to super, keeping the SDK's default handling.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }

    /**
     * 接受服务器发来的通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    /**
     * 当用户点击时， 该函数被触发。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
    }

    /**
     * 接收服务器发来的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);

    }

}
