/*
 * Holds compile-time build constants for a release build with DEBUG off and an empty flavor. As
 * static final primitives and strings, they are inlined into any code that reads them.
 */
package landano;

public final class LandaNoBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.huawei.secure.android.common.base";
    @Deprecated
    public static final String PACKAGE_NAME_LEGACY = "com.huawei.secure.android.common.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 10200303;
    public static final String VERSION_NAME = "1.2.0.307";
}
