package com.tencent.trackx.publisher;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final Boolean ENV_TEST = Boolean.parseBoolean("false");
	
	public static final String LIBRARY_PACKAGE_NAME = "com.tencent.trackx.publisher";
	public static final String BUILD_TYPE = "release";
	public static final String GIT_COMMIT = "6d8d000";
	public static final Integer VERSION_CODE = Integer.parseInt("120");
	public static final String VERSION_NAME = "1.2.0";
}
