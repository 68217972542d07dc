package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation, no registry serves it): told each fix, or the
 * error code and reason when there is none.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
