package com.alibaba.sdk.android.oss.common;

/** Stand-in (see OSSClient): the SDK's log switch; the stand-in writes no log of its own. */
public final class OSSLog {
    private OSSLog() {
    }

    public static void enableLog() {
    }
}
