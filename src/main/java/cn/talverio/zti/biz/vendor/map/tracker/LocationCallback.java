/*
 * Receives fixes from StandardLocationSource, plus error codes with an optional message, sent only
 * when the code changes.
 */
package cn.talverio.zti.biz.vendor.map.tracker;

import org.jetbrains.annotations.Nullable;

import com.tencent.map.geolocation.TencentLocation;

public interface LocationCallback {
    void onLocationChanged(@org.jetbrains.annotations.NotNull TencentLocation location);

    void onError(int error, @Nullable String message);
}
