package com.tencent.trackx.api;

import com.tencent.trackx.api.query.Querier;
import com.tencent.trackx.api.trace.TerminalOptions;
import com.tencent.trackx.api.trace.Tracer;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): one tracking client, made by
 * {@link TrackerXCreator}.
 */
public interface TrackerX {

    void init(InitConfig config, InitCallback callback);

    Tracer tracer(TerminalOptions options);

    Querier querier();
}
