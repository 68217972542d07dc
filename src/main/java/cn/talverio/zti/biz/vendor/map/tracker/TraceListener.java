package cn.talverio.zti.biz.vendor.map.tracker;

import a4.e_2;

import com.tencent.map.geolocation.TencentLocation;

/**
 * Trace lifecycle callbacks: start, stop, error, each location and status text.
 */
public interface TraceListener {
    void onTraceDidStart();
    void onTraceDidStop();
    void onError2(int error, @e_2 String status);
    void onLocation(@a4.d TencentLocation location);
    void onStatus(@e_2 String status);
}
