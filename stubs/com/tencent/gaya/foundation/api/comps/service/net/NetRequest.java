package com.tencent.gaya.foundation.api.comps.service.net;

/**
 * Stand-in for the Tencent gaya network request (com.tencent.gaya, no registry serves it): what the TrackX stand-in's
 * querier hands back for a query. The app only holds it; the query has been answered from this machine's records.
 */
public interface NetRequest {
}
