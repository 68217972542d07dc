package com.tencent.trackx.api.query;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.trackx.api.model.QueryOptions;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): asks for the points recorded for
 * a terminal's entity in a time span (seconds).
 */
public interface Querier {

    NetRequest queryTrace(QueryOptions options, QueryCallback callback);
}
