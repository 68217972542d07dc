package com.tencent.trackx.core;

/**
 * SDK编译信息。
 */
public final class BuildInfo {

    /**
     * git提交简码
     */
    public static final String GIT_COMMIT = "6d8d000";

    /**
     * 是否为Debug模式构建
     */
    public static final boolean IS_DEBUG = false;

    /**
     * 构建模式(debug/release)
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 是否为Debug模式构建
     */
    public static final Boolean DEBUG_BOXED = IS_DEBUG;

    /**
     * SDK版本号
     */
    public static final String VERSION_NAME = "1.2.0";

    /**
     * 内部构建号
     */
    public static final Integer VERSION_CODE = 120;

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.tencent.trackx.core";
}
