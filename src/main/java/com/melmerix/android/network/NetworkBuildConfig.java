/*
 * Holds fixed build settings for the network module: a release build type with debugging turned
 * off.
 */
package com.melmerix.android.network;

/**
 * 中文注释：network 模块的构建配置常量。
 */
public final class NetworkBuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.melmerix.android.network";
    public static final String BUILD_TYPE = "release";
}
