package com.smart.android.fpush.oppo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.smart.android.fpush.oppo";
    public static final String BUILD_TYPE = "release";
}
