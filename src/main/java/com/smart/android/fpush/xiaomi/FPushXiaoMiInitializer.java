/*
 * Xiaomi push provider. initialize() reads the app id and key from manifest meta-data and strips
 * the "mi=" marker. register() then hands both values to MiPushClient. It must follow
 * initialize(), otherwise the fields are still "" and pass the null check. Turn on/off save the
 * open flag through FPushManager before resuming or pausing the SDK. isPushTurnOn() returns that
 * saved flag.
 */
package com.smart.android.fpush.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.store.AbstractPushProvider;
import com.smart.android.fpush.utils.AppUtils;
import com.smart.android.fpush.utils.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class FPushXiaoMiInitializer extends AbstractPushProvider {

    static final String COM_SMART_FPUSH_APP_ID = "fpush.xiaomi.appId";
    static final String COM_SMART_FPUSH_APP_KEY = "fpush.xiaomi.appKey";

    /**
     * replace removes every occurrence, not just a leading one: "mi=2882303" becomes "2882303".
     */
    private static final String PREFIX = "mi=";
    private String mAppId = "";
    private String mAppKey = "";

    private static final Logger LOGGER = Logger.getLogger(FPushXiaoMiInitializer.class.getName());

    /**
     * A null category is passed to setAlias and unsetAlias.
     */
    private static final String CATEGORY = null;

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        mAppId = AppUtils.getMetaData(context, COM_SMART_FPUSH_APP_ID);
        mAppKey = AppUtils.getMetaData(context, COM_SMART_FPUSH_APP_KEY);
        LOGGER.error("appId=", mAppId, " appKey=", mAppKey);
        if (!TextUtils.isEmpty(mAppId)) {
            mAppId = mAppId.replace(PREFIX, "");
        }

        if (!TextUtils.isEmpty(mAppKey)) {
            mAppKey = mAppKey.replace(PREFIX, "");
        }
    }

    @Override
    public void register() {
        // Only null values stop registration; empty strings still reach registerPush.
        if (mAppId == null || mAppKey == null) {
            LOGGER.error("appId,mAppKey == null");
            return;
        }
        MiPushClient.registerPush(getContext(), mAppId, mAppKey);
    }

    @Override
    public void turnOffPush() {
        // The flag is saved before the SDK call, so it reads false even if pausing has no effect.
        FPushManager.getInstance().saveOpenState(mContext, false);
        MiPushClient.pausePush(mContext, null);
    }

    @Override
    public void turnOnPush() {
        FPushManager.getInstance().saveOpenState(mContext, true);
        MiPushClient.resumePush(mContext, null);
    }

    @Override
    public String getPlatform() {
        return "xiaomi";
    }

    @Override
    public void unregister() {
        // Unregisters only when FPushManager holds a non-empty saved token, so a device that never
        // registered makes no SDK call.
        if (!TextUtils.isEmpty(FPushManager.getInstance().getToken(getContext()))) {
            MiPushClient.unregisterPush(getContext());
        }
    }

    @Override
    public boolean isPushTurnOn() {
        return FPushManager.getInstance().isOpen(mContext);
    }

    @Override
    public void bindAlias(String alias) {
        MiPushClient.setAlias(getContext(), alias, CATEGORY);
    }

    @Override
    public void unbindAlias(String alias) {
        MiPushClient.unsetAlias(getContext(), alias, CATEGORY);
    }
}
