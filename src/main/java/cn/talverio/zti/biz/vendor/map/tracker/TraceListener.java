/*
 * Callback for trace lifecycle events: start, stop, an error with an optional status, each
 * location fix and status text.
 */
package cn.talverio.zti.biz.vendor.map.tracker;

import org.jetbrains.annotations.Nullable;

import com.tencent.map.geolocation.TencentLocation;

public interface TraceListener {
    void onTraceDidStart();
    void onTraceDidStop();
    void onError2(int error, @Nullable String status);
    void onLocation(@org.jetbrains.annotations.NotNull TencentLocation location);
    void onStatus(@Nullable String status);
}
