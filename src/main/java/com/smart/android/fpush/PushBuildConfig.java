/*
 * Constants for this library build: debug off, release build type and its package name.
 */
package com.smart.android.fpush;

public final class PushBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.smart.android.fpush";
  public static final String BUILD_TYPE = "release";
}
