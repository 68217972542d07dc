/*
 * Holds tracing settings: how often points are taken, how often they are packed, which
 * TracePointSource provider supplies them and how many points may be cached. The Builder starts
 * from the DEFAULT_ constants or from an existing config and range-checks the interval and cache
 * values as they are set.
 */
package com.tencent.trackx.api.trace;

public class TraceConfig {

    public static final TracePointSource.Provider DEFAULT_PROVIDER = TracePointSource.Provider.FUSE;

    public static final int DEFAULT_MAX_CACHE_COUNT = 36000;

    public static final int DEFAULT_PACK_INTERVAL = 5;

    public static final int DEFAULT_TRACE_INTERVAL = 1;

    /**
     * These fields are public and not final, so direct assignments to them skip the builder's
     * limits; the getters return whatever is stored.
     */
    public int mTraceInterval;

    public int mPackInterval;

    public TracePointSource.Provider mProviderType;

    public int mMaxCacheCount;

    public static Builder newBuilder() {
        return new Builder(null);
    }

    private TraceConfig(int traceInterval, int packInterval, TracePointSource.Provider providerType, int maxCacheCount) {
        this.mTraceInterval = traceInterval;
        this.mPackInterval = packInterval;
        this.mProviderType = providerType;
        this.mMaxCacheCount = maxCacheCount;
    }

    public static Builder newBuilder(TraceConfig traceConfig) {
        return new Builder(traceConfig);
    }

    public int getMaxCacheCount() {
        return mMaxCacheCount;
    }

    public int getPackInterval() {
        return mPackInterval;
    }

    public TracePointSource.Provider getProviderType() {
        return mProviderType;
    }

    public int getTraceInterval() {
        return mTraceInterval;
    }

    @Override
    public String toString() {
        return "TraceConfig{" +
                "mTraceInterval=" + mTraceInterval +
                ", mPackInterval=" + mPackInterval +
                ", mProviderType=" + mProviderType +
                ", mMaxCacheCount=" + mMaxCacheCount +
                '}';
    }

    public static class Builder {

        private int mTraceInterval = DEFAULT_TRACE_INTERVAL;
        private int mPackInterval = DEFAULT_PACK_INTERVAL;
        private TracePointSource.Provider mProvider = DEFAULT_PROVIDER;
        private int mMaxCacheCount = DEFAULT_MAX_CACHE_COUNT;

        /**
         * A non-null config seeds all four values, so newBuilder(existing) followed by one setter
         * changes only that field.
         */
        private Builder(TraceConfig traceConfig) {
            if (traceConfig != null) {
                this.mTraceInterval = traceConfig.getTraceInterval();
                this.mPackInterval = traceConfig.getPackInterval();
                this.mProvider = traceConfig.getProviderType();
                this.mMaxCacheCount = traceConfig.getMaxCacheCount();
            }
        }

        public TraceConfig build() {
            return new TraceConfig(mTraceInterval, mPackInterval, mProvider, mMaxCacheCount);
        }

        public Builder maxCacheCount(int maxCacheCount) {
            // Lifts any value below 1000 to 1000 and keeps larger ones, e.g. 500 becomes 1000 and
            // 50000 stays; there is no upper bound.
            mMaxCacheCount = Math.max(maxCacheCount, 1000);
            return this;
        }

        public Builder packInterval(int packInterval) {
            // Values outside 5 to 1800 are ignored and the previous value kept, e.g. 3 leaves the
            // default 5 in place.
            if (packInterval >= DEFAULT_PACK_INTERVAL && packInterval <= 1800) {
                mPackInterval = packInterval;
            }
            return this;
        }

        public Builder traceInterval(int traceInterval) {
            // Accepts 1 to 60 and otherwise keeps the prior value, e.g. 0 or 90 leaves the default
            // 1.
            if (traceInterval >= DEFAULT_TRACE_INTERVAL && traceInterval <= 60) {
                mTraceInterval = traceInterval;
            }
            return this;
        }

        /**
         * Stored without a check, so null replaces the FUSE default.
         */
        public Builder tracePointProvider(TracePointSource.Provider provider) {
            mProvider = provider;
            return this;
        }
    }
}
