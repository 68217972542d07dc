package com.tencent.trackx.api.model;

import java.util.Map;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): a point about to be recorded, to
 * which the app may add its own values.
 */
public interface CacheTracePoint extends TracePoint {

    CacheTracePoint addExtraParam(String key, String value);

    CacheTracePoint addExtraParam(String key, Number value);

    Map<String, Object> getExtraParams();
}
