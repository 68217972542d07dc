/*
 * Receives Honor push messages and new tokens, passing both straight to the base service without
 * extra handling.
 */
package com.smart.fpush.honor;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class FPushHonorReceiver extends HonorMessageService {
    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        super.onMessageReceived(msg);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
