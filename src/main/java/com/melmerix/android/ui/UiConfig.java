/*
 * Compile-time build constants for the ui package: package name, debug off, release build.
 */
package com.melmerix.android.ui;

public final class UiConfig {
  public static final String PACKAGE_NAME = "com.melmerix.android.ui";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";
}
