package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for OPPO's CompatibleDataMessageCallbackService (see com.heytap.msp.push.HeytapPushManager): the app's data-message
 * service; the stand-in sends it no messages.
 */
public class CompatibleDataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
