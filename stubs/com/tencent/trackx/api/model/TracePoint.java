package com.tencent.trackx.api.model;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): one point of a trace (time in
 * milliseconds).
 */
public interface TracePoint {

    float getAccuracy();

    double getAltitude();

    float getDirection();

    double getLatitude();

    double getLongitude();

    double getPhoneDirection();

    String getProvider();

    float getSpeed();

    long getTime();
}
