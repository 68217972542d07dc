/*
 * Represents one immutable location sample: longitude, latitude, altitude, time, speed, two
 * headings, accuracy and provider. Values are gathered through the chained setters of Builder and
 * fixed in the private constructor when build() runs, so a point cannot change after creation.
 */
package com.tencent.trackx.api;

import com.tencent.trackx.api.model.TracePoint;

public class TracePointImpl implements TracePoint {

    private final double longitude;
    private final double latitude;
    private final double altitude;
    private final long time;
    private final float speed;
    private final double phoneDirection;
    private final float direction;
    private final float accuracy;
    private final String provider;

    /**
     * Copies each builder field at construction; since all are primitives or String references,
     * later setter calls on the same builder do not alter points already built.
     */
    private TracePointImpl(Builder builder) {
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.altitude = builder.altitude;
        this.time = builder.time;
        this.speed = builder.speed;
        this.phoneDirection = builder.phoneDirection;
        this.direction = builder.direction;
        this.accuracy = builder.accuracy;
        this.provider = builder.provider;
    }

    /**
     * Each call gives a fresh builder whose numbers start at zero and provider at null, so any
     * field left unset reaches the point with those values.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public float getAccuracy() {
        return accuracy;
    }

    @Override
    public double getAltitude() {
        return altitude;
    }

    @Override
    public float getDirection() {
        return direction;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public double getPhoneDirection() {
        return phoneDirection;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public long getTime() {
        return time;
    }

    /**
     * The label direction prints phoneDirection and the label bearing prints the direction field,
     * so the labels do not match the field names.
     */
    @Override
    public String toString() {
        return "TracePointImpl{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", altitude=" + altitude +
                ", time=" + time +
                ", speed=" + speed +
                ", direction=" + phoneDirection +
                ", bearing=" + direction +
                ", accuracy=" + accuracy +
                ", provider='" + provider + '\'' +
                '}';
    }

    /**
     * No setter checks its argument, so out-of-range coordinates, negative speed or a null
     * provider pass straight into the built point.
     */
    public static class Builder {

        private float accuracy;
        private double altitude;
        private float direction;
        private double latitude;
        private double longitude;
        private double phoneDirection;
        private String provider;
        private float speed;
        private long time;

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder altitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        /**
         * Can be called more than once; each call yields a separate point holding the builder's
         * values at that moment, e.g. building, setting speed to 3.5 and building again gives two
         * points that differ only in speed.
         */
        public TracePointImpl build() {
            return new TracePointImpl(this);
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder phoneDirection(double phoneDirection) {
            this.phoneDirection = phoneDirection;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder time(long time) {
            this.time = time;
            return this;
        }
    }
}
