package com.tencent.trackx.api.trace;

import android.app.Notification;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it): records the points of its point
 * source for one terminal's entity between beginTrace and endTrace.
 */
public interface Tracer {

    void setTracePointSource(TracePointSource source);

    void setConfig(TraceConfig config);

    void addTraceEventCallback(TraceEventCallback callback);

    void removeTraceEventCallback(TraceEventCallback callback);

    void beginTrace();

    /** @param stopSource also stop the point source */
    void endTrace(boolean stopSource);

    /** Shows the notification of the running trace. */
    void startService(Notification notification);

    void stopService();
}
