package com.tencent.trackx.api.trace;

import com.tencent.trackx.api.model.CacheTracePoint;
import com.tencent.trackx.api.model.EntityVerifiedResult;
import com.tencent.trackx.api.model.EvictedInfo;
import com.tencent.trackx.api.model.RefluxResult;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): what a tracer reports, on the
 * main thread.
 */
public interface TraceEventCallback {

    void onTraceDidStart();

    void onTraceDidStop();

    void onEntityVerified(EntityVerifiedResult result);

    void onTracePointPreCache(CacheTracePoint point);

    void onTracePointEvicted(EvictedInfo info);

    void onTracePointRefluxed(RefluxResult result);
}
