package com.melmerix.android.globalpool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melmerix.android.globalpool";
  public static final String BUILD_TYPE = "release";
}
