/*
 * Holds the parameters of a track query: a service id, an entity id and a start/end time pair,
 * plus tuning integers, a mode string and a page cursor. The four required values are fixed when
 * newBuilder is called; everything else starts at the builder's defaults and may be overridden
 * before build() copies it all into final fields.
 */
package com.tencent.trackx.api.model;

public class QueryOptions {

    private final int accuracy;
    private final String mEntityId;
    private final long mEndTime;
    private final int field;
    private final int compression;

    private final String mode;

    private final int denoising;
    private final int optimize;

    private final String mServiceId;
    private final int snaptoroads;
    private final long mStartTime;
    private final int supplement;

    /**
     * Null unless pageNext was set on the builder; getPageNext returns it unchanged.
     */
    private final String page_next;

    private QueryOptions(Builder builder) {
        this.mServiceId = builder.mServiceId;
        this.mEntityId = builder.mEntityId;
        this.mStartTime = builder.mStartTime;
        this.mEndTime = builder.mEndTime;
        this.field = builder.field;
        this.optimize = builder.optimize;
        this.mode = builder.mode;
        this.denoising = builder.denoising;
        this.accuracy = builder.accuracy;
        this.snaptoroads = builder.snaptoroads;
        this.compression = builder.compression;
        this.supplement = builder.supplement;
        this.page_next = builder.page_next;
    }

    /**
     * Takes the four values no query can lack; nothing checks that start precedes end or that the
     * ids are non-null, so a reversed range, e.g. start 2000 and end 1000, is stored as given.
     */
    public static Builder newBuilder(String serviceId, String entityId, long startTime, long endTime) {
        return new Builder(serviceId, entityId, startTime, endTime);
    }

    public int getAccuracy() {
        return accuracy;
    }

    public int getCompression() {
        return compression;
    }

    public int getDenoising() {
        return denoising;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getEntityId() {
        return mEntityId;
    }

    public int getField() {
        return field;
    }

    public String getMode() {
        return mode;
    }

    public int getOptimize() {
        return optimize;
    }

    public String getPageNext() {
        return page_next;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public int getSnapToRoads() {
        return snaptoroads;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getSupplement() {
        return supplement;
    }

    public static class Builder {

        /**
         * Final, so the required values cannot change once the builder exists; a different
         * service, entity or time range needs a new builder.
         */
        private final long mEndTime;
        private final String mEntityId;
        private final String mServiceId;

        private final long mStartTime;
        private String page_next;
        /**
         * Defaults a query starts with: field, optimize, denoising and snaptoroads are 1,
         * accuracy, compression and supplement are -1, mode is "driving" and page_next is null. A
         * query built with no setter calls carries exactly these.
         */
        private int field = 1;
        private int optimize = 1;
        private String mode = "driving";
        private int denoising = 1;
        private int accuracy = -1;
        private int snaptoroads = 1;
        private int compression = -1;
        private int supplement = -1;

        private Builder(String serviceId, String entityId, long startTime, long endTime) {
            this.mServiceId = serviceId;
            this.mEntityId = entityId;
            this.mStartTime = startTime;
            this.mEndTime = endTime;
        }

        public Builder accuracy(int accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        /**
         * Each setter stores its value unchecked and returns this, so calls chain in any order and
         * a repeated setter keeps the last value.
         */
        public QueryOptions build() {
            return new QueryOptions(this);
        }

        public Builder compression(int compression) {
            this.compression = compression;
            return this;
        }

        public Builder denoising(int denoising) {
            this.denoising = denoising;
            return this;
        }

        public Builder field(int field) {
            this.field = field;
            return this;
        }

        public Builder mode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder optimize(int optimize) {
            this.optimize = optimize;
            return this;
        }

        public Builder pageNext(String pageNext) {
            this.page_next = pageNext;
            return this;
        }

        public Builder snapToRoads(int snapToRoads) {
            this.snaptoroads = snapToRoads;
            return this;
        }

        public Builder supplement(int supplement) {
            this.supplement = supplement;
            return this;
        }
    }
}
