/*
 * Adapts Tencent's location manager into a TrackerX TracePointSource. It requests periodic fixes
 * on the main looper, passes each successful fix to an optional LocationCallback and, while point
 * collection is on, offers every tenth counted fix as a trace point to the registered listeners.
 * After their first call, setInterval and setProvider re-submit the request when the value
 * changes. startTracking sets a running flag that makes stop() do nothing until stopTracking
 * clears it, so stopTracking is the call that ends updates. Errors reach the callback only when
 * the error code differs from the previous one.
 */
package cn.talverio.zti.biz.vendor.map.tracker;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.trackx.api.TracePointImpl;
import com.tencent.trackx.api.trace.TracePointSource;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandardLocationSource implements TracePointSource {
    private static final String TAG = "TrackerXStandardLocationImp";
    /**
     * Shared request object; setInterval and setProvider change it before start() submits it
     * again.
     */
    private final TencentLocationRequest locationRequest;
    private final TencentLocationManager locationManager;
    /**
     * Copy-on-write, so adding or removing listeners from another thread does not disturb the loop
     * that offers points.
     */
    private final List<TracePointSource.TracePointListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * True until the first setInterval, which only configures the request and restarts nothing.
     */
    private boolean firstInterval = true;
    /**
     * Seconds between fixes; the request takes milliseconds, so 5 becomes 5000.
     */
    private int interval = 1;
    private boolean firstProvider = true;
    /**
     * Starts at 11, the value setProvider picks for NETWORK; it picks 10 for FUSE and 12 for GPS.
     */
    private int locMode = 11;
    /**
     * Holds what requestLocationUpdates returned; -1 means nothing is registered, and any
     * non-negative value makes start() return early.
     */
    private int requestId = -1;
    /**
     * Last code seen, kept across fixes so that repeated identical errors are reported once.
     */
    private int lastErrorCode = -1;
    private boolean collecting = false;
    /**
     * Successful fixes counted while collecting; it goes back to 0 after each offer at 10.
     */
    private int pointCount = 0;
    /**
     * Set only by startTracking and stopTracking; while true, stop() is ignored.
     */
    private boolean running = false;
    private LocationCallback callback;

    /**
     * Defaults: a one-second interval, mode 11, direction and GPS allowed, request level 1; they
     * hold until setInterval or setProvider change them.
     */
    private StandardLocationSource(Context context) {
        this.locationManager = TencentLocationManager.getInstance(context);
        this.locationRequest = TencentLocationRequest.create();
        this.locationRequest.setAllowDirection(true);
        this.locationRequest.setAllowGPS(true);
        this.locationRequest.setInterval(1000L);
        this.locationRequest.setLocMode(11);
        this.locationRequest.setRequestLevel(1);
    }

    /**
     * Rejects a null context and keeps only the application context, so the manager does not hold
     * on to an activity.
     */
    public static StandardLocationSource create(Context context) {
        if (context == null) {
            throw new RuntimeException("context must not be null");
        } else {
            context = context.getApplicationContext();
            return new StandardLocationSource(context);
        }
    }

    public void startTracking() {
        // A second call while running does nothing, and start() would in any case reuse an active
        // request.
        if (!this.running) {
            this.running = true;
            this.start();
        }
    }

    public void stopTracking() {
        // Must be cleared before stop(), which does nothing while running is true.
        this.running = false;
        this.stop();
    }

    @Override
    public void registerListener(TracePointSource.TracePointListener listener) {
        // Null and duplicate listeners are skipped, so each listener gets at most one point per
        // offer.
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * The first call only stores the value; a later different value removes the updates and
     * re-requests, so 5 then 10 restarts at 10000 ms while 5 then 5 changes nothing.
     */
    @Override
    public void setInterval(int seconds) {
        if (this.firstInterval) {
            this.interval = seconds;
            this.locationRequest.setInterval(this.interval * 1000L);
            this.firstInterval = false;
        } else if (this.interval != seconds) {
            // Resetting the id to -1 lets start() submit a fresh request instead of returning the
            // old value.
            if (this.listener != null) {
                this.locationManager.removeUpdates(this.listener);
                this.requestId = -1;
            }
            this.interval = seconds;
            this.locationRequest.setInterval(this.interval * 1000L);
            // Restarts whatever the running flag says, so changing the interval after stopTracking
            // requests updates again.
            this.start();
        }
    }

    @Override
    public void setProvider(Provider provider) {
        // FUSE maps to 10, GPS to 12 and NETWORK to 11; any other provider falls back to 10.
        int mode = 10;
        if (provider == Provider.FUSE) {
            mode = 10;
        } else if (provider == Provider.GPS) {
            mode = 12;
        } else if (provider == Provider.NETWORK) {
            mode = 11;
        }

        // Same first-call and restart rule as setInterval, compared on the mode.
        if (this.firstProvider) {
            this.locMode = mode;
            this.locationRequest.setLocMode(this.locMode);
            this.firstProvider = false;
        } else if (this.locMode != mode) {
            if (this.listener != null) {
                this.locationManager.removeUpdates(this.listener);
                this.requestId = -1;
            }
            this.locMode = mode;
            this.locationRequest.setLocMode(this.locMode);
            this.start();
        }

    }

    @Override
    public int start() {
        // Returning the stored value keeps repeated calls from registering the listener twice.
        if (this.requestId >= 0) {
            return this.requestId;
        } else {
            // The listener is created once and reused on every restart, so removeUpdates always
            // receives the same object.
            if (this.listener == null) {
                this.listener = new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int error, String reason) {
                        // Code 0 is handled as a fix; any other code goes to the error branch.
                        if (error == 0) {
                            double longitude = location.getLongitude();
                            double latitude = location.getLatitude();
                            double altitude = location.getAltitude();
                            long timeStamp = location.getTime();
                            float speed = location.getSpeed();
                            double direction = location.getDirection();
                            float bearing = location.getBearing();
                            float accuracy = location.getAccuracy();
                            String locProvider = location.getProvider();
                            // A NaN or negative direction becomes -1, so NaN or -3.5 give -1.0
                            // while 90.0 stays.
                            direction = !Double.isNaN(direction) && !(direction < 0.0D) ? direction : -1.0D;
                            // The callback gets every successful fix, whether or not collection is
                            // on.
                            if (StandardLocationSource.this.callback != null) {
                                StandardLocationSource.this.callback.onLocationChanged(location);
                            }

                            // Offer a trace point to the listeners on every 10th location
                            if (StandardLocationSource.this.collecting) {
                                StandardLocationSource.this.pointCount++;
                                // Fixes that arrive while not collecting are not counted; at 10
                                // every listener is offered a point and the count restarts.
                                if (StandardLocationSource.this.pointCount >= 10) {
                                    Iterator iterator = StandardLocationSource.this.listeners.iterator();

                                    while(iterator.hasNext()) {
                                        TracePointListener listener = (TracePointListener)iterator.next();
                                        // One point is built per listener from the same values;
                                        // bearing goes to direction and the cleaned direction to
                                        // phoneDirection.
                                        listener.onTrackPointOffered(TracePointImpl.newBuilder().longitude(longitude).latitude(latitude).altitude(altitude).time(timeStamp).speed(speed).phoneDirection(direction).direction(bearing).accuracy(accuracy).provider(locProvider).build());
                                    }

                                    StandardLocationSource.this.pointCount = 0;
                                }
                            }
                        } else {
                            // Only a change of code is reported, so codes 2, 2, 0, 2 give two
                            // reports.
                            if (StandardLocationSource.this.lastErrorCode != error && StandardLocationSource.this.callback != null) {
                                StandardLocationSource.this.callback.onError(error, reason);
                            }
                        }

                        // Set after both branches, so a success in between lets the same error be
                        // reported again.
                        StandardLocationSource.this.lastErrorCode = error;
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {
                    }
                };
            }

            // Fixes arrive on the main looper, so the callback and the listeners run on the main
            // thread.
            this.requestId = this.locationManager.requestLocationUpdates(this.locationRequest, this.listener, Looper.getMainLooper());
            return this.requestId;
        }
    }

    @Override
    public void stop() {
        // Calls to stop() made while tracking is active leave updates running.
        if (!this.running) {
            if (this.listener != null) {
                this.locationManager.removeUpdates(this.listener);
                this.requestId = -1;
            }

        }
    }

    /**
     * Sets the device ID on the Tencent manager for that context and needs no instance.
     */
    public static void setDeviceId(String deviceID, Context context) {
        TencentLocationManager.getInstance(context).setDeviceID(context, deviceID);
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Only counting and offering depend on this flag; the callback still gets fixes, and
     * pointCount keeps its value across toggles.
     */
    public void enablePointCollection() {
        this.collecting = true;
    }

    public void disablePointCollection() {
        this.collecting = false;
    }

    @Override
    public void unregisterListener(TracePointListener listener) {
        // Null is ignored, and removing a listener that was never added has no effect.
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Created by the first start() and kept afterwards; every removeUpdates call checks that it
     * exists.
     */
    private TencentLocationListener listener;
}
