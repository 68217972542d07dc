/*
 * Checks that the vivo provider can run: both manifest values must be non-empty and the vivo SDK
 * must report support. The app id is read with getMetaDataInt, the api key as a string.
 */
package com.smart.android.fpush.vivo;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.android.fpush.utils.AppUtils;
import com.vivo.push.PushClient;

public class VivoPushSupport {

    public static boolean isSupported(@NonNull Context context) {
        String appId = AppUtils.getMetaDataInt(context, VivoJallaRix.APP_ID_KEY);
        String apiKey = AppUtils.getMetaData(context, VivoJallaRix.API_KEY_KEY);
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey) && PushClient.getInstance(context).isSupport();
    }
}
