package com.huawei.android.smart;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.store.AbstractPushProvider;

import java.util.UUID;

import jallarix.JallaRix;

/**
 * Stand-in for the in-house Huawei push channel (the module is not in this source tree, and Huawei's push service on
 * the device can't be had here), so that the push kit runs on a Huawei device: register hands the kit a token made on
 * this machine and kept in the SharedPreferences file "huawei-push-stand-in"; push on/off is kept in the kit's store
 * and read back from it. Aliases are not supported.
 */
public class HuaweiPushChannel extends AbstractPushProvider {

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("huawei-push-stand-in", Context.MODE_PRIVATE);
    }

    @Override
    public String getPlatform() {
        return JallaRix.PLATFORM_HUAWEI;
    }

    @Override
    public void register() {
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).apply();
        }
        FPushManager.getInstance().broadcastPushToken(mContext, new PushToken(getPlatform(), token));
    }

    @Override
    public void unregister() {
        prefs().edit().remove("token").apply();
    }

    @Override
    public boolean isPushTurnOn() {
        return FPushManager.getInstance().isOpen(mContext);
    }

    @Override
    public void turnOnPush() {
        FPushManager.getInstance().saveOpenState(mContext, true);
    }

    @Override
    public void turnOffPush() {
        FPushManager.getInstance().saveOpenState(mContext, false);
    }

    @Override
    public void bindAlias(String alias) {
    }

    @Override
    public void unbindAlias(String alias) {
    }
}
