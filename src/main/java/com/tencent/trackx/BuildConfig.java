package com.tencent.trackx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tencent.trackx";
  public static final String BUILD_TYPE = "release";
  public static final String GIT_COMMIT = "6d8d000";
  public static final String VERSION_NAME = "1.2.0";
  public static final Boolean DEBUG_FLAG = false;
  public static final Integer VERSION_CODE = 120;
}
