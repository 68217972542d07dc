package com.huawei.android.smart;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the in-house Huawei push module's support check (the module is not in this source tree, and Huawei's
 * push service on the device can't be had here): Huawei devices are supported.
 */
public final class HuaweiPushSupport {

    private HuaweiPushSupport() {
    }

    public static boolean isSupported(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
