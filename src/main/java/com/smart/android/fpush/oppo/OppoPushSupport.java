/*
 * Reports whether this channel can be used. Both the app key and the secret meta-data must be
 * non-empty, and HeytapPushManager.isSupportPush must accept the device; the SDK is only asked
 * when both meta-data values are present.
 */
package com.smart.android.fpush.oppo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.msp.push.HeytapPushManager;
import com.smart.android.fpush.utils.AppUtils;

public class OppoPushSupport {

    public static boolean isAvailable(@NonNull Context context) {
        String appKey = AppUtils.getMetaData(context, OppoPushProvider.APP_KEY_META);
        String appSecret = AppUtils.getMetaData(context, OppoPushProvider.APP_SECRET_META);
        return !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(appSecret)
                && HeytapPushManager.isSupportPush(context);
    }
}
