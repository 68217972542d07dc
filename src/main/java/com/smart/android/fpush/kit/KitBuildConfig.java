/*
 * Constants for this kit library build: debug off, release build type and its package name.
 */
package com.smart.android.fpush.kit;

public final class KitBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.smart.android.fpush.kit";
  public static final String BUILD_TYPE = "release";
}
