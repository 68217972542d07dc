/*
 * Release build constants for the push module, with debugging turned off.
 */
package app.push;

public final class PushBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.smart.android.fpushgetui";
  public static final String BUILD_TYPE = "release";
}
