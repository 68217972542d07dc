package com.tencent.trackx.api;

import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.trackx.api.model.CacheTracePoint;
import com.tencent.trackx.api.model.EvictedInfo;
import com.tencent.trackx.api.model.NetworkStatus;
import com.tencent.trackx.api.model.QueryOptions;
import com.tencent.trackx.api.model.QueryResult;
import com.tencent.trackx.api.model.TracePoint;
import com.tencent.trackx.api.query.Querier;
import com.tencent.trackx.api.query.QueryCallback;
import com.tencent.trackx.api.trace.TerminalOptions;
import com.tencent.trackx.api.trace.TraceConfig;
import com.tencent.trackx.api.trace.TraceEventCallback;
import com.tencent.trackx.api.trace.TracePointSource;
import com.tencent.trackx.api.trace.Tracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent TrackX SDK (com.tencent.trackx, no registry serves it, and its trace service can't be
 * reached from here). The trace service is this process: a tracer records the points its point source offers between
 * beginTrace and endTrace, for its terminal (service id) and entity, keeping at most the config's maxCacheCount; a
 * querier answers the points recorded in a time span and the distance along them in metres (its smoothing options
 * are not applied). Init needs the user's privacy consent and both keys. Events reach the callbacks on the main
 * thread.
 */
public class TrackerXCreator {

    private static final int NOTIFICATION_ID = 0x7ac4;
    private static boolean userAgreedPrivacy;
    private static TrackerXCreator instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Recorded points by service id and entity id, oldest first. */
    private final Map<String, List<TracePoint>> records = new HashMap<>();

    private TrackerXCreator(Context context) {
        this.context = context;
    }

    public static synchronized TrackerXCreator instance(Context context) {
        if (instance == null) {
            instance = new TrackerXCreator(context.getApplicationContext());
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreedPrivacy = agree;
    }

    public static boolean isUserAgreedPrivacy() {
        return userAgreedPrivacy;
    }

    public TrackerX newTrackX() {
        return new TrackerX() {
            @Override
            public void init(InitConfig config, InitCallback callback) {
                NetworkStatus status = !userAgreedPrivacy ? NetworkStatus.PRIVACY_NOT_AGREED
                        : TextUtils.isEmpty(config.getAppKey()) || TextUtils.isEmpty(config.getSecretKey())
                        ? NetworkStatus.KEY_MISSING : NetworkStatus.OK;
                InitResult result = new InitResult(status.getCode(), status.getMessage(), config.getDeviceId());
                main.post(() -> callback.onInitResult(result));
            }

            @Override
            public Tracer tracer(TerminalOptions options) {
                return new LocalTracer(options.getServiceId() + "_" + options.getEntityId());
            }

            @Override
            public Querier querier() {
                return TrackerXCreator.this::query;
            }
        };
    }

    private NetRequest query(QueryOptions options, QueryCallback callback) {
        List<TracePoint> points = new ArrayList<>();
        synchronized (records) {
            List<TracePoint> recorded = records.get(options.getServiceId() + "_" + options.getEntityId());
            if (recorded != null) {
                for (TracePoint point : recorded) {
                    long second = point.getTime() / 1000;
                    if (second >= options.getStartTime() && second <= options.getEndTime()) {
                        points.add(point);
                    }
                }
            }
        }
        double distance = 0;
        float[] between = new float[1];
        for (int i = 1; i < points.size(); i++) {
            TracePoint a = points.get(i - 1), b = points.get(i);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), between);
            distance += between[0];
        }
        QueryResult result = new QueryResult(NetworkStatus.OK.getCode(), NetworkStatus.OK.getMessage(),
                new QueryResult.QueryInfo(new QueryResult.Result(distance, points)));
        main.post(() -> callback.onQueryResult(result));
        return new NetRequest() {
        };
    }

    private final class LocalTracer implements Tracer, TracePointSource.TracePointListener {

        private final String key;
        private final List<TraceEventCallback> callbacks = new CopyOnWriteArrayList<>();
        private TracePointSource source;
        private TraceConfig config = TraceConfig.newBuilder().build();
        private boolean tracing;

        LocalTracer(String key) {
            this.key = key;
        }

        @Override
        public void setTracePointSource(TracePointSource source) {
            if (this.source != null) {
                this.source.unregisterListener(this);
            }
            this.source = source;
            source.registerListener(this);
        }

        @Override
        public void setConfig(TraceConfig config) {
            this.config = config;
        }

        @Override
        public void addTraceEventCallback(TraceEventCallback callback) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeTraceEventCallback(TraceEventCallback callback) {
            callbacks.remove(callback);
        }

        @Override
        public void beginTrace() {
            if (tracing) {
                return;
            }
            tracing = true;
            if (source != null) {
                source.setInterval(config.getTraceInterval());
                source.setProvider(config.getProviderType());
                source.start();
            }
            main.post(() -> {
                for (TraceEventCallback callback : callbacks) {
                    callback.onTraceDidStart();
                }
            });
        }

        @Override
        public void endTrace(boolean stopSource) {
            if (!tracing) {
                return;
            }
            tracing = false;
            if (stopSource && source != null) {
                source.stop();
            }
            main.post(() -> {
                for (TraceEventCallback callback : callbacks) {
                    callback.onTraceDidStop();
                }
            });
        }

        @Override
        public void startService(Notification notification) {
            context.getSystemService(NotificationManager.class).notify(NOTIFICATION_ID, notification);
        }

        @Override
        public void stopService() {
            context.getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
        }

        @Override
        public void onTrackPointOffered(TracePoint point) {
            if (!tracing) {
                return;
            }
            CacheTracePoint cached = CacheTracePointImpl.create().copyFrom(point);
            for (TraceEventCallback callback : callbacks) {
                callback.onTracePointPreCache(cached);
            }
            List<TracePoint> evicted = null;
            synchronized (records) {
                List<TracePoint> recorded = records.get(key);
                if (recorded == null) {
                    recorded = new ArrayList<>();
                    records.put(key, recorded);
                }
                recorded.add(cached);
                int over = recorded.size() - config.getMaxCacheCount();
                if (over > 0) {
                    evicted = new ArrayList<>(recorded.subList(0, over));
                    recorded.subList(0, over).clear();
                }
            }
            if (evicted != null) {
                EvictedInfo info = new EvictedInfo(evicted.get(0).getTime(),
                        evicted.get(evicted.size() - 1).getTime(), EvictedInfo.Type.CACHE_FULL);
                for (TraceEventCallback callback : callbacks) {
                    callback.onTracePointEvicted(info);
                }
            }
        }
    }
}
