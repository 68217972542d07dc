/*
 * Service that receives callbacks from the Getui SDK. Its only effect on the app is in
 * onReceiveClientId, which wraps the client id in a PushToken tagged "getui" and broadcasts it
 * through FPushManager, the same path the vivo and Xiaomi providers use. Pass-through data is only
 * logged at verbose level. The online-state, command, notification, and service-pid callbacks have
 * empty bodies, so those events are dropped.
 */
package com.smart.android.fpushgetui;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.utils.Logger;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class GeTuiPushService extends GTIntentService {
    /**
     * The logger is an instance field, so each service instance gets its own logger lookup.
     */
    private Logger LOGGER = Logger.getLogger(GeTuiPushService.class.getName());

    /**
     * 设备连接Getui
     *
     * @param context  应用上下文环境
     * @param clientId Getui Client ID
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LOGGER.verbose("getui push clientid", "=", clientId);
        // Every client id delivered is broadcast, including repeats of an unchanged id.
        FPushManager.getInstance().broadcastPushToken(context, new PushToken("getui", clientId));
    }

    /**
     * 透传消息：接收Getui发送过来的消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload is logged only; nothing is dispatched to the app.
        LOGGER.verbose("getui 透传消息", "=", msg.toString());


    }

    /**
     * 接收Getui在线状态
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 命令执行结果回调
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    /**
     * 通知消息：通知消息到达客户端回调
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    /**
     * 通知消息：用户点击了通知
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    /**
     * 个推服务进程pid回调
     *
     * @param pid 服务进程pid
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }


}
