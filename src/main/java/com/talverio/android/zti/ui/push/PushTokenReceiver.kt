package com.talverio.android.zti.ui.push

import android.content.Context
import androidx.work.WorkManager
import com.smart.android.fpush.bean.PushToken
import com.smart.android.fpush.kit.FPushReceiver

/**
 * Receives the push token the kit registered and has PushTokenWorker upload it.
 */
class PushTokenReceiver : FPushReceiver() {

    override fun onReceivePushToken(context: Context, pushToken: PushToken) {
        super.onReceivePushToken(context, pushToken)
        WorkManager.getInstance(context).enqueue(PushTokenWorker.buildRequest(pushToken.token, pushToken.platform))
    }
}
