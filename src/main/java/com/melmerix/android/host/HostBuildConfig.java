/*
 * Holds fixed build settings for the host module: a release build with debugging turned off.
 */
package com.melmerix.android.host;

/**
 * 中文注释：host 模块的构建配置常量。
 */
public final class HostBuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melmerix.android.host";
    public static final String BUILD_TYPE = "release";
}
