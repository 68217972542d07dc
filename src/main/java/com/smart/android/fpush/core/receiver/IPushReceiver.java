package com.smart.android.fpush.core.receiver;

import android.content.Context;

import com.smart.android.fpush.bean.PushToken;

/**
 * Told of the push token the channel registered.
 */
public interface IPushReceiver {

    void onReceivePushToken(Context context, PushToken pushToken);
}
