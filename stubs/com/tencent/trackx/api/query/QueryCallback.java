package com.tencent.trackx.api.query;

import com.tencent.trackx.api.model.QueryResult;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): the answer to a trace query.
 */
public interface QueryCallback {

    void onQueryResult(QueryResult result);
}
