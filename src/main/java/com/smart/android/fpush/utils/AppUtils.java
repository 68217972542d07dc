/*
 * Static helpers that query Android for facts about the current app: a device identifier, whether
 * the running process is the main one, and manifest meta-data read as text or as a number turned
 * into text. Each call asks the system again and nothing is cached. In the meta-data readers, a
 * failed package lookup comes back as null rather than as an exception.
 */
package com.smart.android.fpush.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

// App相关
public final class AppUtils {
    private AppUtils() {
        // Throwing here stops instances from being created, even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取设备唯一ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // Without READ_PHONE_STATE this returns the Settings ANDROID_ID. With it, it returns the
        // telephony device id, null when there is no TelephonyManager, or the ANDROID_ID when the
        // device id may not be read.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) return null;
            final String tmDevice;
            try {
                tmDevice = tm.getDeviceId();
            } catch (SecurityException e) {
                return Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            return tmDevice;
        }
    }

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Without an ActivityManager the caller is treated as the main process.
        if (am == null) return true;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process is the one whose name equals the package name, so a process with a
            // suffixed name such as com.example:push fails this match and the method returns
            // false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前App的MetaData的key值
     */
    public static String getMetaData(@NonNull Context context, @NonNull String key) {
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // 未配置任何meta-data时metaData为null
            if (appInfo.metaData == null) return null;
            // A key that is missing, or whose value is not a String (a numeric meta-data value,
            // for example), yields null.
            return appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }


    /**
     * 获取当前App的MetaData的key值(int类型)
     */
    public static String getMetaDataInt(@NonNull Context context, @NonNull String key) {
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // 未配置任何meta-data时metaData为null
            if (appInfo.metaData == null) return "";
            // A missing key defaults to 0.
            int value = appInfo.metaData.getInt(key,0);

            // 0 and absence both become "", and any other value becomes its decimal text, so 12345
            // gives "12345".
            return value ==0 ?"":(value+"");
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Reached only when the package lookup fails, which lets callers tell that case (null)
        // apart from an unset value ("").
        return null;
    }
}
