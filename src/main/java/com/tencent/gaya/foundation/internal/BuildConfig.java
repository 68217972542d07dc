package com.tencent.gaya.foundation.internal;

public final class BuildConfig {

	static public final boolean IS_DEBUG = false;

	static public final String BEACON_PACKAGE = "com.tencent.thirdparty.beacon";

	static public final String BUILD_TYPE = "release";
}
