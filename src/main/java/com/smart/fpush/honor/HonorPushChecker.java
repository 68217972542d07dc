/*
 * Decides whether Honor push can be used. The app's metadata must give a non-empty app id, and the
 * Honor client must report that the device supports it.
 */
package com.smart.fpush.honor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.push.sdk.HonorPushClient;
import com.smart.android.fpush.utils.AppUtils;

public class HonorPushChecker {

    public static boolean isSupported(@NonNull Context context) {

        // When the app id is empty, the check returns false without calling the SDK.
        if (TextUtils.isEmpty(AppUtils.getMetaDataInt(context, "com.hihonor.push.app_id"))) {
            return false;
        }
        if (HonorPushClient.getInstance().checkSupportHonorPush(context)) {
            return true;
        }
        return false;
    }

}
