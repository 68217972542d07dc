/*
 * Constants naming this library's package and build type, with its debug switch turned off.
 */
package com.smart.android.eventbus;

public final class EventBusConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.smart.android.eventbus";
    public static final String BUILD_TYPE = "release";
}
