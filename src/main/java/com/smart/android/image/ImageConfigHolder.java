/*
 * Holds one process-wide ImageConfig in a static field; setConfig must run before getConfig, which
 * throws IllegalStateException while it is unset.
 */
package com.smart.android.image;

@Deprecated
public class ImageConfigHolder {

    private static ImageConfig config;
    /**
     * 10 * 1024 * 1024 = 10485760, returned by getMaxSize unless a subclass overrides it.
     */
    private static final int DEFAULT_MAX_SIZE = 10 * 1024 * 1024;

    static ImageConfig getConfig() {
        ImageConfig config = ImageConfigHolder.config;
        if (config == null) {
            throw new IllegalStateException("init first");
        }
        return config;
    }

    public static void setConfig(ImageConfig config) {
        ImageConfigHolder.config = config;
    }

    public static abstract class ImageConfig {
        public int getMaxSize() {
            return DEFAULT_MAX_SIZE;
        }

        public abstract String getCacheName();
    }
}
