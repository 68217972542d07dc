/*
 * Connects the shared push layer to the Heytap push SDK. initialize must run first: it stores the
 * Context through the base class and starts the SDK, and register, its callbacks and the on/off
 * methods all read that Context. register takes the app key and secret from manifest meta-data and
 * hands them to the SDK. The SDK's asynchronous onRegister callback turns a successful register id
 * into a PushToken broadcast through FPushManager. turnOnPush and turnOffPush resume or pause the
 * SDK and persist the choice, which isPushTurnOn reads back without asking the SDK.
 */
package com.smart.android.fpush.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.store.AbstractPushProvider;
import com.smart.android.fpush.utils.AppUtils;
import com.smart.android.fpush.utils.Logger;

import jallarix.JallaRix;

public class OppoPushProvider extends AbstractPushProvider {

    /**
     * OPPO推送AppKey的meta-data键
     */
    static final String APP_KEY_META = "fpush.oppo.appKey";

    /**
     * OPPO推送AppSecret的meta-data键
     */
    static final String APP_SECRET_META = "fpush.oppo.appSecret";

    private static final Logger LOG = Logger.getLogger(OppoPushProvider.class.getName());

    private String appKey;
    private String appSecret;

    @Override
    public void initialize(Context context) {
        // Stores the Context that register and the callbacks later read; without it they would see
        // null.
        super.initialize(context);

        HeytapPushManager.init(context,
                true);
    }

    /**
     * Alias binding is a no-op for this channel, as is unbindAlias.
     */
    @Override
    public void bindAlias(String alias) {
    }

    @Override
    public String getPlatform() {
        return JallaRix.PlatformType.Oppo.getPlatform();
    }

    @Override
    public boolean isPushTurnOn() {
        // Answers from the state kept by FPushManager, which turnOnPush and turnOffPush write; the
        // SDK itself is not queried.
        return FPushManager.getInstance().isOpen(mContext);
    }

    @Override
    public void register() {
        // Both values are read again on every call, and a key absent from the manifest gives null.
        appKey = AppUtils.getMetaData(getContext(), APP_KEY_META);
        appSecret = AppUtils.getMetaData(getContext(), APP_SECRET_META);
        // Uses error level, the only level the Logger prints at its default minimum; the secret
        // appears only as *** or null, never in clear.
        LOG.error("oppo app key=", appKey, "oppo app secret=", appSecret == null ? null : "***");
        // Only null is rejected here, so an empty string from the manifest still reaches the SDK;
        // OppoPushSupport.isAvailable also rejects empty values.
        if (appKey == null || appSecret == null) {
            LOG.error("appId,mAppKey == null");
            return;
        }

        HeytapPushManager.register(getContext(),
                appKey, appSecret,
                new ICallBackResultService() {


                    @Override
                    public void onError(int errorCode, String message, String packageName, String miniPackageName) {
                        LOG.error("onError==>" + "onRegister() :errorCode:" + errorCode
                                + " message:" + message + " packageName:" + packageName + " miniPackageName:" + miniPackageName);
                    }

                    @Override
                    public void onSetPushTime(int code, String result) {

                    }

                    @Override
                    public void onRegister(int code, String registerId, String packageName, String miniPackageName) {

                        LOG.error("onRegister==>registerID=="+registerId);

                        // A non-zero code means registration failed, so no token is broadcast and
                        // only the log line above records it.
                        if (code != 0) {
                            return;
                        }
                        // On success the register id is wrapped with the fixed platform label
                        // "oppo" and broadcast using the Context saved in initialize.
                        FPushManager.getInstance().broadcastPushToken(mContext, new PushToken("oppo", registerId));

                    }

                    @Override
                    public void onGetNotificationStatus(int code, int status) {
                        // 通知状态回调
                        if (code == 0 && status == 0) {
                            LOG.error("通知状态正常code=" + code + ",status=" + status);
                        } else {
                            LOG.error("通知状态错误code=" + code + ",status=" + status);
                        }
                    }

                    @Override
                    public void onGetPushStatus(int code, int status) {
                        // Push状态回调
                        if (code == 0 && status == 0) {
                            LOG.error("Push状态正常code=" + code + ",status=" + status);
                        } else {
                            LOG.error("Push状态错误code=" + code + ",status=" + status);
                        }

                    }

                    @Override
                    public void onUnRegister(int code, String packageName, String miniPackageName) {

                    }
                }
        );
    }

    @Override
    public void turnOffPush() {
        // Pauses the SDK first, then records false so that isPushTurnOn reports off.
        HeytapPushManager.pausePush();
        FPushManager.getInstance().saveOpenState(mContext, false);
    }

    @Override
    public void turnOnPush() {
        HeytapPushManager.resumePush();
        FPushManager.getInstance().saveOpenState(mContext, true);
    }

    @Override
    public void unbindAlias(String alias) {
    }

    @Override
    public void unregister() {
        // Only the SDK is unregistered; the stored open state is left as it was.
        HeytapPushManager.unRegister();
    }
}
