package com.galtaza.choosefile;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.galtaza.choosefile";
    public static final String BUILD_TYPE = "release";
}
