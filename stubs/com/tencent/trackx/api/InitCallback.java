package com.tencent.trackx.api;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): the answer to {@link TrackerX#init}.
 */
public interface InitCallback {

    void onInitResult(InitResult result);
}
