/*
 * Adapts the Honor push client to the app's push provider contract. initialize starts the client
 * with the application context. register requests a token asynchronously and broadcasts a
 * non-empty one through FPushManager, tagged "honor". Turning push on or off goes through the
 * Honor notification switch, and the new state is saved only after the SDK reports success. Alias
 * binding and unregister do nothing.
 */
package com.smart.fpush.honor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.store.AbstractPushProvider;
import jallarix.JallaRix;

public class HonorPushProvider extends AbstractPushProvider {
    static final String APP_ID_KEY = "com.hihonor.push.app_id";

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        HonorPushClient.getInstance().init((Application) context.getApplicationContext(), false);
    }

    @Override
    public void bindAlias(String alias) {

    }

    @Override
    public String getPlatform() {
        return JallaRix.PlatformType.Honor.getPlatform();
    }

    @Override
    public boolean isPushTurnOn() {
        // Reads FPushManager's open state for this context, which the switch callbacks below
        // update through saveOpenState.
        return FPushManager.getInstance().isOpen(mContext);
    }


    @Override
    public void register() {

        // The token arrives on a callback. An empty or null token is logged but not broadcast, and
        // failures are only logged.
        HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("horn-get token", "s=" + s);
                if (!TextUtils.isEmpty(s)) {
                    FPushManager.getInstance().broadcastPushToken(mContext, new PushToken("honor",s));
                }
            }

            @Override
            public void onFailure(int i, String s) {
                Log.e("horn-get token", "onFailure=" + i+"=="+s);
            }
        });
    }

    @Override
    public void turnOffPush() {
        // On failure nothing is saved, so the stored open state keeps its previous value.
        HonorPushClient.getInstance().turnOffNotificationCenter(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                FPushManager.getInstance().saveOpenState(mContext,false);
            }

            @Override
            public void onFailure(int errorCode, String errorString) {

            }
        });
    }

    @Override
    public void turnOnPush() {
        // As with turnOffPush, the state is saved as open only after the SDK confirms.
        HonorPushClient.getInstance().turnOnNotificationCenter(new HonorPushCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                FPushManager.getInstance().saveOpenState(mContext,true);
            }

            @Override
            public void onFailure(int errorCode, String errorString) {

            }
        });
    }

    @Override
    public void unbindAlias(String alias) {

    }

    @Override
    public void unregister() {

    }
}
