/*
 * Compile-time build constants for the startup package: package name, debug off, release build.
 */
package com.melmerix.android.startup;

public final class StartupConfig {
  public static final String PACKAGE_NAME = "com.melmerix.android.startup";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";
}
