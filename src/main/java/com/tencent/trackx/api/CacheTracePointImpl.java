/*
 * Holds a mutable snapshot of one location point plus a string-keyed map of extra values.
 * Instances come only from create(), are filled by copyFrom from any TracePoint, and then gain
 * extras through the chained addExtraParam overloads, each of which returns this.
 */
package com.tencent.trackx.api;

import com.tencent.trackx.api.model.CacheTracePoint;
import com.tencent.trackx.api.model.TracePoint;

import java.util.HashMap;
import java.util.Map;

public class CacheTracePointImpl implements CacheTracePoint {

    private float accuracy;
    private double altitude;
    private float direction;
    private double latitude;
    private double longitude;
    private double phoneDirection;
    private String provider;
    private float speed;
    private long time;

    /**
     * Created once per instance and never replaced, so every extra added stays here; a repeated
     * key replaces its earlier value, whether string or number.
     */
    private final Map<String, Object> extraParams = new HashMap<>();

    private CacheTracePointImpl() {
    }

    @Override
    public CacheTracePoint addExtraParam(String key, String value) {
        extraParams.put(key, value);

        return this;
    }

    /**
     * Overwrites all nine location fields from the given point and leaves extraParams untouched,
     * so extras added before a copy survive it; a null point throws NullPointerException at the
     * first getter.
     */
    public CacheTracePoint copyFrom(TracePoint tracePoint) {
        this.longitude = tracePoint.getLongitude();
        this.latitude = tracePoint.getLatitude();
        this.altitude = tracePoint.getAltitude();
        this.time = tracePoint.getTime();
        this.speed = tracePoint.getSpeed();
        this.phoneDirection = tracePoint.getPhoneDirection();
        this.direction = tracePoint.getDirection();
        this.accuracy = tracePoint.getAccuracy();
        this.provider = tracePoint.getProvider();

        return this;
    }

    @Override
    public CacheTracePoint addExtraParam(String key, Number value) {
        extraParams.put(key, value);

        return this;
    }

    public static CacheTracePointImpl create() {
        return new CacheTracePointImpl();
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

    /**
     * Returns the live map rather than a copy, so changes the caller makes show up in this point
     * and in toString.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        return extraParams;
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
     * as in TracePointImpl.toString.
     */
    @Override
    public String toString() {
        return "CacheTracePointImpl{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", altitude=" + altitude +
                ", time=" + time +
                ", speed=" + speed +
                ", direction=" + phoneDirection +
                ", bearing=" + direction +
                ", accuracy=" + accuracy +
                ", provider='" + provider + '\'' +
                ", extraParams=" + extraParams +
                '}';
    }
}
