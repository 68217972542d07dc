package cn.talverio.zti.biz.vendor.map.tracker;

import a4.e_2;

import com.tencent.map.geolocation.TencentLocation;

public interface LocationCallback {
    void onLocationChanged(@a4.d TencentLocation location);

    /**
     * StandardLocationSource calls this only when the error code differs from the previous
     * update's.
     */
    void onError(int error, @e_2 String message);
}
