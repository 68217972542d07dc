/*
 * Adapts the vivo push SDK to the app's common provider contract. initialize() sets up PushClient
 * and immediately requests push on. A success result then fetches the registration id and
 * broadcasts it as a "vivo" PushToken. Turn-on and turn-off results are recorded through
 * FPushManager, and isPushTurnOn() reads that saved flag back. Alias binding is forwarded to the
 * SDK with listeners that ignore the result.
 */
package com.smart.android.fpush.vivo;

import android.content.Context;

import com.smart.android.fpush.FPushManager;
import com.smart.android.fpush.bean.PushToken;
import com.smart.android.fpush.store.AbstractPushProvider;
import com.smart.android.fpush.utils.Logger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

public class VivoJallaRix extends AbstractPushProvider {

    /**
     * Manifest meta-data keys that VivoPushSupport reads to decide whether this provider can be
     * used.
     */
    static final String APP_ID_KEY = "app_id";
    static final String API_KEY_KEY = "api_key";

    private final static Logger LOGGER = Logger.getLogger(VivoJallaRix.class.getName());

    @Override
    public void bindAlias(String alias) {
        // The result state is ignored, so a failed alias bind goes unnoticed.
        PushClient.getInstance(getContext()).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {

            }
        });
    }

    @Override
    public void initialize(Context context) {
        // The base initialize runs first, before turnOnPush() below calls PushClient through
        // getContext().
        super.initialize(context);
        try {
            // Privacy consent is declared as agreed when the config is built; no user prompt is
            // involved here.
            PushConfig pushConfig = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(context).initialize(pushConfig);
            // Push is requested on during initialization itself; if the SDK throws
            // VivoPushException, the stack trace is printed and turn-on is skipped.
            turnOnPush();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
    }

    private void handleTurnOffResult(int state) {
        LOGGER.error("turn off push=", state);
        // Only state 0 counts as success; any other code leaves the saved open state as it was.
        if (state == 0) {
            FPushManager.getInstance().saveOpenState(mContext, false);
        }
    }

    private void handleTurnOnResult(int state) {
        LOGGER.error("turn on push=", state);
        if (state == 0) {
            // The registration id is queried only after a successful turn-on, and the open state
            // is then saved as true.
            fetchRegId(getContext());
            FPushManager.getInstance().saveOpenState(mContext, true);
        }
    }

    private void fetchRegId(Context context) {
        PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
            @Override
            public void onSuccess(String token) {
                LOGGER.error("getRegId Success=", token);
                // This is the point where the vivo token reaches the app, tagged with platform
                // "vivo".
                FPushManager.getInstance().broadcastPushToken(context, new PushToken("vivo", token));
            }

            @Override
            public void onFail(Integer resultCode) {
                LOGGER.error("getRegId Success=", resultCode + "");
            }
        });
    }

    /**
     * Left empty; for vivo, registration happens through initialize() and turnOnPush().
     */
    @Override
    public void register() {

    }

    @Override
    public void turnOffPush() {
        PushClient.getInstance(getContext()).turnOffPush(this::handleTurnOffResult);
    }

    @Override
    public void turnOnPush() {
        PushClient.getInstance(getContext()).turnOnPush(this::handleTurnOnResult);
    }

    @Override
    public String getPlatform() {
        return "vivo";
    }

    @Override
    public void unregister() {
        //无解注方法
    }

    @Override
    public boolean isPushTurnOn() {
        // Reports the flag last saved by the turn-on/off handlers, not a live SDK query.
        return FPushManager.getInstance().isOpen(mContext);
    }

    @Override
    public void unbindAlias(String alias) {
        PushClient.getInstance(getContext()).unBindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {

            }
        });
    }

}
