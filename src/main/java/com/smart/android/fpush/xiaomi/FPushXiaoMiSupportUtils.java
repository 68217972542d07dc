/*
 * Decides whether Xiaomi push applies. It requires a non-empty app id and app key in the manifest,
 * and the ROM name reported by DeviceUtils must be "miui".
 */
package com.smart.android.fpush.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.android.fpush.utils.AppUtils;
import com.smart.android.fpush.utils.DeviceUtils;

public class FPushXiaoMiSupportUtils {

    public static boolean isSupport(@NonNull Context context) {
        String appId = AppUtils.getMetaData(context, FPushXiaoMiInitializer.COM_SMART_FPUSH_APP_ID);
        String appKey = AppUtils.getMetaData(context, FPushXiaoMiInitializer.COM_SMART_FPUSH_APP_KEY);
        // The ROM comparison is case-sensitive against the exact string "miui".
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && "miui".equals(DeviceUtils.getInstance().getRomName());
    }

}
