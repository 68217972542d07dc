package com.tencent.trackx.api.trace;

import com.tencent.trackx.api.model.TracePoint;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): where a tracer's points come
 * from. The app gives its own (a location source); the tracer listens to it.
 */
public interface TracePointSource {

    enum Provider { FUSE, GPS, NETWORK }

    interface TracePointListener {
        void onTrackPointOffered(TracePoint point);
    }

    void registerListener(TracePointListener listener);

    void unregisterListener(TracePointListener listener);

    /** Seconds between points. */
    void setInterval(int seconds);

    void setProvider(Provider provider);

    int start();

    void stop();
}
