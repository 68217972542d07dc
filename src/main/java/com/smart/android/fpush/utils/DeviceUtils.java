package com.smart.android.fpush.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

/**
 * The device's ROM, read from the system properties.
 */
public final class DeviceUtils {
    private static final DeviceUtils INSTANCE = new DeviceUtils();

    private DeviceUtils() {
    }

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /**
     * "miui" on Xiaomi's ROM, else "".
     */
    public String getRomName() {
        return TextUtils.isEmpty(SystemProperties.get("ro.miui.ui.version.name")) ? "" : "miui";
    }
}
