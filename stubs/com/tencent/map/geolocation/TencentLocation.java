package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation, no registry serves it): one location fix.
 */
public interface TencentLocation {

    /** The error code of a fix. */
    int ERROR_OK = 0;

    /** The error code of a fix that needed the network and had none. */
    int ERROR_NETWORK = 1;

    double getLatitude();

    double getLongitude();

    double getAltitude();

    float getAccuracy();

    String getProvider();

    String getName();

    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getTown();

    String getVillage();

    String getStreet();

    String getStreetNo();

    String getCityCode();

    /** When the fix was taken, in milliseconds. */
    long getTime();

    /** Metres a second. */
    float getSpeed();

    /** The device's heading in degrees. */
    double getDirection();

    /** The heading of travel in degrees. */
    float getBearing();
}
