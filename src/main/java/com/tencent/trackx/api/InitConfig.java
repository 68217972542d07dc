/*
 * Carries an app key, secret key, device id and debug flag as an immutable value built through
 * Builder. Getters turn null or empty strings into "", and newBuilder(config) seeds a builder from
 * an existing config so a caller can change one field and build a new instance.
 */
package com.tencent.trackx.api;

import android.text.TextUtils;

public class InitConfig {

    private final String mAppKey;
    private final String mSecretKey;
    private final String mDeviceId;
    private final boolean mDebuggable;

    public static Builder newBuilder() {
        return newBuilder(null);
    }

    private InitConfig(String appKey, String secretKey, String deviceId, boolean debuggable) {
        this.mAppKey = appKey;
        this.mSecretKey = secretKey;
        this.mDeviceId = deviceId;
        this.mDebuggable = debuggable;
    }

    public static Builder newBuilder(InitConfig initConfig) {
        return new Builder(initConfig);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so the three string getters never return null.
     */
    public String getAppKey() {
        return TextUtils.isEmpty(mAppKey) ? "" : mAppKey;
    }

    public String getDeviceId() {
        return TextUtils.isEmpty(mDeviceId) ? "" : mDeviceId;
    }

    public String getSecretKey() {
        return TextUtils.isEmpty(mSecretKey) ? "" : mSecretKey;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public static class Builder {

        private String mAppKey;
        private String mSecretKey;
        private String mDeviceId;
        private boolean mDebuggable = false;

        /**
         * A null config leaves the strings null and the flag false; a non-null one is read through
         * its getters, so its missing keys are seeded as "" rather than null.
         */
        private Builder(InitConfig initConfig) {
            if (initConfig != null) {
                this.mAppKey = initConfig.getAppKey();
                this.mSecretKey = initConfig.getSecretKey();
                this.mDeviceId = initConfig.getDeviceId();
                this.mDebuggable = initConfig.isDebuggable();
            }
        }

        public Builder appKey(String appKey) {
            this.mAppKey = appKey;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(mAppKey, mSecretKey, mDeviceId, mDebuggable);
        }

        public Builder debuggable(boolean debuggable) {
            this.mDebuggable = debuggable;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.mSecretKey = secretKey;
            return this;
        }
    }
}
