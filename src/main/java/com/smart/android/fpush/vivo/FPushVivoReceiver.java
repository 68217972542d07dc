/*
 * Receives vivo push SDK callbacks and writes the clicked notification or the registration id to
 * the error log without forwarding either, so the rest of the app is never notified from here.
 */
package com.smart.android.fpush.vivo;

import android.content.Context;

import com.smart.android.fpush.utils.Logger;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * Only logs click and registration id events; the vivo token is broadcast from
 * VivoJallaRix.fetchRegId.
 */
public class FPushVivoReceiver extends OpenClientPushMessageReceiver {
    private final static Logger LOGGER = Logger.getLogger(FPushVivoReceiver.class.getName());

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // msg.toString() is called directly, so a null message would throw NullPointerException
        // here.
        LOGGER.error("onNotificationMessageClicked=", msg.toString());
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        LOGGER.error("onReceiveRegId=", regId);
    }
}
